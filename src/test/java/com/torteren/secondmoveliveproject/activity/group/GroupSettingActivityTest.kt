/*
 * Tests the group settings screen. It covers the statistics shown to the owner, the join-request
 * dot, the avatar upload, and saving the name and fee mode with input checks. It also covers
 * hiding the statistics from an admin and opening the member list and manage preview. Each test
 * seeds circles, members, orders or posts in the backend store, opens the screen with a bean built
 * by the package helpers, and waits for the asynchronous load or save. `pickPayType` must follow
 * the click that opens the dialog, because it takes the newest dialog as the one to drive.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Circles
import backend.GroupApi
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.text
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.passTime
import com.torteren.secondmoveliveproject.pickImage
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GroupSettingActivityTest {
    private val store = backend().store

    /**
     * Opens the pay-type dialog, taps the row at `position`, then confirms. In these tests
     * position 0 picks free and position 1 picks paid, which saves as `isMoney` 2.
     */
    private fun pickPayType(activity: GroupSettingActivity, position: Int) {
        click(activity.findViewById(R.id.payTypeLayout))
        val dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById<RecyclerView>(R.id.rvList).row(position))
        click(dialog.findViewById(R.id.tvConfirm))
    }

    @Test
    fun ownerSeesFiguresAndSavesNameFeesAndANewAvatar() {
        val owner = signIn("13900009101")
        val (group, bean) = groupOf(owner)
        GroupApi.apply(store, group, store.addUser("13900009102", null))
        // A paid order of 30.0 is added straight to the store so the statistics have a money
        // figure to show.
        store.circles.orders.add(Circles.Order().apply { groupId = group.id; userId = 1; type = 1; money = 30.0; paid = true })
        val activity = open(GroupSettingActivity::class.java, bean)
        val stats = activity.findViewById<RecyclerView>(R.id.rvStatistics)
        // The owner sees six statistic cells, and the dot appears because of the pending request
        // filed above.
        waitUntil { stats.adapter!!.itemCount == 6 && activity.findViewById<View>(R.id.joinApplyDot).visibility == View.VISIBLE }
        assertEquals("店铺ID：${group.shortId}", text(activity.window.decorView, R.id.tvShopId))
        // Row 0 reads 1, and row 2 shows the order's 30.0 formatted to two decimals as "30.00".
        assertEquals("1" to "30.00", text(stats.row(0), R.id.tvValue) to text(stats.row(2), R.id.tvValue))

        passTime()
        val file = pickImage(activity.findViewById(R.id.ivAvatar))
        // `avatarUrl` changes to an http URL once the upload finishes. The bytes stored under the
        // part after "/files/" must equal the picked file.
        waitUntil { activity.avatarUrl.startsWith("http") }
        assertArrayEquals(file.readBytes(), store.files[activity.avatarUrl.substringAfter("/files/")])

        // The padded name is saved trimmed.
        activity.findViewById<EditText>(R.id.etGroupName).setText(" 新店名 ")
        pickPayType(activity, 1)
        assertEquals("付费", text(activity.window.decorView, R.id.tvPayType))
        // Fees are saved as the typed strings, so "9.9" stays "9.9".
        activity.findViewById<EditText>(R.id.etMaleFee).setText("20")
        activity.findViewById<EditText>(R.id.etFemaleFee).setText("9.9")
        click(activity.findViewById(R.id.tvSave))
        waitUntil { activity.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("新店名", 2, "20", "9.9", activity.avatarUrl),
            listOf(group.minGroupName, group.isMoney, group.nanMoney, group.nvMoney, group.groupHeads))
    }

    @Test
    fun feesAreCheckedAndPickingFreeClearsThem() {
        val (group, bean) = groupOf(signIn("13900009103"))
        // The group is made paid with a male fee before its bean is built, so the screen opens
        // with the fee fields showing.
        group.isMoney = 2
        group.nanMoney = "5"
        val activity = open(GroupSettingActivity::class.java, bean(group, 2))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.feeLayout).visibility)
        // A non-numeric female fee is refused with a toast, and the screen stays open.
        activity.findViewById<EditText>(R.id.etFemaleFee).setText("abc")
        click(activity.findViewById(R.id.tvSave))
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入正确的金额" }
        assertFalse(activity.isFinishing)

        pickPayType(activity, 0)
        // Picking free empties the fee fields. Saving then stores `isMoney` 1 and "0" for both
        // fees.
        assertEquals("", activity.findViewById<EditText>(R.id.etMaleFee).text.toString())
        click(activity.findViewById(R.id.tvSave))
        waitUntil { activity.isFinishing }
        assertEquals(listOf(1, "0", "0"), listOf(group.isMoney, group.nanMoney, group.nvMoney))
    }

    @Test
    fun anAdminSeesNoFiguresAndAnUnknownFeeModeShowsFree() {
        val owner = store.addUser("13900009104", null)
        val admin = signIn("13900009105")
        val (group, _) = groupOf(owner)
        // The signed-in user joins as role 3 and opens the screen with a role-3 bean.
        store.circles.join(group, admin, 3)
        GroupApi.apply(store, group, store.addUser("13900009106", null))
        // `isMoney` 0 is neither 1 nor 2, and the label falls back to the free text.
        val bean = bean(group, 3).apply { isMoney = 0 }
        val controller = Robolectric.buildActivity(GroupSettingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GroupSettingActivity::class.java).putExtra("data", bean)).setup()
        val activity = controller.get()
        // A role-3 viewer does not see the statistics block.
        assertEquals("免费", text(activity.window.decorView, R.id.tvPayType))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.statisticsLayout).visibility)
        // Pausing and resuming runs the resume path again, and the sleep plus `passTime` give any
        // reload time to finish. Even so, the dot stays hidden for this viewer although a request
        // is pending.
        controller.pause().resume()
        Thread.sleep(500)
        passTime()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.joinApplyDot).visibility)
    }

    @Test
    fun membersAndPreviewOpenFromSettingsWithTheGroup() {
        val owner = signIn("13900009107")
        val (group, bean) = groupOf(owner)
        val member = store.addUser("13900009108", null)
        // Besides the owner, one user joins as role 1 and another as role 4.
        store.circles.join(group, member, 1)
        store.circles.join(group, store.addUser("13900009109", null), 4)
        // The two posts differ only in title and content, and just one of them appears in the
        // manage preview.
        store.circles.post(group, member, "签到", "今天打卡", "0")
        store.circles.post(group, member, "日常", "不是签到", "0")
        val settings = open(GroupSettingActivity::class.java, bean)

        click(settings.findViewById(R.id.memberLayout))
        val members = open(GroupMemberActivity::class.java, shadowOf(settings).nextStartedActivity.getSerializableExtra("data") as GroupInfoBean)
        val list = members.findViewById<RecyclerView>(R.id.recyclerView)
        // Three members are listed. Rows 0 and 1 carry role labels, and row 2, the role-1 member,
        // shows none.
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("圈主", "合伙人"), (0..1).map { text(list.row(it), R.id.tvRole) })
        assertEquals(View.GONE, list.row(2).findViewById<View>(R.id.tvRole).visibility)
        // The owner's own row has no more-actions button.
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.ivMore).visibility)
        // Exactly one entry appears in the online strip.
        assertEquals(1, members.findViewById<RecyclerView>(R.id.rvOnline).adapter!!.itemCount)

        click(settings.findViewById(R.id.manageLayout))
        val manage = open(GroupManageActivity::class.java, shadowOf(settings).nextStartedActivity.getSerializableExtra("data") as GroupInfoBean)
        val preview = manage.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { preview.adapter!!.itemCount == 1 }
        assertEquals("今天打卡", text(preview.row(0), R.id.tvContent))
    }
}
