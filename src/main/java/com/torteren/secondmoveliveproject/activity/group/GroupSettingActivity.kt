/*
 * Edits an existing group's settings from the GroupInfoBean passed as the "data" extra. initData
 * fills the form from that bean, and for role 2 it also asks GroupCheckViewModel for statistics
 * and the join-apply count, whose LiveData results reach onStatisticsLoaded and
 * onStatusCountChanged. Choosing an avatar runs a chain of gallery pick, Luban compression,
 * UploadManager init and upload, which leaves the uploaded URL in avatarUrl. saveGroupInfo gathers
 * the form and avatar into one map for updateGroup, and onUpdateResult closes the screen when the
 * server returns code 0.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.upload.sdk.core.manager.UploadManager
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.adapter.circle.CircleStatisticsAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupStatisticsBean
import com.torteren.secondmoveliveproject.databinding.GroupSettingBinding
import com.torteren.secondmoveliveproject.dialog.circle.TagPickDialog
import com.torteren.secondmoveliveproject.viewmodel.GroupCheckViewModel
import com.torteren.secondmoveliveproject.utils.ImageFilterConfig
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.utils.upload.InitCallback
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @Description 商圈设置
 */
class GroupSettingActivity : BaseActivityNew() {
    /**
     * Inflated in onCreate before any init step, since every later step reads views through it.
     */
    private lateinit var binding: GroupSettingBinding

    private lateinit var viewModel: GroupCheckViewModel
    private lateinit var adapter: CircleStatisticsAdapter
    /**
     * Stays null until initData reads the extra; while null, the save map carries no groupId or
     * groupHeads and the child screens get a null "data" extra.
     */
    private var groupInfo: GroupInfoBean? = null

