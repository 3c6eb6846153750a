/*
 * A single Robolectric test of the new invite screen that reuses InviteActivityTest's helpers.
 * Tapping the invite code copies it and toasts, the seeded invitee appears in the list, and every
 * shown button has a listener. The rules dialog shows the store's rule text and closes on OK.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewInviteActivityTest {

    @Test
    fun copiesTheCodeShowsTheRulesAndSharesTheMaleInviteLink() {
        val me = signIn("13900003001")
        invitee(me, "小明")
        val activity = Robolectric.setupActivity(NewInviteActivity::class.java)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        tap(activity.findViewById(R.id.tvInviteCode))
        assertEquals(me.code, clipboard.text.toString())
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast())
        waitUntil { nicks(activity) == listOf("小明") }
        assertEveryShownButtonActs(activity)

        tap(activity.findViewById(R.id.tvRule))
        val rules = ShadowDialog.getLatestDialog()
        assertEquals(backend().store.invites.rule, (dialogView(R.id.tvContent) as TextView).text.toString())
        click(dialogView(R.id.tvOk))
        assertFalse(rules.isShowing)

        // Sharing goes through rlRight, then tvShare, then copyLink, and each lookup uses the
        // newest dialog.
        tap(activity.findViewById(R.id.tvShare))
        click(dialogView(R.id.rlRight))
        click(dialogView(R.id.tvShare))
        click(dialogView(R.id.copyLink))
        // The expected link is compared exactly, so its query must be inviteCode first and then
        // sex=1.
        assertEquals(BaseNetWorkAllApi.HTML_SHARE + "?inviteCode=" + me.code + "&sex=1", clipboard.text.toString())
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast())
    }
}
