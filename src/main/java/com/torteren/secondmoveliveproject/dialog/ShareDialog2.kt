/*
 * Shares a link through the WeChat OpenSDK or copies it to the clipboard. The API object is
 * created and registered with ShareDialog's app ID when the dialog is built. setShareUrl has to
 * come before any tap, since each action reads shareUrl at click time. Both share buttons go
 * through share(), which differs only by scene: a single chat or the moments timeline. Each of the
 * three actions closes the dialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogShareBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares one link: to WeChat friends or moments, or copied to the clipboard.
 */
class ShareDialog2(private val activity: AppCompatActivity) {
    private val binding = DialogShareBinding.inflate(activity.layoutInflater)
    val dialog: Dialog = DialogUtils.createDialog(binding.root)
    private var shareUrl = ""
    private val wxApi = WXAPIFactory.createWXAPI(activity, ShareDialog.WX_APP_ID)

    init {
        wxApi.registerApp(ShareDialog.WX_APP_ID)
        binding.shareWechat.setOnClickListener { share(SendMessageToWX.Req.WXSceneSession) }
        binding.shareMoments.setOnClickListener { share(SendMessageToWX.Req.WXSceneTimeline) }
        binding.copyLink.setOnClickListener {
            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = shareUrl
            ToastUtils.show("链接已复制")
            dialog.dismiss()
        }
    }

    fun setShareUrl(url: String) {
        shareUrl = url
    }

    private fun share(scene: Int) {
        val req = SendMessageToWX.Req()
        // The SDK hands transaction back with its response so the reply can be matched to the
        // request; the current time in milliseconds gives each tap a fresh value.
        req.transaction = System.currentTimeMillis().toString()
        // The web page message carries the app's name as its title; no description or thumbnail is
        // set.
        req.message = WXMediaMessage(WXWebpageObject(shareUrl)).apply { title = activity.getString(R.string.app_name) }
        req.scene = scene
        wxApi.sendReq(req)
        dialog.dismiss()
    }
}
