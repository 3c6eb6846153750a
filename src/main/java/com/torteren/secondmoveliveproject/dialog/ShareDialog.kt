/*
 * Offers four actions for one circle: sending a web-page card to a WeChat chat, posting it to the
 * Moments timeline, copying the same link to the clipboard, and opening CircleCreateImageActivity
 * with the circle. The link joins UserManager's share URL with the circle id and the current
 * user's invite code, so setCircleBean must get a non-null circle before the share or copy buttons
 * are tapped. title and content become the text of the WeChat card. Each action dismisses the
 * dialog when it finishes.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateImageActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.DialogShareBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ShareDialog(act: AppCompatActivity) {

    private val activity: AppCompatActivity = act
    private val binding: DialogShareBinding = DialogShareBinding.inflate(act.layoutInflater)
    val dialog: Dialog = DialogUtils.createDialog(binding.root)

    /**
     * These are read only when a WeChat share is sent, so they can be set at any time before the
     * tap.
     */
    var title:String=""
    var content:String=""

    /**
     * Read once at construction, so every link built by this instance carries the same code.
     */
    private var inviteCode = UserManager.getUserBean(activity).data.code!!
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(activity, WX_APP_ID)
    private var circleBean:CircleBean?=null

    init {
        // Registers the app id with the WeChat API before any button can trigger sendReq.
        wxApi.registerApp(WX_APP_ID)
        binding.shareWechat.setOnClickListener { onSessionClick(it) }
        binding.shareMoments.setOnClickListener { onTimelineClick(it) }
        binding.copyLink.setOnClickListener { copyInviteLink(it) }
        binding.createImage.setOnClickListener { openCreateImage(it) }
    }


    fun setCircleBean(data:CircleBean?){
        circleBean  =data
    }

    fun showCreateButton() {
        binding.createImage.visibility = View.VISIBLE
    }

    private fun onSessionClick(v: View) {
        shareWebPage(SendMessageToWX.Req.WXSceneSession)
    }

    private fun onTimelineClick(v: View) {
        shareWebPage(SendMessageToWX.Req.WXSceneTimeline)
    }

    private fun copyInviteLink(v: View) {
        val cb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val shareUrl = UserManager.getShareUrl().toString()
        // With share URL S, circle id 7 and invite code AB, the copied text is
        // S?groupId=7&inviteCode=AB.
        cb.text = "$shareUrl?groupId=${circleBean!!.id}&inviteCode=$inviteCode"
        ToastUtils.show("邀请码已复制")
        dialog.dismiss()
    }

    private fun openCreateImage(v: View) {
        // circleBean goes into the data extra as it stands, whether or not setCircleBean was
        // called.
        activity.startActivity(Intent(activity, CircleCreateImageActivity::class.java)
                .putExtra("data",circleBean))
        dialog.dismiss()
    }

    private fun shareWebPage(type: Int) {

        val webpageObj = WXWebpageObject()
        val shareUrl = UserManager.getShareUrl().toString()
        webpageObj.webpageUrl = "$shareUrl?groupId=${circleBean!!.id}&inviteCode=$inviteCode"

        val msg = WXMediaMessage(webpageObj)
        msg.title = title
        msg.description = content
        // The launcher icon is decoded on every share and used as the card thumbnail.
        msg.setThumbImage(BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher))

        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // type is WXSceneSession or WXSceneTimeline, depending on which button was tapped.
        req.scene = type

        wxApi.sendReq(req)
        dialog.dismiss()

    }

    /**
     * Evaluated once, when the class is first used, and shared by createWXAPI and registerApp.
     */
    companion object {
        // WeChat open platform app id
        val WX_APP_ID = System.getProperty("app.wxAppId", "YOUR_WECHAT_APP_ID")
    }

}
