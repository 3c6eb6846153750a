/*
 * Robolectric tests of the invite screen, together with top-level helpers that
 * NewInviteActivityTest in the same package also uses. Each test seeds the backend store with
 * invitees, incomes or rights, launches InviteActivity, and drives it through its views and
 * dialogs. The invitee list is read through InviteAdapter's items. The tests cover income sums and
 * a search kept across pages and the filter tab. They also cover a failed load's toast and the
 * missing rights that follow it, mailing incomes over a date range after an email is bound, and
 * binding an invitee by email and the last four phone digits.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.InviteApi
import backend.User
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.tencent.RxRetrofitHttp.utils.DoubleUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.invite.InviteAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** A user the signed-in user invited. */
fun invitee(inviter: User, nick: String, sex: Int = 1, phone: String = "137%08d".format(backend().store.users.size)): User =
    backend().store.addUser(phone, null).apply { inviterId = inviter.id; this.sex = sex; this.nick = nick }

/** Clicks a view behind the double-click guard, which forgets the taps of earlier tests (their clocks began anew). */
fun tap(view: View) {
    // lastClick is static, so setLong takes null as the receiver.
    DoubleUtils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, -1000)
    click(view)
}

/**
 * Nicks come from the adapter's items rather than from row views, so rows that are not laid out
 * still count.
 */
fun nicks(activity: Activity) = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as InviteAdapter).items().map { it.nick }

/** Pulls the list up past its end, as a user asks for the next page. */
fun pullUp(activity: Activity) {
    // The layout's private load-more listener is fetched by reflection and called directly, so the
    // next page is asked for without a drag gesture.
    val layout = activity.findViewById<SmartRefreshLayout>(R.id.srView)
    (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }.get(layout) as OnLoadMoreListener)
        .onLoadMore(layout)
}

/**
 * The id is looked up in whichever dialog was shown last, so the wanted dialog must be the newest
 * one.
 */
fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

