/*
 * Creates one WeChat API handle per helper and registers the app id in init, before any payment
 * request can be sent; sendPayRequest copies the signed order fields into a PayReq and passes it
 * to WeChat.
 */
package com.torteren.secondmoveliveproject.utils

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torteren.secondmoveliveproject.dialog.ShareDialog

/**
 * Hands a signed payment request to the WeChat app; without it nothing is paid.
 */
class WxPayHelper(act: Activity) {
    private val api: IWXAPI = WXAPIFactory.createWXAPI(act, ShareDialog.WX_APP_ID)

    init {
        api.registerApp(ShareDialog.WX_APP_ID)
    }

    fun sendPayRequest(act: Activity, partnerId: String, prepayId: String, packageValue: String, nonceStr: String, timeStamp: String, sign: String) {
        val req = PayReq()
        // The same id that was registered in init.
        req.appId = ShareDialog.WX_APP_ID
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        api.sendReq(req)
    }
}
