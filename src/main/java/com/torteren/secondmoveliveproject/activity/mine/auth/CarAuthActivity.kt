/*
 * Collects a car brand and two photos and sends them as a car authentication request. Tapping
 * either photo view opens a one-image Matisse picker tagged with requestCode1 or requestCode2.
 * onActivityResult previews the picked file, starts its upload and clears the matching imagePath
 * field. CarAuthUploadCallBack later writes the server's file name into that field, so the two
 * classes share that state. Submit checks the brand and both fields in order, then posts them, and
 * a reply with code 0 closes the screen with RESULT_OK.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.utils.GlideImageEngine
import com.torteren.secondmoveliveproject.utils.ImageLoader2
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseConstants
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class CarAuthActivity : BaseActivity() {
    override fun getLayoutId(): Int {
       return R.layout.activity_car_auth
    }

    /**
     * Each photo view starts its own picker, so the two results come back under separate request
     * codes and fill separate fields.
     */
    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener { onBackClicked(it) }
        findViewById<TextView>(R.id.tv_title).setText("车辆认证")
        findViewById<RelativeLayout>(R.id.ll_sqjr).setOnClickListener { onSubmitClicked(it) }

        findViewById<RoundedImageView>(R.id.ivCertificate1).setOnClickListener { onPickImage1Clicked(it) }

        findViewById<RoundedImageView>(R.id.ivCertificate2).setOnClickListener { onPickImage2Clicked(it) }

    }

    override fun initData() {

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Validation stops at the first failure with a single toast, checking in this order: brand,
     * first photo, second photo. The request is sent only when all three pass.
     */
    private fun onSubmitClicked(view: View) {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etGraduatedSchool).text.toString())) {
            ToastUtils.showToast("品牌/型号不能为空")
            return
        }
        // A photo counts once its upload callback has stored the server name; while the upload is
        // pending or after it failed the field is empty.
        if (TextUtils.isEmpty(imagePath1)){
            ToastUtils.showToast("请上传行驶证正面照片")
            return
        }
        if (TextUtils.isEmpty(imagePath2)){
            ToastUtils.showToast("请上传手持行驶证照片")
            return
        }
        submitAuth()
    }

    private fun onPickImage1Clicked(view: View) {
        // Allows one image only (maxSelectable(1)) and allows camera capture through the app
        // FileProvider. The result arrives in onActivityResult under requestCode1.
        Matisse.from(this@CarAuthActivity)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(
                        CaptureStrategy(
                                true,
                                BaseConstants.APP_FileProvider,
                                "test"
                        )
                )
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(requestCode1)
    }

    /**
     * Same picker setup as the first photo, except it returns under requestCode2 so the result
     * fills the second slot.
     */
    private fun onPickImage2Clicked(view: View) {
        Matisse.from(this@CarAuthActivity)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(
                        CaptureStrategy(
                                true,
                                BaseConstants.APP_FileProvider,
                                "test"
                        )
                )
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(requestCode2)
    }

    /**
     * 我的身份校验
     */
    private fun submitAuth() {
        // The text is read at submit time, while imagePath1 and imagePath2 hold server file names
        // written by the upload callback, not local paths.
        val params = HttpParams()
        params.put("carBrand", findViewById<EditText>(R.id.etGraduatedSchool).text.toString())
        params.put("image",imagePath1)
        params.put("image2",imagePath2)

        EasyHttp.post(BaseNetWorkAllApi.APP_carAuth)
                .params(params).execute(object : SimpleCallBack<String>() {
                    override fun onError(e: ApiException) {
                        Log.i("upload_avatar", "----upload_avatar---" + e.message)
                        ToastUtils.showToast(e.message)
                    }

                    override fun onSuccess(t: String) {
                        Log.i("upload_avatar", t)

                        try {
                            val json = JSONObject(t)
                            // optInt gives 0 when "code" is absent, so a JSON object without it
                            // also counts as success. Any other code shows the server's msg and
                            // keeps the screen open.
                            if (json.optInt("code") == 0) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                ToastUtils.showToast(json.optString("msg"))
                            }
                        } catch (e: JSONException) {
                            // A body that is not a JSON object only prints the stack trace, so the
                            // user sees no message and the screen stays open.
                            e.printStackTrace()
                        }

                    }
                })
    }

    /**
     * Holds the latest picker result and is read only inside onActivityResult.
     */
    private var selectedPaths: MutableList<String> = ArrayList<String>()
    /**
     * Public so the upload callback can write them. Each is empty while its photo's upload is
     * pending or failed, and becomes the server's "name" once it succeeds. Submit sends these.
     */
    var imagePath1: String? = null
    var imagePath2: String? = null
    /**
     * These are the picker request codes, and the upload callback compares against them to choose
     * which path field to fill, so the two values (0 and 1) must differ.
     */
    var requestCode1 = 0
    val requestCode2 = 1

    // 上传图片
    private fun uploadImage(path: String, requestCode: Int) {
        // The progress listener is attached to the multipart part. The response goes to
        // CarAuthUploadCallBack, which gets the request code so it knows which field to fill.
        val callBack = CarAuthUploadProgressCallBack()
        val file = File(path)
        val params = HttpParams()
        params.put("files", file, file.name, callBack)

        EasyHttp.post(BaseNetWorkAllApi.APP_UPLOAD)
                .params(params).execute(CarAuthUploadCallBack(requestCode, this))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no Intent back, nothing changes and the field keeps its earlier value.
        if (data == null) {
            return
        }
        if (requestCode == requestCode1) {
            selectedPaths = Matisse.obtainPathResult(data)
            // The loop leaves the last selected path in imagePath1, and with maxSelectable(1) that
            // is the only one.
            for (path in selectedPaths) {
                imagePath1 = path
            }
            ImageLoader2.loadImage(this, imagePath1, findViewById<RoundedImageView>(R.id.ivCertificate1))
            // The local path is used only for the preview and the upload, and it is never
            // submitted because the next line clears it.
            uploadImage(imagePath1!!, requestCode1)
            imagePath1 = null // 上传成功后回调写入服务器文件名
        } else if(requestCode == requestCode2){
            // Same flow for the second photo, filling imagePath2 and the second preview.
            selectedPaths = Matisse.obtainPathResult(data)
            for (path in selectedPaths) {
                imagePath2 = path
            }
            ImageLoader2.loadImage(this, imagePath2, findViewById<RoundedImageView>(R.id.ivCertificate2))
            uploadImage(imagePath2!!, requestCode2)
            imagePath2 = null // 上传成功后回调写入服务器文件名
        }

    }
}
