/*
 * Covers three pool dialogs, checked against the test backend and the IM SDK's record of sent
 * messages. They are the card shown for a pooled message, the reply dialog that sends an IM custom
 * message once the reply is paid for, and the publish dialog. Pooled beans are built from users
 * added straight to the backend store. Photo steps go through pickImage, because without a photo
 * the action button opens the picker instead.
 */
package com.torteren.secondmoveliveproject.dialog

import android.Manifest
import android.view.View
import backend.Im
import backend.User
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.V2TIMManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity
import com.torteren.secondmoveliveproject.activity.mine.auth.CarAuthActivity
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.DestinyPoolBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.pickImage
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DestinyPoolDialogsTest {
    /** A screen to show the dialogs on, with the camera and storage allowed. */
    private fun host() = Robolectric.setupActivity(CarAuthActivity::class.java).also {
        // Permissions are granted on the application, so they hold for every dialog opened from
        // this screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun pooled(from: User) = DestinyPoolBean().apply {
        // tengxuncode links the pooled message to the sender's IM id, which is the address a reply
        // is sent to.
        userid = from.id; nick = from.nick; tengxuncode = from.tengxuncode; message = "今天天气真好"; image = "http://127.0.0.1/a.jpg"
    }

    /**
     * The sender is added straight to the store without signing in, so the signed-in user stays
     * the one the test chose.
     */
    private fun sender(phone: String) = backend().store.addUser(phone, null).apply { nick = "小美" }

    @Test
    fun theCardShowsTheMessageAndOpensTheProfileOnlyForAVip() {
        signIn("13900004401")
        val from = sender("13900004402")
        val activity = host()
        val card = DestinyPoolDialog(activity, pooled(from)).apply { dialog.show() }
        assertEquals("小美", card.binding.tvName.text.toString())
        // The counter shows the pooled message's length, 6 characters of 200.
        assertEquals("6/200", card.binding.tvCount.text.toString())
        click(card.binding.ivImage)
        // Until the user has replied, tapping the photo only shows a toast.
        assertEquals("需要回复才能查看", ShadowToast.getTextOfLatestToast())
        click(card.binding.ivAvatar)
        assertEquals(VipNewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Signing in a VIP changes the current user. The same card, not rebuilt, now opens the
        // sender's profile, so VIP status is read at click time.
        signIn("13900004403") { vipMap["isVip"] = "1" }
        click(card.binding.ivAvatar)
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivityCSSJ::class.java.name, profile.component!!.className)
        assertEquals("" + from.id, profile.getStringExtra("userid"))
    }

    @Test
    fun aReplyWithAPhotoGoesByImAndOpensTheChat() {
        // The user holds exactly the reply price in diamonds, no more.
        val me = signIn("13900004404") { diamonds = Im.POOL_REPLY_PRICE }
        val from = sender("13900004405")
        val activity = host()
        val reply = DestinyPoolReplyDialog(activity, pooled(from)).apply { dialog.show() }
        reply.binding.etReply.setText("你好呀")
        pickImage(reply.binding.tvReply) // without a photo, reply opens the picker
        val sent = V2TIMManager.getInstance().sentMessages
        val before = sent.size
        click(reply.binding.tvReply)
        // Sending is asynchronous. The wait ends once one new message exists and the dialog has
        // closed.
        waitUntil { sent.size == before + 1 && !reply.dialog.isShowing }
        assertEquals(from.tengxuncode, sent.last().userID)
        // The payload is JSON bytes holding the pooled text, the reply text and the uploaded
        // photo's URL.
        val message = JsonParser.parseString(String(sent.last().data)).asJsonObject
        assertEquals(listOf("今天天气真好", "你好呀"), listOf(message["sendText"].asString, message["replyText"].asString))
        assertTrue(message["replyIcon"].asString.startsWith("http"))
        // The backend also records the reply text under the replier's id.
        assertEquals(listOf("你好呀"), backend().store.im.poolReplies[me.id])
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(from.tengxuncode, chat.getStringExtra("imId"))
    }

    @Test
    fun aReplyWithoutVipOrDiamondsGetsTheRechargePrompt() {
        signIn("13900004406")
        val activity = host()
        val reply = DestinyPoolReplyDialog(activity, pooled(sender("13900004407")))
        reply.dialog.show()
        reply.binding.etReply.setText("你好")
        // The photo path is set directly and skips the picker, so the reply can only fail on
        // payment.
        reply.imagePath = File.createTempFile("photo", ".jpg").path
        val before = V2TIMManager.getInstance().sentMessages.size
        click(reply.binding.tvReply)
        // The recharge prompt is recognised as the latest dialog that has a tvConfirm view.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvConfirm) != null }
        // No message is sent, and the reply dialog stays open beneath the prompt.
        assertEquals(before, V2TIMManager.getInstance().sentMessages.size)
        assertTrue(reply.dialog.isShowing)
    }

    @Test
    fun publishesATextWithItsPhotoWithinTheLimit() {
        val me = signIn("13900004408")
        val activity = host()
        val publish = PublishDialog(activity).apply { alertDialog.show() }
        publish.binding.etContent.setText("  hi ")
        // Unlike the card's counter, this one counts trimmed text: "  hi " is 5 raw characters but
        // shows 2.
        assertEquals("2/200", publish.binding.tvCount.text.toString())
        publish.binding.etContent.setText("字".repeat(200))
        // Reaching 200 characters is already enough to show the limit toast.
        assertEquals("最多输入200字", ShadowToast.getTextOfLatestToast())
        publish.binding.etContent.setText("春天来了")
        pickImage(publish.binding.tvPublish) // without a photo, publish opens the picker
        click(publish.binding.tvPublish)
        waitUntil { !publish.alertDialog.isShowing }
        // single fails unless exactly one post by this user reached the pool.
        val post = backend().store.im.pool.single { it.userid == me.id }
        assertEquals("春天来了", post.message)
        assertTrue(post.image.startsWith("http"))
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
    }
}
