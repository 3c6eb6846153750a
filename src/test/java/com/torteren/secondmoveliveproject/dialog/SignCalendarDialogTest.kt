/*
 * Robolectric tests of the sign-in calendar dialog and the result dialog it leads to, run over a
 * VipNewActivity against the fake backend store. The first test seeds a two-day streak ending
 * yesterday and signs in once. It checks the result dialog, the stored streak and the diamond
 * balance, then checks that a second attempt on the same day is refused with a toast while the
 * calendar stays open. Throughout, the test is registered on the default EventBus so it can count
 * the ShowRecommendEvent posted each time a dialog is closed. The second test builds a result
 * dialog directly to check which reward rows it hides.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Im
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.SignBean
import com.torteren.secondmoveliveproject.bean.SignInResultBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.event.ShowRecommendEvent
import com.torteren.secondmoveliveproject.idle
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SignCalendarDialogTest {
    /**
     * Receives every ShowRecommendEvent while this test is registered; the first test checks its
     * size after each close (1, then 2).
     */
    private val events = ArrayList<Any>()

    @Subscribe
    fun on(event: ShowRecommendEvent) {
        events.add(event)
    }

    private fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    /**
     * Builds the calendar from a hand-made SignBean: onDay becomes the streak shown, and each
     * Im.SIGN_REWARDS row becomes one list entry whose diamond text is that row's first value. The
     * dialog is then shown and the looper drained, so its views exist before they are looked up.
     */
    private fun calendar(activity: VipNewActivity, onDay: Int) = SignCalendarDialog(activity, SignBean.DataBean().apply {
        this.onDay = onDay.toString()
        list = Im.SIGN_REWARDS.map { r -> SignBean.DataBean.ListBean().apply { diamond = r[0].toString() } }.toCollection(ArrayList())
    }).apply { dialog.show(); idle() }

    @Test
    fun signingInRecordsTheDayAndShowsItsRewards() {
        val user = signIn("13900001201")
        // Streak of 2 with the last sign-in yesterday, so today's sign-in is expected to raise it
        // to 3, as checked after the click.
        backend().store.im.signIns[user.id] = Im.SignIn().apply { last = LocalDate.now().minusDays(1); onDay = 2 }
        val activity = Robolectric.setupActivity(VipNewActivity::class.java)
        EventBus.getDefault().register(this)

        val calendar = calendar(activity, 2)
        assertEquals("已连续签到2天", text(calendar.dialog, R.id.tvSignDays))
        val days = calendar.dialog.findViewById<RecyclerView>(R.id.rvCalendar)
        // With onDay 2, the cell at index 1 shows as already signed, and the cell at index 2 still
        // shows its day label, the day to be signed next.
        assertEquals("已签到", (days.getChildAt(1).findViewById<TextView>(R.id.tvDay)).text.toString())
        assertEquals("第3天", (days.getChildAt(2).findViewById<TextView>(R.id.tvDay)).text.toString())

        click(calendar.dialog.findViewById(R.id.signInButton))
        // The sign-in request finishes asynchronously and closes the calendar first, so once this
        // wait passes, the latest dialog is the result dialog.
        waitUntil { !calendar.dialog.isShowing }
        val result = ShadowDialog.getLatestDialog()
        assertEquals("20钻石", text(result, R.id.tvDiamond))
        assertEquals("视频券*1", text(result, R.id.tvVideo))
        assertEquals(View.GONE, result.findViewById<View>(R.id.chatLayout).visibility)
        // The stored streak and the user's balance change together with what the result dialog
        // displays.
        assertEquals(3, backend().store.im.signIns[user.id]!!.onDay)
        assertEquals(20, user.diamonds)

        click(result.findViewById(R.id.ivClose))
        assertFalse(result.isShowing)
        // Closing the result dialog posts exactly one ShowRecommendEvent.
        assertEquals(1, events.size)

        // A fresh calendar showing the new streak of 3; today is already recorded in the store, so
        // the request is refused with a toast and this dialog does not close.
        val again = calendar(activity, 3)
        click(again.dialog.findViewById(R.id.signInButton))
        waitUntil { ShadowToast.getTextOfLatestToast() == "今日已签到" }
        assertTrue(again.dialog.isShowing)
        click(again.dialog.findViewById(R.id.ivClose))
        // Closing the calendar itself through its close button posts a second event.
        assertEquals(2, events.size)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun aResultWithoutDiamondsOrFreeTimeHidesThoseRows() {
        val activity = Robolectric.setupActivity(VipNewActivity::class.java)
        // A diamond value of "0" and no video coupons hide both of those rows, while chatCoupons 2
        // is shown in the chat row as a count.
        val result = SignInResultDialog(activity, SignInResultBean().apply { diamond = "0"; chatCoupons = 2 }).dialog
        result.show()
        assertEquals(View.GONE, result.findViewById<View>(R.id.diamondLayout).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.rlVideo).visibility)
        assertEquals("聊天券*2", text(result, R.id.tvChat))
    }
}
