/*
 * Lets the user reply to a DestinyPoolBean entry with text plus a photo, then delivers the reply
 * as a custom Tencent IM C2C message and opens the chat. The flow is a chain of callbacks. The
 * reply button submits the text through DestinyPoolViewModel, and a 200 result triggers a
 * can-reply check. A 200 there shows loading and initialises the uploader, which compresses the
 * picked image with Luban, uploads it, and sends the message with the returned URL. imagePath is
 * the state shared by the picker and every later step. Upload-init, upload and send failures hide
 * the loading indicator, while a compression error falls back to uploading the original file.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import com.by.im.message.ImDestinyPoolMessage
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.bean.DestinyPoolBean
import com.torteren.secondmoveliveproject.databinding.DestinyPoolReplyBinding
import com.torteren.secondmoveliveproject.viewmodel.DestinyPoolViewModel
import com.torteren.secondmoveliveproject.utils.AuthUtils
import com.torteren.secondmoveliveproject.utils.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.ImageFilterConfig
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.utils.upload.InitCallback
import com.upload.sdk.core.manager.UploadManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.io.File
import java.util.ArrayList
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class DestinyPoolReplyDialog(act: BaseActivity, destinyPoolBean: DestinyPoolBean) {
    val activity: BaseActivity = act
    val bean = destinyPoolBean
    val dialog: AlertDialog
    val binding: DestinyPoolReplyBinding = DestinyPoolReplyBinding.inflate(activity.layoutInflater)
    /**
     * An empty string means no photo has been picked. It is set only by the picker result, and it
     * gates both submitting the text and the can-reply step.
     */
    var imagePath = ""
    /**
     * Assigned in observeViewModel, which init calls before any click listener can use it.
     */
    lateinit var viewModel: DestinyPoolViewModel

    init {
        dialog = DialogUtils.createDialog(activity, binding.root, 60, false)
        // Must stay ahead of the listeners below, since the reply button calls into viewModel.
        observeViewModel()
        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Only VIP users may open the sender's profile
        binding.ivAvatar.setOnClickListener {
            if (TextUtils.equals(UserManager.getUserInfo(activity).data.vipMap.isVip, "1")) {
                activity.startActivity(Intent(activity, PersonalDetailsActivityCSSJ::class.java).putExtra("userid", bean.userid.toString())
                    .putExtra("isSelfOrOther", "other"))
            } else {
                activity.startActivity(Intent(activity, VipNewActivity::class.java))
            }
        }

        binding.tvReply.setOnClickListener {
            // A user who is not logged in gets no feedback here; the click is simply ignored.
            if (!AuthUtils.isLogin()) {
                return@setOnClickListener
            }

            // Checks the trimmed text, so a whitespace-only reply is refused too.
            if (TextUtils.isEmpty(binding.etReply.text.toString().trim())) {
                ToastUtils.show("请填写回复内容")
                return@setOnClickListener
            }

            // Without a picked photo the picker is opened instead of submitting
            if (!TextUtils.isEmpty(imagePath)) {
                // Sends the untrimmed text along with the current user's id. Only the emptiness
                // check above uses the trimmed form.
                viewModel.submitReplyText(binding.etReply.text.toString(), UserManager.getUserInfo(activity).data.id)
            } else {
                requestPermissionsAndPick()
            }
        }

        binding.ivImage.setOnClickListener {
            requestPermissionsAndPick()
        }

        binding.etReply.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val trim = s.toString().trim { it <= ' ' }
                if (trim.isNotEmpty()) {
                    binding.tvCount.text = "${trim.length}/200"
                } else {
                    binding.tvCount.text = "0/200"
                }
            }

        })

        ImageLoader.loadAvatar(bean.pic, binding.ivAvatar)
        binding.tvName.text = bean.nick
        binding.tvContent.text = bean.message
    }

    private fun observeViewModel() {
        viewModel = DestinyPoolViewModel()
        // Both observers are bound to the activity as owner. A 200 moves on to the can-reply check
        // keyed by bean.tengxuncode, the same id the IM message is later sent to. Any other status
        // hides the loading indicator.
        viewModel.replyTextResult().observe(activity) { t ->
            if (t.status == 200) {
                if (!TextUtils.isEmpty(imagePath)) {
                    viewModel.checkCanReply(bean.tengxuncode)
                } else {
                    ToastUtils.show("请拍摄照片")
                }
            } else {
                activity.hideLoading()
            }
        }

        // Only statuses 200 and 1002 are handled. A 200 starts the loading indicator and the
        // upload chain. A 1002 shows a ConfirmDialog whose confirm action does nothing.
        viewModel.canReplyResult().observe(activity) { t ->
            if (t.status == 200) {
                activity.showLoading("回复...")
                initUploader()
            } else if (t.status == 1002) {
                ConfirmDialog(activity).apply {
                    setListener(object: ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {}
                    })
                }.create().show()
            }
        }
    }

    private fun openImagePicker() {
        // Opens the gallery for a single image. A cancel leaves imagePath and the preview
        // unchanged.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageFilterConfig.createEngine())
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {

                }

                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Index 0 is the only entry because the selection limit is 1. The real path is
                    // later wrapped in a File for compression.
                    imagePath = result[0].realPath
                    ImageLoader.loadImage(imagePath, binding.ivImage)
                }
            })
    }

    private fun requestPermissionsAndPick() {
        // The camera permission is asked first. If it is refused, storage is never requested, and
        // the picker opens only when both are granted.
        val cameraGranted = activity.requestCameraPermission()
        if (!cameraGranted) {
            return
        }
        val storageGranted = activity.requestStoragePermission()

        if (cameraGranted && storageGranted) {
            openImagePicker()
        }
    }

    private fun initUploader() {
        // Compression starts only in initSucess, so an upload is never attempted before
        // UploadManager has initialised.
        UploadManager.getInstance()
            .init(object : InitCallback() {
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
        // With ignoreBy(200), Luban leaves files under 200 KB uncompressed. Either way the result
        // reaches onSuccess and is uploaded.
        Luban.with(activity)
            .load(File(path))
            .ignoreBy(200)
            .setCompressListener(object: OnCompressListener {
                override fun onStart() {
                    Log.e("zq", "开始压缩")
                }

                override fun onSuccess(file: File) {
                    val compressedFilePath = file.path
                    Log.e("zq", "压缩成功，压缩后图片位置:$compressedFilePath" + "压缩后图片大小:${file.length() / 1024}KB")
                    uploadImageFile(file.absolutePath)
                }

                // The original file is uploaded instead, so the reply still goes out when
                // compression fails.
                override fun onError(e: Throwable) {

                    Log.e("zq", "压缩失败,原图上传")
                    uploadImageFile(path)
                }
            })
            .launch()
    }

    private fun uploadImageFile(filePath: String) {
        // On success, the returned URL becomes the reply icon of the IM message. On failure,
        // loading is hidden and a toast is shown.
        UploadManager.getInstance().upload("image/",filePath, object : UploadManager.UploadCallback {
            override fun progress(progress: Int) {
                println("-----> $progress")
            }

            override fun success(url: String) {
                println("-----> $url")
                sendReplyMessage(url)
            }

            override fun failure() {
                println("-----> failure")
                activity.hideLoading()
                ToastUtils.show("上传失败")
            }
        })
    }

    private fun sendReplyMessage(replyIcon: String) {
        // Pairs the original entry's text and image with the typed reply and the uploaded image
        // URL. The result is serialised to JSON by Gson and sent as the custom message bytes.
        val message = ImDestinyPoolMessage()
        message.setSendText(bean.message)
        message.setSendIcon(bean.image)
        message.setReplyText(binding.etReply.text.toString())
        message.setReplyIcon(replyIcon)
        val json = Gson().toJson(message)
        // Sent one-to-one to the entry's author, whose IM id is bean.tengxuncode. On error, the
        // dialog stays open with the typed reply.
        V2TIMManager.getInstance().sendC2CCustomMessage(json.toByteArray(), bean.tengxuncode, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onError(code: Int, desc: String) {
                Log.i("====sendDynamicReply===", code.toString() + "==" + desc.toString())
                activity.hideLoading()
            }

            override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                // On success, the dialog is dismissed and loading hidden before the chat with the
                // author opens, under the author's nickname.
                dialog.dismiss()
                activity.hideLoading()
                ChatActivity.startChat(activity, bean.tengxuncode.toString(), bean.nick.toString())
            }
        })
    }
}
