/*
 * Handles the reply to one photo upload from CarAuthActivity and stores the server's file name in
 * the activity field chosen by the request code. For example, {"code":0,"data":[{"name":"a.jpg"}]}
 * with requestCode 1 sets imagePath2 to "a.jpg". Any other code shows the server's msg.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.util.Log
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the activity so it can write the public path field directly. A request code matching
 * neither requestCode1 nor requestCode2 writes nothing.
 */
class CarAuthUploadCallBack(private val requestCode: Int, private val activity:CarAuthActivity) : SimpleCallBack<String>() {
    /**
     * On failure the user is told, and the field stays empty.
     */
    override fun onError(e: ApiException) {
        Log.i("upload_avatar", "----upload_avatar---" + e.message)
        ToastUtils.showToast(e.message)
    }

    override fun onSuccess(t: String) {
        Log.i("upload_avatar", t)

        try {
            val json = JSONObject(t)
            // optInt reads a missing "code" as 0, so such a reply is handled as a success.
            if (json.optInt("code") == 0) {
                val array = json.optJSONArray("data")
                // Only the first element's "name" is used. A missing or empty array leaves the
                // field empty.
                if (array != null && array.length() > 0) {
                    if (requestCode == activity.requestCode1) {
                        // optString returns an empty string when "name" is missing, so the field
                        // still fails the submit check.
                        activity.imagePath1 = array.optJSONObject(0).optString("name")
                    } else if (requestCode == activity.requestCode2) {
                        activity.imagePath2 = array.optJSONObject(0).optString("name")
                    }
                }
            } else {
                ToastUtils.showToast(json.optString("msg"))
            }
        } catch (e: JSONException) {
            // A reply that is not a JSON object leaves the field as it was and shows no toast.
            e.printStackTrace()
        }

    }
}
