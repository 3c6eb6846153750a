/*
 * Drives the circle management screens under Robolectric against the backend store. Each test
 * seeds circles, members, orders, posts, sign-ins or visits through `backend().store`, opens a
 * screen with a bean copied from that circle, waits for the screen's asynchronous load or save,
 * then checks both the views and the store. The top-level helpers do four jobs: create a circle
 * with its bean, force a RecyclerView to lay out its rows, fire SmartRefreshLayout's listeners by
 * reflection and read a TextView's text. The other circle screen tests in this package reuse them.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Circles
import backend.User
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.fragment.circle.CircleSignInFragment
import com.torteren.secondmoveliveproject.fragment.circle.CircleStatsFragment
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A circle owned by [owner], and the bean the circle's screens are opened with (as the detail page has it). */
fun circleOf(owner: User, role: Int = 2): Pair<Circles.Circle, CircleBean> {
    // The circle's name is built from the owner's id. The default role 2 is the one used when the
    // signed-in user owns the circle; tests where someone else owns it pass their own role.
    val circle = backend().store.circles.create(owner, "圈子${owner.id}")
    // The bean is a copy of the circle taken now, so fields set on `circle` afterwards are not in
    // it. Tests that change the circle later either set the same field on the bean too or build a
    // fresh `bean(circle, role)`.
    return circle to bean(circle, role)
}

