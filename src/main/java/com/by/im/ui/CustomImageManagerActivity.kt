/*
 * Lets the user manage a grid of custom sticker images. The grid loads for the current user, and
 * the user can add one picked image, which is compressed, uploaded and then registered by URL. A
 * select mode deletes the chosen images in one request. Each add or delete success reloads the
 * list through the view model, and the list observer rebuilds the adapter with an add tile at
 * position 0. The width and height fields carry the picked image's size from the picker callback
 * to the add request.
 */
package com.by.im.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.by.im.adapter.ImageAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.CustomImageBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.ActivityCustomImageManagerBinding
import com.torteren.secondmoveliveproject.dialog.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.ImageFilterConfig
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.upload.InitCallback
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.viewmodel.ChatViewModel
import com.upload.sdk.core.manager.UploadManager
import com.xiangyu.xyapp.R
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class CustomImageManagerActivity : BaseActivityNew(){
    private lateinit var viewModel: ChatViewModel
    lateinit var adapter: ImageAdapter
    private lateinit var binding: ActivityCustomImageManagerBinding
    /**
     * Toggled by the manage button and passed to the adapter as its edit mode, so the two stay in
     * step.
     */
    private var selectMode: Boolean = false
    /**
     * Set from the picked media before compression and sent unchanged with the add request, so
     * they describe the original image, not the compressed file.
     */
    var width: Int = 0
    var height: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomImageManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.layoutTop)
        // Observers are registered first and the adapter is built in initView before initData
        // starts the first load, so onImageListLoaded always has an adapter to fill.
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initViewModel() {
        viewModel = ChatViewModel()
        viewModel.addImageData.observe(this) { bean ->
            onAddImageResult(bean)
        }
        viewModel.imageListData.observe(this) { bean ->
            onImageListLoaded(bean)
        }
        viewModel.deleteImageData.observe(this) { bean ->
            onDeleteResult(bean)
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { view ->
            onBackClick(view)
        }
        binding.tvManage.setOnClickListener { view ->
            onManageClick(view)
        }
        binding.tvDelete.setOnClickListener { view ->
            onDeleteClick(view)
        }
    }

    private fun initView() {
        // A blank CustomImageBean at index 0 stands for the add tile; onImageListLoaded re-adds it
        // after every clear to keep that position.
        adapter = ImageAdapter(this)
        // 首项为添加按钮
        adapter.dataList.add(CustomImageBean())
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(GridLayoutManager(this, 4))
        adapter.setOnItemListener(object : ImageAdapter.Listener {
            override fun onAddClick() {
                openImagePicker()
            }

            override fun onSelectChanged() {
                // The title shows the selection count, for example 3 selected images give
                // "已选择3个表情".
                binding.tvTitle.setText("已选择" + adapter.selectedMap.size + "个表情")
                showDeleteButton()
            }
        })
    }

    /** The delete button is enabled only while at least one image is selected, and counts them. */
    private fun showDeleteButton() {
        if (adapter.selectedMap.isEmpty()) {
            binding.tvDelete.setTextColor(resources.getColor(R.color.gray_400))
            binding.tvDelete.setEnabled(false)
        } else {
            binding.tvDelete.setTextColor(resources.getColor(R.color.red))
            binding.tvDelete.setEnabled(true)
        }
        // The label always carries the count, so an empty selection reads "删除（0）" on a disabled
        // button.
        binding.tvDelete.setText("删除（" + adapter.selectedMap.size + "）")
    }

    private fun initData() {
        // The result arrives asynchronously through imageListData and is handled in
        // onImageListLoaded.
        viewModel.loadCustomImages(UserManager.getUserInfo(this).data.id)
    }

    private fun openImagePicker() {
        // One image at most, with GIFs allowed; cancelling does nothing.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageFilterConfig.createEngine())
            .setMaxSelectNum(1)
            .isGif(true)
            .forResult(object :
                OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) {
                        return
                    }
                    val media = result[0]
                    // compressPath is preferred over realPath, and if neither is set the path
                    // stays empty and nothing is compressed or uploaded.
                    var picturePath = ""
                    if (!TextUtils.isEmpty(media.compressPath)) {
                        picturePath = media.compressPath
                    } else if (!TextUtils.isEmpty(media.realPath)) {
                        picturePath = media.realPath
                    } else if (!TextUtils.isEmpty(media.realPath)) {
                        picturePath = media.realPath
                    }
                    if (!TextUtils.isEmpty(picturePath)) {
                        width = media.width
                        height = media.height
                        compressAndUpload(picturePath)
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * 压缩并上传图片
     */
    private fun compressAndUpload(path: String) {
        // Files under 200 KB are left as they are, and a compression error falls back to the
        // original path, so the upload goes ahead either way.
        Luban.with(this)
            .load(File(path))
            .ignoreBy(200)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onSuccess(file: File) {
                    initUploaderAndUpload(file.getAbsolutePath())
                }

                override fun onError(throwable: Throwable) {
                    initUploaderAndUpload(path)
                }
            }).launch()
    }

    /**
     * 初始化上传器并上传图片
     */
    private fun initUploaderAndUpload(path: String) {
        // The uploader is initialised before every upload, and the upload starts only from the
        // success callback.
        UploadManager.getInstance().init(object : InitCallback() {
            override fun initSucess() {
                super.initSucess()
                uploadImage(path)
            }

            // On init failure nothing is uploaded and the upload failure message is shown.
            override fun initFail() {
                super.initFail()
                ToastUtils.show("上传失败")
            }
        })
    }

    /**
     * 实际上传图片
     */
    private fun uploadImage(path: String) {
        UploadManager.getInstance().upload("image/", path, object : UploadManager.UploadCallback {
            override fun progress(progress: Int) {
                println("-----> $progress")
            }

            override fun success(url: String) {
                println("-----> $url")

                // The type code comes from the text after the last dot, for example "…/a.gif"
                // gives ".gif", which maps to 2, and any other extension maps to 1.
                val extension = url.substring(url.lastIndexOf("."))

                viewModel.addCustomImage(
                    UserManager.getUserInfo(this@CustomImageManagerActivity).data.id,
                    url, if (extension == ".gif") 2 else 1, width, height
                )
            }

            override fun failure() {
                println("-----> failure")
                ToastUtils.show("上传失败")
            }
        })
    }

    private fun onAddImageResult(bean: WrapperBean) {
        // Code 0 means success; the list is then reloaded from the server rather than the new
        // image being inserted locally.
        if (bean.code == 0) {
            viewModel.loadCustomImages(UserManager.getUserInfo(this).data.id)
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onImageListLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            // The list is cleared and the add tile re-added first, so server items always follow
            // index 0 in the order received.
            adapter.dataList.clear()
            adapter.dataList.add(CustomImageBean())
            adapter.dataList.addAll(bean.data as List<CustomImageBean>)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onDeleteResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // The selection is cleared and the delete button reset before the reload, because the
            // old selected entries would not match the rebuilt list.
            adapter.selectedMap.clear()
            showDeleteButton()
            viewModel.loadCustomImages(UserManager.getUserInfo(this).data.id)
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onManageClick(view: View) {
        selectMode = !selectMode
        // Leaving select mode also clears the selection and restores the default title, so
        // re-entering starts with nothing selected.
        if (selectMode) {
            binding.layoutDelete.setVisibility(View.VISIBLE)
            binding.tvManage.setText("取消")
        } else {
            binding.layoutDelete.setVisibility(View.GONE)
            binding.tvManage.setText("整理")
            binding.tvTitle.setText("添加的单个表情")
            adapter.selectedMap.clear()
            showDeleteButton()
        }
        adapter.setEditMode(selectMode)
        // A full refresh redraws every cell for the new edit mode.
        adapter.notifyDataSetChanged()
    }

    private fun onDeleteClick(view: View) {
        // The dialog is shown first and then filled in; only the confirm button starts the delete.
        val dialog = ConfirmDialog(this)
        dialog.alertDialog.show()
        dialog.binding.tvContent.setText("确定删除当前选中图片？")
        dialog.binding.btnConfirm.setOnClickListener { view1 ->
            onDeleteConfirmed(dialog, view1)
        }
    }

    private fun onDeleteConfirmed(dialog: ConfirmDialog, view: View?) {
        // Builds a comma-separated id list by prefixing each id with a comma and dropping the
        // first character, for example ids 5 and 9 give ",5,9" and then "5,9". This relies on at
        // least one selected entry, which the delete button's enabled state requires.
        val iterator = adapter.selectedMap.entries.iterator()
        var prefixedIds = ""
        while (iterator.hasNext()) {
            prefixedIds = prefixedIds + "," + iterator.next().value.id
        }
        val muid = UserManager.getUserInfo(this).data.id
        val ids = prefixedIds.substring(1)

        viewModel.deleteCustomImages(muid, ids)
        // The dialog closes right after the request is sent, before onDeleteResult reports the
        // outcome.
        dialog.alertDialog.dismiss()
    }
}
