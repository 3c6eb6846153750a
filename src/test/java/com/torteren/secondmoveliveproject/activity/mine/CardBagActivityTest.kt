/*
 * Checks that the card bag screen caps large counts and that its free-time entry opens the free
 * call time screen.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardBagActivityTest {

    @Test
    fun showsTheCardsCappedAt99AndOpensFreeCallTime() {
        // Free time 100 shows "99+" while 99 chat coupons show "99", so only values above 99 are
        // capped.
        signIn("13900001001") { freetime = 100; chatCoupons = 99 }
        val activity = Robolectric.setupActivity(CardBagActivity::class.java)
        assertEquals("99+", activity.binding.tvFreeTimeCount.text.toString())
        assertEquals("99", activity.binding.tvChatCouponCount.text.toString())

        click(activity.binding.layoutFreeTime)
        assertEquals(FreeTimeCallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