/** The list's rows, laid out so that they exist. */
fun rows(list: RecyclerView): List<View> {
    // A RecyclerView that has not been measured and laid out has no child views. The 1000 by 5000
    // box decides how many rows get views, and rows that do not fit are not in the returned list.
    list.measure(0, 0)
    list.layout(0, 0, 1000, 5000)
    // The list is never scrolled here, so child index 0 is the adapter's first item and the
    // indices follow adapter order.
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Pulls the list as a finger would: "mRefreshListener" to refresh, "mLoadMoreListener" for the next page. */
fun pull(layout: SmartRefreshLayout, listener: String) {
    // Reads the private listener field by name. The load-more cast is tried first, and anything
    // else is cast to OnRefreshListener, so the field must hold one of these two listener types.
    val field = SmartRefreshLayout::class.java.getDeclaredField(listener).apply { isAccessible = true }
    (field.get(layout) as? OnLoadMoreListener)?.onLoadMore(layout) ?: (field.get(layout) as OnRefreshListener).onRefresh(layout)
}

/**
 * Finds a TextView by id under `view` and returns its text as a String; the id must exist under
 * that view, or the call fails.
 */
fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class CircleManageScreensTest {
    // One store serves every test in the class, and each test seeds users under its own login
    // names so what one test adds does not collide with another's.
    private val circles = backend().store.circles

    @Test
    fun ordersListTheCirclesPaidOrdersNewestFirstAPageAtATimeToAPartner() {
        // The circle belongs to another user; the signed-in user joins it at role 4, the same role
        // the bean claims.
        val (circle, bean) = circleOf(backend().store.addUser("13900000700", null), role = 4)
        circles.join(circle, signIn("13900000701"), 4)
        // Twenty-one paid orders worth 1 to 21, where only the 21st has type 3, followed below by
        // one unpaid order worth 99.
        for (i in 1..21) {
            circles.orders.add(Circles.Order().apply { groupId = circle.id; type = if (i == 21) 3 else 1; money = i.toDouble(); paid = true })
        }
        circles.orders.add(Circles.Order().apply { groupId = circle.id; type = 1; money = 99.0 })
        val list = open(CircleOrderActivity::class.java, bean).findViewById<RecyclerView>(R.id.recyclerView)
        // 21 orders are paid, yet the adapter must settle at exactly 20. The order worth 21, added
        // last among the paid ones, must be row 0, so the unpaid order of 99 added after it is not
        // on this page.
        waitUntil { list.adapter!!.itemCount == 20 }
        val first = rows(list)[0]
        assertEquals("查看帖子", text(first, R.id.tvTitle))
        assertEquals("%.2f".format(21.0), text(first, R.id.tvAmount))
        // Row 1 is the paid order worth 20, of type 1.
        assertEquals("付费加入小圈", text(rows(list)[1], R.id.tvTitle))
    }

    @Test
    fun postingPermissionsAreSavedAndShownAsTheServerKeepsThem() {
        // The signed-in user owns this circle, and with the default role 2 each change below is
        // accepted.
        val (circle, bean) = circleOf(signIn("13900000702"))
        val activity = open(CircleReleasePermissionsActivity::class.java, bean)
        click(activity.findViewById(R.id.freeLimitLayout))
        val picker = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvList)
        // Picking row index 1 of the free-limit picker stores 2 in trendsFreeLimits; row index 3
        // of the pay-limit picker further down stores 4.
        click(rows(picker)[1])
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals(2, circle.trendsFreeLimits)
        assertEquals("仅圈主", text(activity.window.decorView, R.id.tvFreeLimit))

        // Cleared so that the next wait needs a new success toast instead of matching the one
        // already shown.
        ShadowToast.reset()
        click(activity.findViewById(R.id.ivOneDaySwitch))
        // The switch starts off, and one tap stores 1 in isOneDay.
        waitUntil { circle.isOneDay == 1 && ShadowToast.getTextOfLatestToast() == "修改成功" }
        click(activity.findViewById(R.id.payLimitLayout))
        click(rows(ShadowDialog.getLatestDialog().findViewById(R.id.rvList))[3])
        waitUntil { text(activity.window.decorView, R.id.tvPayLimit) == "圈主，合伙人，管理" }
        assertEquals(4, circle.trendsPayLimits)
        // Saving the pay limit leaves the free limit at the 2 set above.
        assertEquals(2, circle.trendsFreeLimits)

        // A second circle owned by someone else, where the signed-in user is a plain member at
        // role 1 in both the store and the bean.
        val (other, member) = circleOf(backend().store.addUser("13900000709", null), role = 1)
        circles.join(other, backend().store.userByLoginname("13900000702")!!, 1)
        val refused = open(CircleReleasePermissionsActivity::class.java, member)
        click(refused.findViewById(R.id.ivOneDaySwitch))
        waitUntil { ShadowToast.getTextOfLatestToast() == "无权修改圈子" }
        // After the refusal the switch still shows the closed icon it opened with.
        assertEquals(R.drawable.mine_switch_close, shadowOf(refused.findViewById<ImageView>(R.id.ivOneDaySwitch).drawable).createdFromResId)
        // Reset again so that the picker's refusal must produce a toast of its own.
        ShadowToast.reset()
        click(refused.findViewById(R.id.freeLimitLayout))
        click(rows(ShadowDialog.getLatestDialog().findViewById(R.id.rvList))[1])
        waitUntil { ShadowToast.getTextOfLatestToast() == "无权修改圈子" }
        // The label keeps the text the screen opened with rather than the picked row's text.
        assertEquals("所有人", text(refused.window.decorView, R.id.tvFreeLimit))
    }

    @Test
    fun signInListPagesLaudsAndDeletesWithTheSignInCardAbove() {
        val owner = backend().store.addUser("13900000703", null)
        val me = signIn("13900000704")
        val (circle, bean) = circleOf(owner, role = 1)
        circles.join(circle, me, 1)
        // Twelve sign-in posts by the owner and one post in another category. Only the sign-in
        // posts and the user's own post below belong to this list, 13 in all.
        repeat(12) { circles.post(circle, owner, "签到", "打卡$it", "0") }
        circles.post(circle, owner, "日常", "不在签到里", "0")
        val mine = circles.post(circle, me, "签到", "我的打卡", "0")
        // The key is the circle id, user id and today's date joined by colons. It marks the
        // signed-in user as signed in today, which the card then shows.
        circles.signIns.add("${circle.id}:${me.id}:${LocalDate.now()}")
        val activity = open(CircleSignInListActivity::class.java, bean)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds 10 of the 13 posts, and the card fragment must have been added as
        // well.
        waitUntil { list.adapter!!.itemCount == 10 && activity.supportFragmentManager.fragments.any { it is CircleSignInFragment } }
        val card = activity.supportFragmentManager.fragments.filterIsInstance<CircleSignInFragment>().single().requireView()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.signedLayout).visibility)
        assertEquals("发布图文帖子", text(card, R.id.titleText))
        // Values the card is expected to show for a member who has signed in today.
        assertEquals("5", text(card, R.id.diaText))

        // Fires the load-more listener directly, as a pull-up would, which brings in the last 3
        // posts.
        pull(activity.findViewById(R.id.refreshLayout), "mLoadMoreListener")
        waitUntil { list.adapter!!.itemCount == 13 }
        // Row 0 is the user's own post, the newest. Row 1 is the owner's last sign-in post,
        // "打卡11", whose laud is then checked in the store.
        click(rows(list)[1].findViewById(R.id.tvLike))
        waitUntil { (list.adapter as CircleDynamicAdapter).items[1].laudCount == 1 }
        assertEquals(setOf(me.id), circles.dynamics.first { it.content == "打卡11" }.lauds)

        click(rows(list)[0].findViewById(R.id.tvMore))
        click(rows(ShadowDialog.getLatestDialog().findViewById(R.id.rvList))[0])
        // After the user's own post is deleted, the list holds 10 again with "打卡11" first. It is
        // therefore reloaded from the first page rather than shrinking from 13 to 12.
        waitUntil { list.adapter!!.itemCount == 10 && (list.adapter as CircleDynamicAdapter).items[0].content == "打卡11" }
        // The post is gone from the store as well as from the list.
        assertEquals(null, circles.dynamic(mine.id))
    }

    @Test
    fun theOwnerSeesTheDaysStatsInsteadOfTheCard() {
        // The signed-in user owns the circle with role 2, so this screen shows the stats fragment
        // instead of the sign-in card.
        val owner = signIn("13900000705")
        val (circle, bean) = circleOf(owner)
        val member = backend().store.addUser("13900000706", null).apply { sex = 2 }
        circles.join(circle, member, 1)
        // One member signs in today and visits once; the sign-in, visit and online counts are then
        // all expected to read 1.
        circles.signIns.add("${circle.id}:${member.id}:${LocalDate.now()}")
        circles.visit(circle, member)
        val activity = open(CircleSignInListActivity::class.java, bean)
        waitUntil { activity.supportFragmentManager.fragments.any { it is CircleStatsFragment } }
        val stats = activity.supportFragmentManager.fragments.filterIsInstance<CircleStatsFragment>().single().requireView()
        // The fragment fills its texts after its own load, so this waits on the sign-in count and
        // reads the other values once it has appeared.
        waitUntil { text(stats, R.id.signinNumText) == "1" }
        assertEquals("1", text(stats, R.id.visitNumText))
        assertEquals("1", text(stats, R.id.onlineNumText))
        assertEquals("90", text(stats, R.id.surplusDiaText))
        assertEquals(100, stats.findViewById<ProgressBar>(R.id.diaProgress).max)
    }
}
