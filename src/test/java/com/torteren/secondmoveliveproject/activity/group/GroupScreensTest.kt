/*
 * Provides shared helpers that build a circle in the backend store, convert it into the
 * `GroupInfoBean` the group screens read from their "data" extra, and start a screen with that
 * bean. The tests here cover the join-request review page, a request already handled elsewhere,
 * and the notice editor for an owner and for a plain member. Each test seeds backend objects
 * first, opens a screen with a bean made from them, acts on views, and waits for the asynchronous
 * reply. It then checks both the rows and the backend objects themselves, which the screens change
 * through the backend. The settings tests in this package use the same helpers.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Circles
import backend.GroupApi
import backend.User
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.text
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A group of [owner] (kept as a circle) and the bean its screens are opened with, seen by a user of [role]. */
fun groupOf(owner: User, role: Int = 2): Pair<Circles.Circle, GroupInfoBean> {
    // The name is built from the owner's id, so groups made in one test run stay distinct. The
    // avatar is set to a file URL the backend serves.
    val group = backend().store.circles.create(owner, "店铺${owner.id}").apply { groupHeads = backend().fileUrl("avatar.jpg") }
    return group to bean(group, role)
}

/**
 * The circle is round-tripped through Gson JSON, so only the fields whose JSON names match
 * `GroupInfoBean` carry over. The role is set afterwards because it depends on who is viewing, not
 * on the circle.
 */
fun bean(group: Circles.Circle, role: Int): GroupInfoBean =
    Gson().fromJson(Gson().toJson(group), GroupInfoBean::class.java).apply { this.role = role }

/**
 * `setup()` runs the activity through create, start and resume before returning it, so any load
 * the screen begins in those steps is already underway.
 */
fun <T : Activity> open(type: Class<T>, group: GroupInfoBean?): T = Robolectric.buildActivity(
    type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("data", group)).setup().get()

@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {
    private val store = backend().store

    @Test
    fun joinRequestsPageAndAgreeOrRejectShowsTheRowsNewState() {
        val (group, bean) = groupOf(signIn("13900009001"))
        // Twelve applicants are created, each with a phone number formed by appending the loop
        // index. Each one files a join request.
        val users = (1..12).map { store.addUser("1390000910$it", null) }
        val applies = users.map { GroupApi.apply(store, group, it) }
        val activity = open(GroupCheckJoinActivity::class.java, bean)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds 10 of the 12 requests, newest first: row 0 is `users[11]`, the last
        // applicant.
        waitUntil { list.adapter!!.itemCount == 10 }
        assertEquals(users[11].nick, text(list.row(0), R.id.tvName))
        // Pulling up loads the remaining 2 requests.
        activity.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.srView).pullUp()
        waitUntil { list.adapter!!.itemCount == 12 }

        click(list.row(0).findViewById(R.id.tvAgree))
        // After agreeing, the count returns to 10, so the list reloads its first page. Row 0 is
        // still `users[11]`, now showing its handled state.
        waitUntil { list.adapter!!.itemCount == 10 && text(list.row(0), R.id.tvState) == "已通过" }
        // State 2 marks an approved request, and the applicant is now a member with role 1. The
        // agree button is hidden on a handled row.
        assertEquals(2, applies[11].state)
        assertEquals(1, group.members[users[11].id]!!.role)
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.tvAgree).visibility)

        // Row 1 is `users[10]`. Rejecting sets its request to state 3 and adds no membership.
        click(list.row(1).findViewById(R.id.tvReject))
        waitUntil { text(list.row(1), R.id.tvState) == "已拒绝" }
        assertEquals(3, applies[10].state)
        assertFalse(group.members.containsKey(users[10].id))
    }

    @Test
    fun aRequestAlreadyHandledElsewhereIsNotHandledAgain() {
        val (group, bean) = groupOf(signIn("13900009002"))
        val apply = GroupApi.apply(store, group, store.addUser("13900009003", null))
        val list = open(GroupCheckJoinActivity::class.java, bean).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
        // The request is marked handled in the backend after the list has loaded, so the row still
        // offers its buttons. The backend refuses the reject with a toast, and the state stays 2.
        apply.state = 2
        click(list.row(0).findViewById(R.id.tvReject))
        waitUntil { ShadowToast.getTextOfLatestToast() == "该申请已处理" }
        assertEquals(2, apply.state)
    }

    @Test
    fun noticeOpenedFromManageIsSavedAndTheChangeEventCarriesIt() {
        val (group, bean) = groupOf(signIn("13900009004"))
        val manage = open(GroupManageActivity::class.java, bean)
        click(manage.findViewById(R.id.noticeLayout))
        // The notice screen is opened with the exact bean the manage screen sends, so the test
        // covers what the manage screen passes on.
        val sent = shadowOf(manage).nextStartedActivity.getSerializableExtra("data") as GroupInfoBean
        val activity = open(GroupNoticeActivity::class.java, sent)
        // The padded title is saved trimmed.
        activity.findViewById<EditText>(R.id.etTitle).setText(" 营业时间 ")
        activity.findViewById<EditText>(R.id.etContent).setText("每天十点开门")
        click(activity.findViewById(R.id.tvSave))
        waitUntil { activity.isFinishing }
        assertEquals("公告更新成功", ShadowToast.getTextOfLatestToast())
        assertEquals("营业时间" to "每天十点开门", group.noticeTitle to group.noticeContent)

        // Reopening from the manage screen carries the new notice, so the manage screen's bean
        // reflects the saved change.
        click(manage.findViewById(R.id.noticeLayout))
        val again = shadowOf(manage).nextStartedActivity.getSerializableExtra("data") as GroupInfoBean
        assertEquals("营业时间" to "每天十点开门", again.noticeTitle to again.noticeContent)
    }

    @Test
    fun aMemberCannotChangeTheNotice() {
        // The group belongs to another user. The signed-in user joins as role 1 and opens the
        // editor with a role-1 bean.
        val (group, _) = groupOf(store.addUser("13900009005", null))
        val me = signIn("13900009006")
        store.circles.join(group, me, 1)
        val activity = open(GroupNoticeActivity::class.java, bean(group, 1))
        activity.findViewById<EditText>(R.id.etTitle).setText("新公告")
        click(activity.findViewById(R.id.tvSave))
        // The backend refuses the save with a toast. The screen stays open and the group's notice
        // title keeps its initial value.
        waitUntil { ShadowToast.getTextOfLatestToast() == "无权修改公告" }
        assertFalse(activity.isFinishing)
        assertEquals("", group.noticeTitle)
    }
}
