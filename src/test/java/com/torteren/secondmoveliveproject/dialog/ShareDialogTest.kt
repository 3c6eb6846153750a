/*
 * Builds the share dialog for a circle invite and checks its three actions. These are copying the
 * invite link, handing a share request to the WeChat SDK, and opening the invite image screen.
 * Each action closes the dialog, so open builds a fresh one for every action.
 */
package com.torteren.secondmoveliveproject.dialog

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateImageActivity
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    @Test
    fun sharesTheCirclesInviteLink() {
        val user = signIn("13900001101")
        val activity = Robolectric.setupActivity(VipNewActivity::class.java)
        val circle = CircleBean().apply { id = 7 }
        // Every dialog gets the same circle, the create button, and the same title and content.
        fun open() = ShareDialog(activity).apply {
            setCircleBean(circle)
            showCreateButton()
            title = "${user.nick}邀请你加入圈子"
            content = "圈主太心急，忘了介绍圈子~"
            dialog.show()
        }

        val share = open()
        click(share.dialog.findViewById(com.torteren.secondmoveliveproject.R.id.copyLink))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link is the share page, with the circle id and the signed-in user's invite code as
        // query parameters.
        assertEquals("${BaseNetWorkAllApi.HTML_SHARE}?groupId=7&inviteCode=${user.code}", clipboard.text.toString())
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast())
        assertFalse(share.dialog.isShowing)

        val wechat = open()
        click(wechat.dialog.findViewById(com.torteren.secondmoveliveproject.R.id.shareWechat))
        // No WeChat app here: the SDK is handed the request and refuses it.
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("sendReq failed") })
        // The dialog closes even when the SDK refuses the request.
        assertFalse(wechat.dialog.isShowing)

        val image = open()
        val create = image.dialog.findViewById<View>(com.torteren.secondmoveliveproject.R.id.createImage)
        // showCreateButton is what makes the image action visible.
        assertEquals(View.VISIBLE, create.visibility)
        click(create)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CircleCreateImageActivity::class.java.name, next.component!!.className)
        // The circle reaches the image screen as a serializable extra, with its id intact.
        assertEquals(7, (next.getSerializableExtra("data") as CircleBean).id)
    }
}
