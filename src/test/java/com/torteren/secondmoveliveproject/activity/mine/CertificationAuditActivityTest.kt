/*
 * Tests the real-person audit screen. With a valid token, it shows the user's code and the support
 * contacts, and tapping a contact copies it. Once the backend marks the user approved, a refresh
 * routes to the main screen. With a stale token, the reply carries an error code and the contacts
 * stay hidden. The screen's view model holds the user-info reply, which the second test reads
 * directly.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.ClipboardManager
import android.content.Context
import android.view.KeyEvent
import android.view.View
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CertificationAuditActivityTest {

    @Test
    fun showsContactsCopiesOneAndRoutesOnceApproved() {
        // These are the same flags the login test routes to this audit screen.
        val user = signIn("13900000001") { sex = 2; isReal = 1; isConstraintRealNew = 1; iswanshan = 1 }
        val activity = Robolectric.setupActivity(CertificationAuditActivity::class.java)
        val binding = activity.binding
        waitUntil { binding.tvUserCode.text.toString() == user.usercode }
        assertEquals(backend().store.groupAuthWx, binding.tvGroupAuthWx.text.toString())
        assertEquals(View.VISIBLE, binding.tvGroupAuthWxNew.visibility)
        assertEquals("审核中,请添加客服进行审核", ShadowToast.getTextOfLatestToast())
        // `onKeyDown` returns false for the back key.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))

        // Tapping the contact copies its text to the clipboard and shows a toast.
        click(binding.tvGroupAuthWx)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("kefu_001", clipboard.text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        // Setting `isReal` to 2 in the backend marks approval. The refresh then starts the main
        // screen and finishes this one.
        user.isReal = 2
        click(binding.btnRefresh)
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anExpiredTokenKeepsTheContactsHiddenAndStays() {
        val user = signIn("13900000002") { sex = 2; isReal = 1; isConstraintRealNew = 1 }
        // A new token is issued, which leaves the signed-in token stale.
        backend().store.newToken(user)
        val activity = Robolectric.setupActivity(CertificationAuditActivity::class.java)
        waitUntil { activity.viewModel.getUserInfoLiveData().value != null }
        // The reply carries code 1001. The contacts stay hidden and there is no navigation.
        assertEquals(1001, activity.viewModel.getUserInfoLiveData().value!!.code)
        assertEquals(View.GONE, activity.binding.tvGroupAuthWx.visibility)
        assertEquals(View.GONE, activity.binding.tvGroupAuthWxNew.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
