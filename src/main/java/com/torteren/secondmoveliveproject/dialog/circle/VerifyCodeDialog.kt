/*
 * Dialog for the circle's phone code. Tapping the get-code view posts to the send-code endpoint
 * with the access token and a timestamp. A reply with code 0 starts a 60-second countdown on that
 * same view, and the server's msg is toasted either way. The caller reads the entered code from
 * binding and wires confirm.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.databinding.DialogVerifyCodeBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import com.torteren.secondmoveliveproject.utils.CodeCountDownTimer
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.json.JSONObject

/**
 * Asks for the code sent to the user's phone; it sends the code itself, and the caller handles confirm.
 */
class VerifyCodeDialog(private val activity: Activity) {
    val binding: DialogVerifyCodeBinding = DialogVerifyCodeBinding.inflate(activity.layoutInflater)
    val dialog: Dialog = DialogUtils.createAlertDialog(activity, binding.root, 20, false)

    init {
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvGetCode.setOnClickListener { sendCode() }
    }

    private fun sendCode() {
        EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_SEND_CODE).accessToken(true).timeStamp(true)
            .execute(object : SimpleCallBack<String>() {
                // On a network or API failure only the message is shown; the button stays enabled
                // for another try.
                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }

                override fun onSuccess(s: String) {
                    val json = JSONObject(s)
                    // Any non-zero code leaves the button enabled for a retry, and the msg toasted
                    // below tells the user why.
                    if (json.getInt("code") == 0) {
                        // Counts 60000 ms in 1000 ms steps; the timer disables tvGetCode on every
                        // tick, which also blocks repeat sends until it ends.
                        CodeCountDownTimer(activity, 60000, 1000, binding.tvGetCode).start()
                    }
                    ToastUtils.show(json.getString("msg"))
                }
            })
    }
}