    /**
     * Real path of the picked gallery item, handed on to compression.
     */
    var selectedPath: String = ""
    /**
     * Empty until an upload succeeds; saveGroupInfo resends the existing groupHeads while it is
     * blank.
     */
    var avatarUrl: String = ""
    /**
     * Lets onResume tell the resume that follows onCreate apart from later ones.
     */
    private var isFirst = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)

        // initViewModel and initView must run before initData, because initData calls the lateinit
        // viewModel and results may fill the lateinit adapter.
        initViewModel()
        initView()
        initListener()
        initData()
    }

    private fun initViewModel() {
        viewModel = GroupCheckViewModel()
        // Observers are tied to this activity's lifecycle, so results are delivered on the main
        // thread while it is active.
        viewModel.updateGroupResult().observe(this) { onUpdateResult(it) }
        viewModel.joinApplyCount().observe(this) { onStatusCountChanged(it) }
        viewModel.statisticsResult().observe(this) { onStatisticsLoaded(it) }
    }

    private fun initView() {
        adapter = CircleStatisticsAdapter()
        binding.rvStatistics.adapter = adapter
        // Three columns, so the six statistics entries fill two rows.
        binding.rvStatistics.layoutManager = GridLayoutManager(this, 3)
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { saveGroupInfo() }
        binding.payTypeLayout.setOnClickListener { showPayTypeDialog() }
        binding.ivAvatar.setOnClickListener { pickAvatar() }

        binding.checkJoinLayout.setOnClickListener {
            // Each child screen gets the same groupInfo under the "data" key that initData reads.
            startActivity(Intent(this, GroupCheckJoinActivity::class.java).putExtra("data", groupInfo))
        }

        binding.manageLayout.setOnClickListener {
            startActivity(Intent(this, GroupManageActivity::class.java).putExtra("data", groupInfo))
        }

        binding.memberLayout.setOnClickListener {
            startActivity(Intent(this, GroupMemberActivity::class.java).putExtra("data", groupInfo))
        }
    }

    private fun initData() {
        (intent.getSerializableExtra("data") as GroupInfoBean?)?.let { bean ->
            groupInfo = bean
            // Inside this let groupInfo was just set to bean, so the non-null assertions cannot
            // fail here.
            binding.etGroupName.setText(groupInfo!!.minGroupName)
            binding.etContent.setText(groupInfo!!.content)
            binding.etMaleFee.setText(groupInfo!!.nanMoney)
            binding.etFemaleFee.setText(groupInfo!!.nvMoney)
            // Only isMoney 2 shows the paid label and reveals the fee fields, matching what
            // saveGroupInfo sends.
            binding.tvPayType.setText(if (groupInfo!!.isMoney == 2) "付费" else "免费")

            if (groupInfo!!.isMoney == 2) {
                binding.feeLayout.isVisible = true
                binding.feeNoticeLayout.isVisible = true
            }

            ImageLoader.loadImage(groupInfo!!.groupHeads, binding.ivAvatar)
            binding.tvShopId.setText("店铺ID：${groupInfo!!.shortId}")

            // Only role 2 shows the statistics panel and fires both requests; other roles leave
            // the panel at its layout default.
            if (bean.role == 2) {
                binding.statisticsLayout.isVisible = true
                // The request carries the current user's id and the group id under the key
                // societyId.
                viewModel.requestStatistics(HashMap<String, Any>().apply {
                    put("userId", getUserInfo().id)
                    put("societyId", bean.id)
                })
                viewModel.requestJoinApplyCount(bean.id)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes straight after onCreate, where initData has already requested the
        // owner's join-apply count, so only later resumes refresh it. This keeps the red dot current
        // after returning from GroupCheckJoinActivity.
        if (isFirst) {
            isFirst = false
        } else {
            groupInfo?.takeIf { it.role == 2 }?.let { viewModel.requestJoinApplyCount(it.id) }
        }
    }

    private fun saveGroupInfo() {
        val params = HashMap<String, Any>().apply {
            put("minGroupName", binding.etGroupName.text.toString().trim())
            put("userId", UserManager.getInstance(this@GroupSettingActivity).data.id)

            // isShown is true only when feeLayout and all its ancestors are visible, so paid mode
            // follows the visibility set by initData or the pay-type dialog. Example: paid with
            // male fee "30" and female fee blank sends nanMoney "30" as a String, nvMoney 0 as an
            // Int, and isMoney "2".
            if (binding.feeLayout.isShown) {
                // An empty fee is sent as the number 0
                val nanMoney = binding.etMaleFee.text.toString().trim()
                if (nanMoney.isBlank()) {
                    put("nanMoney", 0)
                } else {
                    put("nanMoney", nanMoney)
                }

                val nvMoney = binding.etFemaleFee.text.toString().trim()
                if (nvMoney.isBlank()) {
                    put("nvMoney", 0)
                } else {
                    put("nvMoney", nvMoney)
                }

                put("isMoney", "2")
            } else {
                put("nanMoney", "0")
                put("nvMoney", "0")
                put("isMoney", "1")
            }

            groupInfo?.let {
                put("groupId", it.id)

                // Example: with no upload this session avatarUrl is "", so the group's current
                // groupHeads is sent unchanged.
                if (avatarUrl.isBlank()) {
                    put("groupHeads", it.groupHeads)
                } else {
                    put("groupHeads", avatarUrl)
                }
            }

            put("content", binding.etContent.text.toString().trim())
        }
        // The answer comes back through updateGroupResult to onUpdateResult.
        viewModel.updateGroup(params)
    }

    private fun showPayTypeDialog() {
        // The tapped label is copied into tvPayType, and fee visibility is switched to match it.
        TagPickDialog(this).run {
            setData(arrayListOf<String>().apply {
                add("免费")
                add("付费")
            })
            setOnTagSelectedListener(object : TagPickDialog.OnTagSelectedListener {
                override fun onTagSelected(bean: String) {
                    binding.tvPayType.text = bean
                    // Choosing the free option hides and clears both fee fields, so switching back
                    // to paid shows blank fields, which saveGroupInfo then sends as 0.
                    if (TextUtils.equals("免费", bean)) {
                        binding.feeLayout.isVisible = false
                        binding.feeNoticeLayout.isVisible = false
                        binding.etFemaleFee.setText("")
                        binding.etMaleFee.setText("")
                    } else {
                        binding.feeLayout.isVisible = true
                        binding.feeNoticeLayout.isVisible = true
                    }
                }
            })
            dialog.show()
        }
    }

    private fun pickAvatar() {
        // Exactly one image: minimum and maximum selection are both 1.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageFilterConfig.createEngine())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // With a one-item limit the loop leaves selectedPath as that single item's
                    // realPath.
                    for (media in result) {
                        selectedPath = media.realPath
                    }
                    compressFile(selectedPath)
                }

                override fun onCancel() {

                }
            })
    }

    private fun compressFile(path: String) {
        Luban.with(this).run {
            load(File(path))
            // Threshold in KB below which Luban leaves the file uncompressed.
            ignoreBy(200)
            setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e("zq", "开始压缩")
                }

                // The compressed file's path, not the original, is what gets uploaded.
                override fun onSuccess(file: File) {
                    Log.e(
                        "zq",
                        "压缩成功，压缩后图片位置:${file.path}压缩后图片大小:${file.length() / 1024}KB"
                    )
                    initUpload(file.path)
                }

                // On a compression error the original file at path is uploaded instead, so the
                // avatar change still goes ahead.
                override fun onError(e: Throwable) {
                    Log.e("zq", "压缩失败,原图上传")
                    initUpload(path)
                }

            })
            launch()
        }
    }

    private fun initUpload(path: String) {
        // UploadManager is initialized before each upload, and the upload starts only from
        // initSucess.
        UploadManager.getInstance().init(object : InitCallback() {
            override fun initSucess() {
                super.initSucess()
                uploadFile(path)
            }

            override fun initFail() {
                super.initFail()
                hideLoading()
            }
        })
    }

    private fun uploadFile(path: String) {
        UploadManager.getInstance().upload(
            "image/",
            path,
            object : UploadManager.UploadCallback {
                override fun progress(progress: Int) {
                    println("-----> $progress")
                }

                override fun success(url: String) {
                    println("-----> $url    ${Thread.currentThread().name}")
                    hideLoading()
                    // The log prints the callback thread's name, and both avatarUrl and the image
                    // view are set inside runOnUiThread, so a later save picks up this URL.
                    runOnUiThread { avatarUrl = url;ImageLoader.loadImage(url, binding.ivAvatar) }
                }

                override fun failure() {
                    ToastUtils.showToast("获取图片失败,请重试")
                    hideLoading()
                }
            })
    }

    private fun onUpdateResult(bean: WrapperBean) {
        // Code 0 means saved and closes the screen; any other code shows msg only when it is
        // non-blank, otherwise nothing happens.
        if (bean.code == 0) {
            ToastUtils.showToast("修改成功")
            finish()
        } else if (!bean.msg.isNullOrBlank()) {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onStatusCountChanged(bean: WrapperBean) {
        if (bean.code == 0) {
            // data is cast to Number; a count above zero shows the red dot, and zero or below
            // hides it.
            if ((bean.data as Number).toInt() > 0) {
                binding.joinApplyDot.isVisible = true
            } else {
                binding.joinApplyDot.isVisible = false
            }
        }
    }

    private fun onStatisticsLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            (bean.data as GroupStatisticsBean).run {
                // Cleared first so that repeated loads replace the six entries rather than append
                // to them.
                adapter.items.clear()
                adapter.items.add(CircleStatisticsAdapter.StatisticsItem("全部付费用户", allPayUser ?: "0"))
                adapter.items.add(CircleStatisticsAdapter.StatisticsItem("店铺人数", userNum ?: "0"))
                adapter.items
                    .add(CircleStatisticsAdapter.StatisticsItem("直营收益", directSaleMoney ?: "0"))
                adapter.items.add(CircleStatisticsAdapter.StatisticsItem("分销收益", disMoney ?: "0"))
                adapter.items
                    .add(CircleStatisticsAdapter.StatisticsItem("昨日收益", yesterdayMoneyBySociety ?: "0"))
                adapter.items
                    .add(
                        CircleStatisticsAdapter.StatisticsItem(
                            "过去七日收益",
                            sevenDayMoneyBySociety ?: "0"
                        )
                    )
                // A full refresh, since the whole list was rebuilt.
                adapter.notifyDataSetChanged()
            }
        } else {
            // On a non-zero code the previous entries stay in the grid and only the message is
            // shown.
            ToastUtils.showToast(bean.msg.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object

}
