/*
 * Drives the red pack screens against an in-memory backend and checks both the screens and the
 * stored pack and balance. A group pack is refused until the price and then the count are set, and
 * is then sent. Its detail screen is opened once by id and once with a bean, and each time shows
 * the claims once. A single pack above the balance only brings up a dialog and changes nothing.
 */
package com.by.im.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Im
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RedPackActivityTest {
    /**
     * Each call opens a new red pack screen of the given red_type for group g1 and receiver 10001,
     * with that nickname.
     */
    private fun open(type: Int) = Robolectric.buildActivity(RedPackActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RedPackActivity::class.java).putExtra("red_type", type)
            .putExtra("group_id", "g1").putExtra("receiver_id", "10001").putExtra("receiver_nickname", "小美")).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun sendsAGroupPackAndShowsItsClaims() {
        // The block sets the new user's balance to 100 diamonds.
        val user = signIn("13900001301") { diamonds = 100 }
        val activity = open(3)
        click(activity.findViewById(R.id.btnSend))
        // The price is checked first, so with both fields empty the toast asks for the diamond
        // count.
        assertEquals("请设置钻石数", ShadowToast.getTextOfLatestToast())
        activity.type(R.id.etPrice, "30")
        click(activity.findViewById(R.id.btnSend))
        assertEquals("请设置红包数", ShadowToast.getTextOfLatestToast())
        activity.type(R.id.etNum, "3")
        click(activity.findViewById(R.id.btnSend))
        // The screen finishes on its own once the answer arrives, and returns the pack's id and
        // text.
        waitUntil { activity.isFinishing }
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val pack = backend().store.im.redPacks[result.getStringExtra("redId")]!!
        // No text was typed, so the content is the screen's default greeting.
        assertEquals("恭喜发财", result.getStringExtra("content"))
        assertEquals(listOf(3, 30, "g1"), listOf(pack.num, pack.price, pack.groupId))
        // 100 − 30 = 70: the whole price leaves the sender's balance at once.
        assertEquals(70, user.diamonds)

        // A claim of 12 by a second user gives the detail screen one row to show.
        pack.claims.add(Im.Claim(signIn("13900001302"), 12))
        val detailIntent = Intent(activity, RedPackDetailActivity::class.java).putExtra("redId", pack.id)
        val detail = Robolectric.buildActivity(RedPackDetailActivity::class.java, detailIntent).setup().get()
        val rows = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rows.adapter!!.itemCount == 1 }
        assertEquals("${user.nick}发出的红包", detail.text(R.id.tvTitle))
        // 1 of 3 packs claimed and 12 of 30 diamonds, all from the single claim added above.
        assertEquals("已领取1/3,共12/30钻", detail.text(R.id.tvReceiveInfo))

        // Opened with the pack itself, it shows it at once and refreshes it by its id without doubling the rows.
        val info = RedPackInfoBean().apply { id = pack.id; nick = user.nick; num = 3; price = 30; redPacketsDetails.add(RedPackInfoBean.Detail()) }
        val again = Robolectric.buildActivity(RedPackDetailActivity::class.java,
            Intent(activity, RedPackDetailActivity::class.java).putExtra("data", info)).setup().get()
        waitUntil { again.text(R.id.tvReceiveInfo) == "已领取1/3,共12/30钻" }
        // One row, not two: the refreshed list replaces the bean's own row.
        assertEquals(1, again.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aPackAboveTheBalanceIsRefusedWithTheRechargePrompt() {
        val user = signIn("13900001303") { diamonds = 20 }
        val activity = open(2)
        assertEquals("小美", activity.text(R.id.tvReceiverName))
        // Type 2 is a single pack, so the count row is hidden and only the price is needed.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutNum).visibility)
        activity.type(R.id.etPrice, "50")
        click(activity.findViewById(R.id.btnSend))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvConfirm) != null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
        // The refusal leaves the balance at 20 and stores no pack from this user.
        assertEquals(20, user.diamonds)
        assertTrue(backend().store.im.redPacks.values.none { it.sender == user })
    }
}
