/*
 * Covers the circle screens that set money and guard options: the guard ranking, guard settings,
 * join mode and the paid WeChat setting. Each screen is opened with a bean copied from a store
 * circle; the test types and taps, then checks the store, the latest toast and whether the screen
 * finished. A successful save finishes the screen and posts a CircleInfoChangeEvent, which
 * ChangeEvents collects; a refused save leaves the screen open and the store as it was. `bean` and
 * `open` are top-level so the other circle screen tests in this package can use them.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Circles
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The circle's settings as the app holds them, seen by a user of the given role. */
fun bean(circle: Circles.Circle, role: Int): CircleBean =
    Gson().fromJson(Gson().toJson(circle), CircleBean::class.java).apply { this.role = role }

/**
 * Puts the bean under the "data" extra, which the bean's Serializable form allows, and runs the
 * activity through setup. Creation, start and resume have therefore all run by the time it is
 * returned. Tests that need no bean or other extras build their intent themselves.
 */
fun <T : Activity> open(type: Class<T>, circle: CircleBean): T = Robolectric.buildActivity(
    type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("data", circle)).setup().get()

/** Collects the circle change events posted while it is registered. */
class ChangeEvents {
    // Beans in the order their events arrived; an event may carry null.
    val beans = ArrayList<CircleBean?>()

    init {
        // Registers on the default bus when constructed, so only events posted after construction
        // are recorded; the tests create it before opening the screen.
        EventBus.getDefault().register(this)
    }

    // Uses the default posting thread mode, so the bean is added inside the post call on the
    // thread that posted it.
    @Subscribe
    fun on(event: CircleInfoChangeEvent) {
        beans += event.bean
    }
}