/** Every button that the screen shows, in the button row and beside the search box, acts when tapped. */
fun assertEveryShownButtonActs(activity: Activity) {
    // Each button row is found as the parent of tvRule or tvSearch. Every visible child except the
    // EditText must have a click listener, and a failure names the view's resource entry.
    for (id in listOf(R.id.tvRule, R.id.tvSearch)) {
        val row = activity.findViewById<View>(id).parent as ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) }.filter { it.visibility == View.VISIBLE && it !is EditText }
            .forEach { assertTrue(activity.resources.getResourceEntryName(it.id), it.hasOnClickListeners()) }
    }
}

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    @Test
    fun showsIncomeAndInviteesAndLaterPagesKeepTheSearch() {
        val me = signIn("13900002001")
        (1..12).forEach { invitee(me, "甲$it") }
        (1..13).forEach { invitee(me, "乙$it") }
        // Twelve 甲, thirteen 乙 and one 丙 with sex 2 make 26 invitees, so a search for 乙 fills one
        // page of ten and then 13.
        invitee(me, "丙", sex = 2)
        // Today's 12.5 shows as today's income, and with the 7.5 from three days before the total
        // is 20.00, both with two decimals.
        backend().store.invites.incomes += listOf(InviteApi.Income(me.id, 12.5, LocalDate.now().toString()),
            InviteApi.Income(me.id, 7.5, LocalDate.now().minusDays(3).toString()))
        val activity = Robolectric.setupActivity(InviteActivity::class.java)
        waitUntil { nicks(activity).size == 10 }
        assertEquals("12.50", activity.findViewById<TextView>(R.id.tvTodayIncome).text.toString())
        assertEquals("20.00", activity.findViewById<TextView>(R.id.tvTotalIncome).text.toString())
        assertEveryShownButtonActs(activity)

        activity.findViewById<EditText>(R.id.etSearch).setText("乙")
        click(activity.findViewById(R.id.tvSearch))
        waitUntil { nicks(activity).size == 10 && nicks(activity).all { it.startsWith("乙") } }
        // The next page must keep the search, so the list grows from 10 to 13 and every nick still
        // starts with 乙.
        pullUp(activity)
        waitUntil { nicks(activity).size == 13 }
        assertTrue(nicks(activity).all { it.startsWith("乙") })

        // Tapping rlRight must leave only 丙, the one invitee with sex 2.
        click(activity.findViewById(R.id.rlRight))
        waitUntil { nicks(activity) == listOf("丙") }
    }

    @Test
    fun aFailedLoadShowsItsMessageAndBindHasNoRight() {
        val me = signIn("13900002002") { bindAuth = 1 }
        // After newToken the token the app holds is expected to be refused, so the first load ends
        // in the expired-login toast.
        backend().store.newToken(me)
        val activity = Robolectric.setupActivity(InviteActivity::class.java)
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        // Though the user has bindAuth 1, after the failed load bind reports no permission and
        // record reports that the info could not be fetched.
        tap(activity.findViewById(R.id.tvBind))
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast())
        tap(activity.findViewById(R.id.tvRecord))
        assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recordBindsAnEmailFirstThenMailsTheIncomeOfADateRange() {
        val me = signIn("13900002003") { fromsAuth = 1 }
        // Incomes of 5.0 today and 3.0 forty days ago; only the first falls in the 30-day range
        // picked below, so the mail counts one record totalling 5.00.
        backend().store.invites.incomes += listOf(InviteApi.Income(me.id, 5.0, LocalDate.now().toString()),
            InviteApi.Income(me.id, 3.0, LocalDate.now().minusDays(40).toString()))
        val activity = Robolectric.setupActivity(InviteActivity::class.java)
        waitUntil { activity.findViewById<View>(R.id.tvRecord).visibility == View.VISIBLE }

        tap(activity.findViewById(R.id.tvRecord))
        val bind = ShadowDialog.getLatestDialog()
        val email = dialogView(R.id.etEmail) as EditText
        email.setText("me-example.com")
        // An address without @ is refused at once with no wait, while me@example passes that check
        // and is refused only after the request answers, hence the wait at the next check.
        click(dialogView(R.id.tvConfirm))
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast())
        email.setText("me@example")
        click(dialogView(R.id.tvConfirm))
        waitUntil { ShadowToast.getTextOfLatestToast() == "邮箱格式不正确" }
        email.setText("me@example.com")
        click(dialogView(R.id.tvConfirm))
        waitUntil { !bind.isShowing }
        assertEquals("邮箱绑定成功", ShadowToast.getTextOfLatestToast())

        // Record is tapped repeatedly until the newest dialog has a start-time row, since the
        // bound email is reflected on the screen only after a later answer.
        waitUntil {
            tap(activity.findViewById(R.id.tvRecord))
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.llStartTime) != null
        }
        val range = ShadowDialog.getLatestDialog()
        // Confirming with no dates asks for the start, and with only a start it asks for the end.
        click(dialogView(R.id.tvConfirm))
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast())
        pickDate(range, R.id.llStartTime, LocalDate.now().minusDays(30))
        assertEquals(LocalDate.now().minusDays(30).toString(), (range.findViewById<TextView>(R.id.tvStartTime)).text.toString())
        click(range.findViewById(R.id.tvConfirm))
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast())
        // Null keeps the picker's opening date as the end date.
        pickDate(range, R.id.llEndTime, null)
        click(range.findViewById(R.id.tvConfirm))
        waitUntil { !range.isShowing }
        assertEquals("已将1条收益记录发送至me@example.com", ShadowToast.getTextOfLatestToast())
        // The mail stored for the address must end with the total line, 合计 5.00.
        assertTrue(backend().store.invites.mails["me@example.com"]!!.last().endsWith("合计 5.00"))
    }

    /** Opens the date picker of a row and sets the date, or keeps the one it opens on. */
    private fun pickDate(range: Dialog, row: Int, date: LocalDate?) {
        click(range.findViewById(row))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from zero, so monthValue is reduced by one.
        if (date != null) picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        // The positive button hands the date back to the row that opened the picker.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun bindsAnInviteeByEmailAndTheLastFourPhoneDigits() {
        val me = signIn("13900002004") { bindAuth = 1 }
        // The phone ends in 5678, the only four digits below that match.
        val friend = backend().store.addUser("13712345678", null).apply { email = "friend@example.com"; nick = "朋友"; sex = 1 }
        val activity = Robolectric.setupActivity(InviteActivity::class.java)
        waitUntil { activity.findViewById<View>(R.id.tvBind).visibility == View.VISIBLE }

        tap(activity.findViewById(R.id.tvBind))
        val bind = ShadowDialog.getLatestDialog()
        (dialogView(R.id.etEmail) as EditText).setText(friend.email)
        val phone = dialogView(R.id.etPhone) as EditText
        // Three digits are refused at once, while 0000 reaches the backend and fails with user not
        // found, leaving the bind dialog open.
        phone.setText("678")
        click(dialogView(R.id.tvConfirm))
        assertEquals("请输入邮箱和手机号后4位", ShadowToast.getTextOfLatestToast())
        phone.setText("0000")
        click(dialogView(R.id.tvConfirm))
        waitUntil { ShadowToast.getTextOfLatestToast() == "未找到该用户" }
        assertTrue(bind.isShowing)
        phone.setText("5678")
        click(dialogView(R.id.tvConfirm))
        waitUntil { !bind.isShowing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        waitUntil { nicks(activity) == listOf("朋友") }
        // Binding sets the friend's inviterId to me, after the list already shows only 朋友.
        assertEquals(me.id, friend.inviterId)
    }
}
