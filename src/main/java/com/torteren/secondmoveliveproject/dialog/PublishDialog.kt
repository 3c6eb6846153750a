/*
 * Lets a logged-in user write a post, with a live character counter, and pick one image to publish
 * with it. Submitting calls the view model's publish. Its status LiveData, observed on the
 * activity, then drives a chain: initialize the upload manager, compress the image with Luban,
 * upload it, and post the text with the returned URL. Loading is shown before the chain starts,
 * and it is hidden on each failure and after the final response. imagePath is the shared state
 * that the steps read.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.databinding.PublishDialogBinding
import com.torteren.secondmoveliveproject.viewmodel.DestinyPoolViewModel
import com.torteren.secondmoveliveproject.utils.AuthUtils
import com.torteren.secondmoveliveproject.utils.ImageFilterConfig
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.upload.InitCallback
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import com.upload.sdk.core.manager.UploadManager
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * <pre>
 * desc   : 动态发布 Dialog
</pre> *
 */
class PublishDialog(act: BaseActivity) {
    val activity: BaseActivity = act
    val binding: PublishDialogBinding = PublishDialogBinding.inflate(act.layoutInflater)
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 60, false)
    /**
     * Assigned in initViewModel, which init calls first, before any click listener can read it.
     */
    lateinit var viewModel: DestinyPoolViewModel
    /**
     * Empty until the picker returns; both submit and the status handler branch on whether it is
     * empty.
     */
    var imagePath: String = ""

    init {
        // Must run before any listener fires. Observing on the activity ties the observer to the
        // activity's lifecycle.
        initViewModel()
        binding.tvCancel.setOnClickListener { dismissDialog(it) }
        binding.ivImage.setOnClickListener { onPickClicked(it) }
        binding.tvPublish.setOnClickListener { onSubmitClicked(it) }
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Trims every char at or below a space, so control characters count as whitespace.
                // For example, "  hi " gives length 2 and the counter reads 2/200.
                val charSequence = text.trim { it <= ' ' }
                // When the trimmed text is empty, the counter shows 0.
                if (charSequence.isNotEmpty()) {
                    // The toast fires only when the trimmed length is exactly 200, not above it.
                    if (charSequence.length == 200) {
                        ToastUtils.showToast("最多输入200字")
                    }
                    binding.tvCount.text = "${charSequence.length}/200"
                } else {
                    binding.tvCount.text = "0/200"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun dismissDialog(view: View) {
        alertDialog.dismiss()
    }

    private fun onPickClicked(view: View) {
        checkPermissionsAndPick()
    }

    private fun onSubmitClicked(view: View) {
        // When the user is not logged in, the click does nothing.
        if (AuthUtils.isLogin()) {
            // The text is trimmed here, so whitespace-only content is refused too.
            if (TextUtils.isEmpty(binding.etContent.text.toString().trim())) {
                ToastUtils.showToast("请填写发布内容");
            } else if (!TextUtils.isEmpty(imagePath)) {
                viewModel.publish(binding.etContent.text.toString(), UserManager.getUserInfo(activity).data.id)
            } else {
                // Text but no image opens the picker instead of publishing.
                checkPermissionsAndPick()
            }
        }
    }

    private fun initViewModel() {
        viewModel = DestinyPoolViewModel()
        viewModel.getStatusLiveData().observe(activity) { bean -> onStatusChanged(bean) }
    }

    private fun onStatusChanged(bean: BaseObjectBean) {
        // Only status 200 with an image continues to the upload; any other status hides loading.
        if (bean.status == 200) {
            if (!TextUtils.isEmpty(imagePath)) {
                activity.showLoading("正在发布...")
                initAndUpload()
            } else {
                ToastUtils.showToast("请拍摄照片")
            }
        } else {
            activity.hideLoading()
        }
    }

    /**
     * [点击相册，从相册添加]
     */
    private fun checkPermissionsAndPick() {
        // The && short-circuits, so storage permission is requested only when
        // requestCameraPermission returns true. The picker opens only if both return true.
        if (activity.requestCameraPermission() && activity.requestStoragePermission()) {
            openPicker()
        }
    }

    private fun openPicker() {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageFilterConfig.createEngine())
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // The maximum selection is 1, so the first result is the only picture.
                    imagePath = result[0].realPath
                    ImageLoader.load(imagePath, binding.ivImage)
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * The upload manager is initialized on every publish, before compressing. If init fails, the
     * flow ends by hiding loading.
     */
    private fun initAndUpload() {
        UploadManager.getInstance().init(object : InitCallback() {
            override fun initSucess() {
                super.initSucess()
                compressImage(imagePath)
            }

            override fun initFail() {
                super.initFail()
                activity.hideLoading()
            }
        })
    }

    private fun compressImage(path: String) {
        // Luban skips compressing files under 200 KB because of ignoreBy(200).
        Luban.with(activity)
            .load(File(path))
            .ignoreBy(200)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e("zq", "开始压缩")
                }

                override fun onSuccess(file: File) {
                    Log.e(
                        "zq",
                        "压缩成功，压缩后图片位置:" + file.path + "压缩后图片大小:" + file.length() / 1024 + "KB"
                    )
                    // 文件上传
                    uploadImage(file.absolutePath)
                }

                // A compression failure does not stop the publish; the original file at path is
                // uploaded instead.
                override fun onError(e: Throwable) {
                    Log.e("zq", "压缩失败,原图上传")
                    // 文件上传
                    uploadImage(path)
                }

            }).launch()
    }

    private fun uploadImage(path: String) {
        // Uploads under the image/ prefix. Only success continues to publishPost, while failure
        // hides loading and shows a toast.
        UploadManager.getInstance().upload(
            "image/",
            path,
            object : UploadManager.UploadCallback {
                override fun progress(progress: Int) {
                    println("-----> $progress")
                }

                override fun success(url: String) {
                    println("-----> $url")
                    // 发布
                    publishPost(url)
                }

                override fun failure() {
                    println("-----> failure")
                    activity.hideLoading()
                    ToastUtils.showToast("上传失败")
                }
            }
        )
    }

    /**
     * 发布动态
     */
    private fun publishPost(url: String) {
        val params = HttpParams().apply {
            // The message is read from the input again at this point, so any edits made while
            // uploading are what gets posted.
            put("message", binding.etContent.text.toString())
            put("image", url)
            // type and state are fixed strings sent with every post.
            put("type", "1")
            put("state", "0")
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_DESTINY_POOL_RELEASE)
            .params(params)
            .accessToken(true)
            .timeStamp(true)
            .execute(object : SimpleCallBack<String>() {
                // A network or API error only hides loading and logs; the dialog stays open.
                override fun onError(e: ApiException) {
                    activity.hideLoading()
                    Log.i("====发布动态onError==", "==${e.message}")
                }

                override fun onSuccess(response: String?) {
                    activity.hideLoading()
                    Log.i("====发布动态onSuccess==", "==$response")
                    try {
                        val obj = JSONObject(response)
                        // Code 0 dismisses the dialog, and the server msg is shown whatever the
                        // code.
                        if (obj.getInt("code") == 0) {
                            ToastUtils.showToast("分享成功")
                            alertDialog.dismiss()
                        }
                        ToastUtils.showToast(obj.getString("msg"))
                    } catch (e: JSONException) {
                        // Malformed JSON is only logged; loading was already hidden above.
                        e.printStackTrace()
                    }
                }
            })
    }
}