@RunWith(RobolectricTestRunner::class)
class CircleMoneyScreensTest {
    /**
     * Small wrappers that look a view up by id in the activity; each fails if the id is not in its
     * layout.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun tap(activity: Activity, id: Int) = click(activity.findViewById(id))

    @Test
    fun guardRankingShowsTheTopThreeTheRestAndTheUsersOwnRow() {
        val owner = signIn("13800000210")
        // guardState 1 is set on the circle before the bean is copied, so the screen opens with
        // guarding on.
        val circle = backend().store.circles.create(owner, "守护圈").apply { guardState = 1 }
        // Five guards with intimacy 10, 20, 30, 40 and 50. The top three fill the header, and the
        // other two are the list's 2 rows.
        for (i in 1..5) {
            val guard = backend().store.addUser("1380000021$i", null)
            backend().store.circles.join(circle, guard, 1).apply { this.guard = true; intimacy = i * 10 }
        }
        val activity = open(CircleGuardListActivity::class.java, bean(circle, 2))
        waitUntil { text(activity, R.id.tvIntimacyFirst) == "50" }
        assertEquals("40", text(activity, R.id.tvIntimacySecond))
        // Third place is the guard with intimacy 30, the third one added, shown as "用户" followed
        // by its id.
        assertEquals("用户" + backend().store.userByLoginname("13800000213")!!.id, text(activity, R.id.tvNickThird))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        val ownRow = activity.findViewById<View>(R.id.layoutBuyGuard)
        // The own row is the parent of the buy-guard layout; it shows the signed-in owner's nick,
        // is unranked and keeps the buy-guard part hidden.
        assertEquals(owner.nick, (ownRow.parent as View).findViewById<TextView>(R.id.tvNick).text.toString())
        assertEquals("未上榜", text(activity, R.id.tvRankState))
        assertEquals(View.GONE, ownRow.visibility)
    }

    @Test
    fun guardSettingsAreSavedAndShownAgain() {
        val owner = signIn("13800000220")
        val circle = backend().store.circles.create(owner, "守护圈")
        // Registered before either screen opens, so the `single()` below also shows that the bare
        // screen's tap posted nothing.
        val events = ChangeEvents()
        // Opened without the "data" extra, this screen has no circle, and tapping save must not
        // finish it.
        val bare = Robolectric.setupActivity(CircleGuardModifyActivity::class.java)
        tap(bare, R.id.tvSave)
        assertFalse(bare.isFinishing)
        val activity = open(CircleGuardModifyActivity::class.java, bean(circle, 2))
        // The switch turns guarding on, which is saved as guardState 1.
        tap(activity, R.id.ivSwitch)
        type(activity, R.id.etMonth, "30")
        type(activity, R.id.etYear, "300")
        // The spaces around the value are dropped before saving, leaving "999".
        type(activity, R.id.etEternity, " 999 ")
        tap(activity, R.id.tvSave)
        waitUntil { activity.isFinishing }
        assertEquals(listOf(1, "30", "300", "999"), listOf(circle.guardState, circle.vipMonth, circle.vipYear, circle.vipEternity))
        assertEquals("999", events.beans.single()!!.vipEternity)
        // A fresh bean, copied after the save, carries the stored values back into the form.
        val again = open(CircleGuardModifyActivity::class.java, bean(circle, 2))
        assertEquals("300", text(again, R.id.etYear))
    }

    @Test
    fun onlyTheOwnerSavesGuardSettings() {
        val owner = backend().store.addUser("13800000230", null)
        val circle = backend().store.circles.create(owner, "守护圈")
        // The signed-in user joins at role 3 and the bean claims role 3. Only the owner may save,
        // so the save is refused.
        backend().store.circles.join(circle, signIn("13800000231"), 3)
        val activity = open(CircleGuardModifyActivity::class.java, bean(circle, 3))
        tap(activity, R.id.ivSwitch)
        tap(activity, R.id.tvSave)
        waitUntil { ShadowToast.getTextOfLatestToast() == "只有圈主可以设置守护" }
        assertFalse(activity.isFinishing)
        // 2 is the guardState the circle was created with, left as it was by the refusal.
        assertEquals(2, circle.guardState)
    }

    @Test
    fun joinModeSwitchesToPaidWithItsPrice() {
        val owner = signIn("13800000240")
        val circle = backend().store.circles.create(owner, "付费圈")
        val events = ChangeEvents()
        val activity = open(CircleJoinModelActivity::class.java, bean(circle, 2))
        // A new circle is free, so the price row starts hidden and appears once paid is picked.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llMoney).visibility)
        tap(activity, R.id.tvPaid)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llMoney).visibility)
        type(activity, R.id.etMoney, "88")
        tap(activity, R.id.tvSave)
        waitUntil { activity.isFinishing }
        // Saving paid mode stores isMoney 2, the typed price as text and cycleNum 1.
        assertEquals(listOf(2, "88", 1), listOf(circle.isMoney, circle.moneyNum, circle.cycleNum))
        assertEquals(2, events.beans.single()!!.isMoney)
    }

    @Test
    fun aPaidCircleKeepsPaidModeAndAnEmptyPriceIsRefused() {
        val owner = signIn("13800000250")
        // The circle is already paid at a price of 20 before the bean is copied, so the form opens
        // filled with it.
        val circle = backend().store.circles.create(owner, "付费圈").apply { isMoney = 2; moneyNum = "20" }
        val activity = open(CircleJoinModelActivity::class.java, bean(circle, 2))
        assertEquals("20", text(activity, R.id.etMoney))
        // Picking free on a paid circle shows a toast and keeps paid mode with its price row
        // visible.
        tap(activity, R.id.tvFree)
        assertEquals("\u5f53\u524d\u4e3a\u4ed8\u8d39\u5708\u4e0d\u53ef\u4fee\u6539\u5708\u5b50\u7c7b\u578b", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llMoney).visibility)
        // A blank price is refused; the stored price stays "20".
        type(activity, R.id.etMoney, "  ")
        tap(activity, R.id.tvSave)
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入正确的金额" }
        assertFalse(activity.isFinishing)
        assertEquals("20", circle.moneyNum)
    }

    @Test
    fun wechatPriceAndVisibilityAreSavedIntoTheCircleAndItsEvent() {
        val owner = signIn("13800000260")
        val circle = backend().store.circles.create(owner, "微信圈")
        val events = ChangeEvents()
        val activity = open(CircleWChatSetActivity::class.java, bean(circle, 2))
        // A new circle's wechatNumMoney is "0", which the price field shows when the screen opens.
        assertEquals("0", text(activity, R.id.etMoney))
        // The switch is saved as isLookWechat 1 along with the typed price.
        tap(activity, R.id.ivSwitch)
        type(activity, R.id.etMoney, "66")
        tap(activity, R.id.tvSave)
        waitUntil { activity.isFinishing }
        assertEquals(listOf(1, "66"), listOf(circle.isLookWechat, circle.wechatNumMoney))
        assertEquals("66", events.beans.single()!!.wechatNumMoney)
    }

    @Test
    fun aWechatPriceThatIsNoAmountIsRefused() {
        val owner = signIn("13800000270")
        val circle = backend().store.circles.create(owner, "微信圈")
        val activity = open(CircleWChatSetActivity::class.java, bean(circle, 2))
        // Text that is not an amount is refused in the same way as a blank price, and the stored
        // price stays "0".
        type(activity, R.id.etMoney, "六十")
        tap(activity, R.id.tvSave)
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入正确的金额" }
        assertFalse(activity.isFinishing)
        assertEquals("0", circle.wechatNumMoney)
    }
}
