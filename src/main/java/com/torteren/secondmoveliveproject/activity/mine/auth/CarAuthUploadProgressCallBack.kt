package com.torteren.secondmoveliveproject.activity.mine.auth

import android.util.Log
import com.tencent.RxRetrofitHttp.body.ProgressResponseCallBack

/** Logs how far a photo upload has got. */
class CarAuthUploadProgressCallBack : ProgressResponseCallBack {
    override fun onResponseProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
        Log.i("upload_avatar", "$bytesWritten/$contentLength")
    }
}

/** The education certification's uploads log the same way. */
typealias EduAuthUploadProgressCallBack = CarAuthUploadProgressCallBack
