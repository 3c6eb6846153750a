/*
 * Covers the circle management hub, the visitor list, the join screen with its free, paid and
 * WeChat H5 payment paths, and the visited-circles tab of the main page. Each test seeds the
 * backend store, opens a screen, taps through it, then checks the store, the toasts and the
 * intents the screen starts. Those intents are read with Robolectric's `nextStartedActivity`,
 * which removes each one as it is read. `circleOf`, `rows`, `text` and `open` are the helpers from
 * the other circle screen tests in this package.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.fragment.circle.CircleDetailListFragment
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.row
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleMoreScreensTest {
    /**
     * One store serves all the tests, and each test seeds users under its own login names.
     */
    private val circles = backend().store.circles

    /**
     * Returns the resource id the switch's drawable was created from, which is how the open and
     * closed icons are told apart.
     */
    private fun switchIcon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun manageSavesEachSwitchAndEachEntryOpensItsScreen() {
        val (circle, bean) = circleOf(signIn("13900000801"))
        val activity = open(CircleManageActivity::class.java, bean)
        val share = activity.findViewById<ImageView>(R.id.ivShareSwitch)
        // One tap on the share switch stores 2 in isShare and shows the closed icon.
        click(share)
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals(2, circle.isShare)
        assertEquals(R.drawable.mine_switch_close, switchIcon(share))
        click(activity.findViewById(R.id.ivSignLookSwitch))
        // One tap on the sign-look switch stores 1 in isSignLook.
        waitUntil { circle.isSignLook == 1 }

        val entries = mapOf(R.id.layoutNotice to CircleNoticeActivity::class.java, R.id.layoutJoinModel to CircleJoinModelActivity::class.java,
            R.id.layoutReleasePermissions to CircleReleasePermissionsActivity::class.java, R.id.layoutGuardModify to CircleGuardModifyActivity::class.java)
        // Each click starts one screen, and `nextStartedActivity` takes that intent off the queue.
        // Each pass therefore checks the screen its own entry started, and that the bean it
        // carries has the same circle id.
        for ((entry, screen) in entries) {
            click(activity.findViewById(entry))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(circle.id, (started.getSerializableExtra("data") as CircleBean).id)
        }
        // The label is checked right after the post, so the screen must update it inside the post
        // call; isMoney 2 is the paid mode in these tests.
        EventBus.getDefault().post(CircleInfoChangeEvent(bean.apply { isMoney = 2 }))
        assertEquals("付费加入", activity.findViewById<TextView>(R.id.tvJoinModel).text.toString())
    }

    @Test
    fun aMembersSwitchIsTurnedBackAndAPartnersIsSaved() {
        val owner = backend().store.addUser("13900000802", null)
        // The bean claims role 3, but the signed-in user is stored as a member at role 1.
        val (circle, bean) = circleOf(owner, role = 3)
        circles.join(circle, signIn("13900000803"), 1)
        val activity = open(CircleManageActivity::class.java, bean)
        val online = activity.findViewById<ImageView>(R.id.ivOnlineLookSwitch)
        // The tap is refused, and the bean, the icon and the store all stay at 1.
        click(online)
        waitUntil { ShadowToast.getTextOfLatestToast() == "无权修改圈子" }
        assertEquals(1, bean.isOnlineLook)
        assertEquals(R.drawable.mine_switch_open, switchIcon(online))
        assertEquals(1, circle.isOnlineLook)

        // A second user joins at role 4 and gets a bean at role 4; the same switch then saves,
        // changing isOnlineLook from 1 to 0.
        circles.join(circle, signIn("13900000809"), 4)
        val partners = open(CircleManageActivity::class.java, bean(circle, 4)).findViewById<ImageView>(R.id.ivOnlineLookSwitch)
        click(partners)
        waitUntil { switchIcon(partners) == R.drawable.mine_switch_close }
        assertEquals(0, circle.isOnlineLook)
    }

    @Test
    fun visitorsListTheLatestFirstAndARowOpensTheProfile() {
        val owner = signIn("13900000804")
        val (circle, bean) = circleOf(owner)
        val guests = (1..3).map { backend().store.addUser("1390000081$it", null) }
        // Three guests visit in order and then the owner visits. The list holds only the three
        // guests, latest first, so guests[2] is row 0.
        guests.forEach { circles.visit(circle, it) }
        circles.visit(circle, owner)
        val list = open(LookAtMeActivity::class.java, bean).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(guests[2].nick, text(rows(list)[0], R.id.tvName))
        // The avatar in row 1 starts the profile screen for guests[1], with the id passed as a
        // string together with the "other" flag.
        click(rows(list)[1].findViewById(R.id.ivAvatar))
        val started = shadowOf(list.context as Activity).nextStartedActivity
        assertEquals(PersonalDetailsActivityCSSJ::class.java.name, started.component!!.className)
        assertEquals(guests[1].id.toString(), started.getStringExtra("userid"))
        assertEquals("other", started.getStringExtra("isSelfOrOther"))
    }

    /**
     * Unlike `open`, this helper lets the caller choose every extra, so a test can pass only the
     * circle id, or both the bean and the id.
     */
    private fun join(extras: Intent.() -> Unit): CircleJoinActivity = Robolectric.buildActivity(CircleJoinActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CircleJoinActivity::class.java).apply(extras)).setup().get()

    @Test
    fun aFreeCircleIsJoinedAtOnceAndOpensItsDetail() {
        val me = signIn("13900000821")
        val (circle, bean) = circleOf(backend().store.addUser("13900000822", null), role = 0)
        // isJoin 1 is set on the bean before it is passed, along with the circle id as text. The
        // circle is free, so the payment choices stay hidden.
        val activity = join { putExtra("data", bean.apply { isJoin = 1 }); putExtra("circle_id", circle.id.toString()) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.payTypeLayout).visibility)
        click(activity.findViewById(R.id.tvSave))
        waitUntil { activity.isFinishing }
        // Joining stores the signed-in user at role 1, finishes the screen and starts the detail
        // screen with the circle id as a string.
        assertEquals(1, circle.members[me.id]!!.role)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(CircleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(circle.id.toString(), detail.getStringExtra("circle_id"))
    }

    @Test
    fun aPaidCircleShowsItsPriceAndStaysUnjoinedWhileUnpaid() {
        val me = signIn("13900000823")
        val (circle, _) = circleOf(backend().store.addUser("13900000824", null))
        // The price and cycle are set on the circle only. No bean is passed, so the screen shows
        // them once it has loaded the circle by its id.
        circle.apply { isMoney = 2; moneyNum = "30"; cycleNum = 2 }
        val activity = join { putExtra("circle_id", circle.id.toString()) }
        waitUntil { text(activity.window.decorView, R.id.tvPrice) == "30" }
        // cycleNum 2 is expected to show the yearly membership label.
        assertEquals("一年会员", text(activity.window.decorView, R.id.tvCycle))
        // Filters again on each call, so it sees orders added after this line.
        val orders = { circles.orders.filter { it.groupId == circle.id } }
        click(activity.findViewById(R.id.wxPayLayout))
        click(activity.findViewById(R.id.tvSave))
        // The WeChat attempt adds one order; the Alipay attempt then adds a second and ends with a
        // failure toast.
        waitUntil { orders().size == 1 }
        click(activity.findViewById(R.id.aliPayLayout))
        click(activity.findViewById(R.id.tvSave))
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // payType 2 belongs to the WeChat attempt and 1 to Alipay. Neither order is paid, the
        // screen stays open and the user is not a member.
        assertEquals(listOf(2, 1), orders().map { it.payType })
        assertTrue(orders().none { it.paid })
        assertFalse(activity.isFinishing || circle.members.containsKey(me.id))
    }

    @Test
    fun weChatH5PaymentOpensItsPageAndReloadsTheCircleOnReturn() {
        // The signed-in user is given wxPayState 2; with it, the WeChat payment is expected to
        // open a web page through an ACTION_VIEW intent.
        signIn("13900000825") { wxPayState = 2 }
        val (circle, bean) = circleOf(backend().store.addUser("13900000826", null))
        circle.apply { isMoney = 2; moneyNum = "8" }
        // isMoney is set on the bean as well, because the bean was copied before the circle was
        // made paid.
        val controller = Robolectric.buildActivity(CircleJoinActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CircleJoinActivity::class.java).putExtra("data", bean.apply { isMoney = 2 })).setup()
        click(controller.get().findViewById(R.id.wxPayLayout))
        click(controller.get().findViewById(R.id.tvSave))
        // Waits until the order has been created and the page intent is queued, then takes that
        // intent.
        waitUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        val page = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.contains("h5/wxpay?out_trade_no=CO"))
        // The user is made a member directly in the store. The pause and resume that follow make
        // the screen check the circle again, and finding the user joined, it finishes and opens
        // the detail screen.
        circles.join(circle, backend().store.userByLoginname("13900000825")!!, 1)
        controller.pause().resume()
        waitUntil { controller.get().isFinishing }
        assertEquals(CircleDetailActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun visitedCirclesTabPagesAndARowOpensTheCircle() {
        val me = signIn("13900000827")
        val owner = backend().store.addUser("13900000828", null)
        // Twenty-one circles, each visited by the signed-in user in order, so the 21st is the
        // latest visit.
        val visited = (1..21).map { circles.create(owner, "圈$it").also { c -> circles.visit(c, me) } }
        val tab = mainPage().supportFragmentManager.fragments.filterIsInstance<CircleDetailListFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The tab's first load stops at 20, and the pull-up adds the remaining one.
        waitUntil { list.adapter!!.itemCount == 20 }
        tab.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).pullUp()
        waitUntil { list.adapter!!.itemCount == 21 }
        // The latest visited circle comes first, so the first one visited is row 20, and its
        // avatar opens that circle by id.
        assertEquals("圈21", text(list.row(0), R.id.tvName))
        click(list.row(20).findViewById(R.id.ivAvatar))
        val detail = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(CircleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(visited[0].id.toString(), detail.getStringExtra("circle_id"))
    }
}

