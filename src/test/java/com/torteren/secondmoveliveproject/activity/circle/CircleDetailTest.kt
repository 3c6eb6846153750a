/*
 * Tests the circle detail screen and its settings screen. Each test puts an owner, a circle and
 * posts into the backend's circles store and opens CircleDetailActivity with a circle bean and id.
 * It then drives taps, pull-ups, dialogs and EventBus events while waiting for the backend's
 * answers on the main thread. Assertions read the adapter, the shown dialogs and toasts, and the
 * store directly. Settings are opened from the intent the detail screen started. Quit events are
 * caught by a QuitEvents subscriber, which each test that creates one unregisters at its end.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Circles
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicChangeEvent
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.idle
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CircleDetailTest {
    /**
     * The same store is shared by all tests of the run, and tests mutate it directly on the main
     * thread.
     */
    private val circles = backend().store.circles

    /** The detail page as the circle lists open it. */
    private fun detail(bean: CircleBean): ActivityController<CircleDetailActivity> = Robolectric.buildActivity(
        CircleDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity::class.java)
            .putExtra("data", bean).putExtra("circle_id", bean.id.toString())).setup()

    private fun posts(activity: CircleDetailActivity) = activity.findViewById<RecyclerView>(R.id.rvDynamic)

    private fun adapter(activity: CircleDetailActivity) = posts(activity).adapter as CircleDynamicAdapter

    /**
     * Returns the dialogs still showing whose title or content equals the text. It returns a list
     * so that a popup shown twice can be counted.
     */
    private fun shown(text: String): List<Dialog> = ShadowDialog.getShownDialogs().filter { d ->
        d.isShowing && listOf(R.id.tvTitle, R.id.tvContent).any { d.findViewById<TextView>(it)?.text?.toString() == text }
    }

    /**
     * Taps the item at that index in the list of the latest dialog, which is the menu or
     * pay-method dialog just opened.
     */
    private fun pick(item: Int) = click(rows(ShadowDialog.getLatestDialog().findViewById(R.id.rvList))[item])

    @Test
    fun detailShowsTheCircleItsTabsAndPagesAndLikesItsPosts() {
        val owner = backend().store.addUser("13900001901", null)
        val me = signIn("13900001902")
        val (circle, _) = circleOf(owner)
        // Two comma-separated labels make two tabs.
        circle.trendsLabel = "全部,日常"
        circles.join(circle, me, 1)
        // Eleven posts give one full page of ten and a second page of one, after the pull-up
        // below.
        repeat(11) { circles.post(circle, owner, "日常", "帖子$it", "0") }
        val activity = detail(bean(circle, 1)).get()
        // Both the first page and the post count from the circle info must have arrived.
        waitUntil { posts(activity).adapter!!.itemCount == 10 && text(activity.window.decorView, R.id.tvCircleDynamic) == "11条帖子" }
        assertEquals("圈子${owner.id}", text(activity.window.decorView, R.id.tvTitle))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rvTabs).adapter!!.itemCount)

        activity.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).pullUp()
        waitUntil { posts(activity).adapter!!.itemCount == 11 }
        click(rows(posts(activity))[0].findViewById(R.id.tvLike))
        waitUntil { adapter(activity).list[0].laudCount == 1 }
        // The assertion pairs the first row with the post added last to the store. Liking stores
        // the liker's id, and liking again removes it.
        assertEquals(setOf(me.id), circles.dynamics.last().lauds)
        click(rows(posts(activity))[0].findViewById(R.id.tvLike))
        waitUntil { adapter(activity).list[0].laudCount == 0 }
        assertEquals(emptySet<Int>(), circles.dynamics.last().lauds)

        val changed = CircleDynamicBean().apply { id = adapter(activity).list[3].id; content = "改过" }
        // This is asserted without idling, so the matching post in the list has to be updated
        // while the event is being posted.
        EventBus.getDefault().post(CircleDynamicChangeEvent(11, changed))
        assertEquals("改过", adapter(activity).list[3].content)
    }

    @Test
    fun aPaidPostStaysLockedWhileAlipayOrTheWeChatPageLeavesItUnpaid() {
        val owner = backend().store.addUser("13900001903", null)
        // wxPayState 2 is set on the payer's account before the screen opens.
        val me = signIn("13900001904") { wxPayState = 2 }
        val (circle, _) = circleOf(owner)
        circles.join(circle, me, 1)
        val post = circles.post(circle, owner, "全部", "秘密", "5")
        val controller = detail(bean(circle, 1))
        val activity = controller.get()
        waitUntil { posts(activity).adapter!!.itemCount == 1 }
        assertEquals("付费内容 ¥5", text(rows(posts(activity))[0], R.id.tvContent))

        click(rows(posts(activity))[0].findViewById(R.id.tvPay))
        assertEquals("支付方式", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tvTitle))
        // The first pay method answers with a failure toast.
        pick(0)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        click(rows(posts(activity))[0].findViewById(R.id.tvPay))
        pick(1)
        // The second pay method opens a page through an ACTION_VIEW intent. The pause and resume
        // that follow stand for returning from it.
        waitUntil { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        controller.pause().resume()
        // One order per attempt is recorded, with pay types 1 and 2, and neither has been paid.
        assertEquals(listOf(1, 2), circles.orders.filter { it.targetId == post.id }.map { it.payType })
        assertFalse(circles.orders.any { it.targetId == post.id && it.paid })
        // Since nothing was paid, the post stays locked in the list and its pay button stays
        // visible.
        assertEquals(0, adapter(activity).list[0].isBuy)
        assertEquals(View.VISIBLE, rows(posts(activity))[0].findViewById<View>(R.id.tvPay).visibility)
    }

    @Test
    fun theOwnersMoreMenuTopsAndDeletesPosts() {
        val owner = signIn("13900001905")
        val (circle, bean) = circleOf(owner)
        val first = circles.post(circle, owner, "全部", "第一", "0")
        circles.post(circle, owner, "全部", "第二", "0")
        val activity = detail(bean).get()
        waitUntil { posts(activity).adapter!!.itemCount == 2 }
        // Row 1 holds the post added first; topping it must move it to row 0.
        click(rows(posts(activity))[1].findViewById(R.id.tvMore))
        pick(0)
        waitUntil { adapter(activity).list[0].content == "第一" }
        // The store marks a topped post with isTop 2.
        assertEquals(2, first.isTop)
        click(rows(posts(activity))[0].findViewById(R.id.tvMore))
        // On a topped post, the first menu item turns into 取消置顶, which shows that the menu follows
        // the post's top state.
        assertEquals("取消置顶", text(rows(ShadowDialog.getLatestDialog().findViewById(R.id.rvList))[0], R.id.tvTitle))
        pick(2)
        // The third menu item deletes the post on the backend.
        waitUntil { circles.dynamic(first.id) == null }
    }

    @Test
    fun signInAndNoticePopupsShowOnceUntilSignedInOrConfirmed() {
        val owner = backend().store.addUser("13900001906", null)
        val me = signIn("13900001907")
        val (circle, _) = circleOf(owner)
        circle.isSignLook = 1
        circle.noticeTitle = "公告"
        circles.join(circle, me, 1)
        val activity = detail(bean(circle, 1)).get()
        waitUntil { shown("公告").isNotEmpty() }
        // One more idle gives a second showing a chance to appear before the counts are taken.
        idle()
        assertEquals(1, shown("公告").size)
        // The sign-in popup's text carries the number of members who have signed in today, 0 here.
        assertEquals(1, shown("今日还未签到，已有0人签到").size)
        assertEquals("签到", text(rows(activity.findViewById(R.id.rvTabs))[1], R.id.tvTab))
        click(shown("公告")[0].findViewById(R.id.btnConfirm))
        // Confirming the notice records the member in the circle's noticeRead on the backend.
        waitUntil { me.id in circle.noticeRead }

        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // A sign-in record for today has the form circleId:userId:date.
        circles.signIns.add("${circle.id}:${me.id}:${LocalDate.now()}")
        // The bean carries a stale name, so the title matching the server's name shows that the
        // detail answer has arrived.
        val again = detail(bean(circle, 1).apply { minGroupName = "旧名" }).get()
        waitUntil { text(again.window.decorView, R.id.tvTitle) == circle.minGroupName }
        // The absence of popups cannot be waited for. Twenty rounds of idling with 10 ms sleeps
        // give any late answer time to show one.
        repeat(20) { idle(); Thread.sleep(10) }
        assertTrue(shown("公告").isEmpty() && shown("今日还未签到，已有1人签到").isEmpty())
    }

    @Test
    fun theWeChatButtonAsksToPayUntilBoughtThenShowsTheNumber() {
        val owner = backend().store.addUser("13900001908", null)
        val me = signIn("13900001909")
        val (circle, _) = circleOf(owner)
        circle.isLookWechat = 1
        circle.wechatNum = "wx-8888"
        circle.wechatNumMoney = "8"
        circles.join(circle, me, 1)
        val controller = detail(bean(circle, 1))
        val activity = controller.get()
        waitUntil { posts(activity).visibility == View.VISIBLE }
        click(activity.findViewById(R.id.btnWechat))
        waitUntil { shown("查看微信需要8元，立刻解锁").isNotEmpty() }
        // Cancel has to close the unlock prompt without paying.
        click(shown("查看微信需要8元，立刻解锁")[0].findViewById(R.id.tvCancel))
        assertTrue(shown("查看微信需要8元，立刻解锁").isEmpty())
        click(activity.findViewById(R.id.btnWechat))
        waitUntil { shown("查看微信需要8元，立刻解锁").isNotEmpty() }
        click(shown("查看微信需要8元，立刻解锁")[0].findViewById(R.id.btnConfirm))
        pick(0)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // Order type 2 is the WeChat unlock that circles.paid checks.
        assertFalse(circles.paid(me, 2, circle.id))

        // The order is marked paid straight on the backend; the rename proves below that the
        // resume reloaded the circle.
        circles.orders.first { it.userId == me.id && it.type == 2 }.paid = true
        circle.minGroupName = "新名"
        controller.pause().resume()
        waitUntil { text(activity.window.decorView, R.id.tvTitle) == "新名" }
        click(activity.findViewById(R.id.btnWechat))
        waitUntil { shown("联系方式：wx-8888").isNotEmpty() }
    }

    @Test
    fun aCircleThatIsGoneIsToldAsTheServerSaysIt() {
        signIn("13900001910")
        val activity = Robolectric.buildActivity(CircleDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity::class.java).putExtra("circle_id", "99999")).setup().get()
        // Calls the refresh listener directly, as a pull-down would, so the error comes back from
        // the detail request.
        pull(activity.findViewById(R.id.refreshLayout), "mRefreshListener")
        // The toast shows the server's own message.
        waitUntil { ShadowToast.getTextOfLatestToast() == "圈子不存在" }
    }

    /** Collects the quit events posted while it is registered. */
    class QuitEvents {
        /**
         * Records each event's owner flag, in the order the events arrive.
         */
        val owners = ArrayList<Boolean>()

        init {
            // It registers on creation, so every instance must be unregistered by the test that
            // made it, or it keeps receiving events in later tests.
            EventBus.getDefault().register(this)
        }

        @Subscribe
        fun on(event: CircleQuitEvent) {
            owners += event.owner
        }
    }

    /** The settings page as the detail page's settings button opens it. */
    private fun settings(detail: CircleDetailActivity): CircleDetailSettingActivity {
        // Waits until the posts list is visible before tapping the button.
        waitUntil { posts(detail).visibility == View.VISIBLE }
        click(detail.findViewById(R.id.btnSettings))
        // Robolectric only records the started intent, so the settings activity is built from it
        // by hand.
        return Robolectric.buildActivity(CircleDetailSettingActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
    }

    @Test
    fun settingsShowTheOwnersIncomeAndDissolveWithTheTextedCode() {
        val owner = signIn("13900001911")
        val (circle, bean) = circleOf(owner)
        // One paid WeChat unlock of 8.0 by another user is what the income statistics below count.
        circles.orders.add(Circles.Order().apply { groupId = circle.id; userId = 1; type = 2; money = 8.0; paid = true })
        val detail = detail(bean).get()
        val activity = settings(detail)
        val grid = activity.findViewById<RecyclerView>(R.id.rvStatistics)
        // The statistics grid has ten cells once loaded.
        waitUntil { grid.adapter!!.itemCount == 10 }
        assertEquals("1", text(rows(grid)[0], R.id.tvValue))
        // The fifth cell shows the unlock income with two decimals, 8.0 as 8.00.
        assertEquals("8.00", text(rows(grid)[4], R.id.tvValue))
        assertEquals("累计解锁微信收入", text(rows(grid)[4], R.id.tvTitle))

        val events = QuitEvents()
        click(activity.findViewById(R.id.ivMore))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvAction))
        val verify = ShadowDialog.getLatestDialog()
        click(verify.findViewById(R.id.tvConfirm))
        // Confirming without a code is refused with a toast, before any request.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        click(verify.findViewById(R.id.tvGetCode))
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // The code is read from the backend, keyed by the owner's login name.
        verify.findViewById<EditText>(R.id.etCode).setText(backend().store.loginCodes[owner.loginname])
        click(verify.findViewById(R.id.tvConfirm))
        waitUntil { activity.isFinishing }
        // Dissolving removes the circle from the store, posts a quit event with owner true, and
        // closes the detail screen too.
        assertEquals(null, circles.circle(circle.id))
        assertEquals(listOf(true), events.owners)
        assertTrue(detail.isFinishing)
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun aMemberQuitsFromSettingsAndBothScreensClose() {
        val owner = backend().store.addUser("13900001912", null)
        val me = signIn("13900001913")
        val (circle, _) = circleOf(owner)
        circles.join(circle, me, 1)
        val detail = detail(bean(circle, 1)).get()
        val activity = settings(detail)
        // The manage entry is hidden for a member who is not the owner.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.manageItem).visibility)
        val events = QuitEvents()
        click(activity.findViewById(R.id.ivMore))
        val action = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvAction)
        assertEquals("退出该圈子", action.text.toString())
        // For a member, the action quits at once with no verification dialog.
        click(action)
        waitUntil { activity.isFinishing }
        assertFalse(me.id in circle.members)
        // The quit event carries owner false, and the detail screen closes with the settings
        // screen.
        assertEquals(listOf(false), events.owners)
        assertTrue(detail.isFinishing)
        EventBus.getDefault().unregister(events)
    }
}
