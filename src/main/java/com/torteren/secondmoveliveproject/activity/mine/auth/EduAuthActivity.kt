/*
 * Collects a school name, an education level and two photos and sends them as an education
 * authentication request. Each photo view opens a one-image Matisse picker tagged with
 * requestCode1 or requestCode2. onActivityResult previews the chosen file, uploads it and clears
 * the matching imagePath field until EduAuthUploadCallBack stores the server's file name there.
 * Submit validates the two texts and both fields in order, posts them to the education endpoint,
 * and on code 0 finishes with RESULT_OK so the caller can react.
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

class EduAuthActivity : BaseActivity() {
    override fun getLayoutId(): Int {
       return R.layout.activity_edu_auth
    }

    /**
     * The two photo views launch separate pickers, so their results return under different request
     * codes and land in different fields.
     */
    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener { onBackClicked(it) }
        findViewById<TextView>(R.id.tv_title).setText("学历认证")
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
     * Checks run in the order school, education, first photo, second photo, and the first empty
     * one shows its toast and stops. Only a fully filled form reaches submitAuth.
     */
    private fun onSubmitClicked(view: View) {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etGraduatedSchool).text.toString())) {
            ToastUtils.show("毕业院校不能为空")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etEducation).text.toString())) {
            ToastUtils.show("学历不能为空")
            return
        }
        // A photo counts once its upload callback has stored the server name; while the upload is
        // pending or after it failed the field is empty.
        if (TextUtils.isEmpty(imagePath1)){
            ToastUtils.show("请上传毕业证书照片")
            return
        }
        if (TextUtils.isEmpty(imagePath2)){
            ToastUtils.show("请上传手持毕业证书照片")
            return
        }
        submitAuth()
    }

    private fun onPickImage1Clicked(view: View) {
        // Limited to one image (maxSelectable(1)) with camera capture through the app
        // FileProvider. The result returns under requestCode1.
        Matisse.from(this@EduAuthActivity)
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
     * Identical picker settings, except the result returns under requestCode2 and fills the second
     * photo.
     */
    private fun onPickImage2Clicked(view: View) {
        Matisse.from(this@EduAuthActivity)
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
        // Both texts are read when submitting. The image values are server file names set by the
        // upload callback, not the local paths picked earlier.
        val params = HttpParams()
        params.put("school", findViewById<EditText>(R.id.etGraduatedSchool).text.toString())
        params.put("education", findViewById<EditText>(R.id.etEducation).text.toString())
        params.put("image",imagePath1)
        params.put("image2",imagePath2)

        EasyHttp.post(BaseNetWorkAllApi.APP_eduAuth)
                .params(params).execute(object : SimpleCallBack<String>() {
                    override fun onError(e: ApiException) {
                        Log.i("upload_avatar", "----upload_avatar---" + e.message)
                        ToastUtils.showToast(e.message)
                    }

                    override fun onSuccess(t: String) {
                        Log.i("upload_avatar", t)

                        try {
                            val json = JSONObject(t)
                            // A reply whose "code" is missing also reads as 0 through optInt and
                            // closes the screen. Any other code keeps it open and shows msg.
                            if (json.optInt("code") == 0) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                ToastUtils.showToast(json.optString("msg"))
                            }
                        } catch (e: JSONException) {
                            // Non-JSON replies only print a stack trace, with no toast, and the
                            // screen stays open.
                            e.printStackTrace()
                        }

                    }
                })
    }

    /**
     * Holds the most recent picker result and is used only while handling it in onActivityResult.
     */
    private var selectedPaths: MutableList<String> = ArrayList<String>()
    /**
     * Public so the upload callback can write them. Each is empty while its photo's upload is
     * pending or failed, and becomes the server's "name" once it succeeds. Submit sends these.
     */
    var imagePath1: String? = null
    var imagePath2: String? = null
    /**
     * The upload callback compares its request code with these values to pick the field to fill,
     * so they must stay distinct (0 and 1).
     */
    var requestCode1 = 0
    val requestCode2 = 1

    // 上传图片
    private fun uploadImage(path: String, requestCode: Int) {
        // Reports upload progress for the file part, while EduAuthUploadCallBack receives the
        // reply along with the request code.
        val callBack = EduAuthUploadProgressCallBack()
        val file = File(path)
        val params = HttpParams()
        // The file is sent under the form field "files" with its own name.
        params.put("files", file, file.name, callBack)

        EasyHttp.post(BaseNetWorkAllApi.APP_UPLOAD)
                .params(params).execute(EduAuthUploadCallBack(requestCode, this))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without a returned Intent nothing is touched, so any earlier server name stays.
        if (data == null) {
            return
        }
        if (requestCode == requestCode1) {
            selectedPaths = Matisse.obtainPathResult(data)
            // Keeps the last selected path, which is the only one because the picker allows a
            // single image.
            for (path in selectedPaths) {
                imagePath1 = path
            }
            ImageLoader2.loadImage(this, imagePath1, findViewById<RoundedImageView>(R.id.ivCertificate1))
            // The local path serves only the preview and the upload. Clearing it on the next line
            // keeps it out of the submit request.
            uploadImage(imagePath1!!, requestCode1)
            imagePath1 = null // 上传成功后回调写入服务器文件名
        } else if(requestCode == requestCode2){
            // Mirrors the first branch for the second photo and its preview.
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
