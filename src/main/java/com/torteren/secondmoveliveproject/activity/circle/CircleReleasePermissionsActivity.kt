/*
 * Edits three posting settings of a circle passed in the intent: a one-day switch and two
 * permission levels, free and paid, each stored as an int code. Each change is written straight
 * into circleBean, shows loading and sends the whole bean to updateCircle. The single observer on
 * updateCircleResult hides loading. On success it adopts the server's bean and snapshots it as
 * JSON in savedJson; on failure it rebuilds circleBean from that snapshot. refreshUi then redraws
 * the labels and the switch from circleBean. savedJson has to be rewritten every time a state is
 * accepted, so that a refused change rolls back to the last accepted one.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleReleasePermissionsBinding
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

/**
 * 发布权限界面
 */
class CircleReleasePermissionsActivity : BaseActivityNew() {
    /**
     * 传进来的圈子数据
     */
    private var circleBean: CircleBean? = null
    /**
     * 最后保存的圈子信息，修改失败时恢复
     */
    private var savedJson: String? = null
    /**
     * 处理更新UI数据
     */
    private lateinit var viewModel: CircleViewModel
    private lateinit var binding: CircleReleasePermissionsBinding

    /**
     * initData calls refreshUi, so binding must already be inflated, and viewModel must exist
     * before any click can send an update.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleReleasePermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleLayout)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    /**
     * 实例化viewModel，订阅圈子修改结果
     */
    private fun initViewModel() {
        viewModel = CircleViewModel()
        viewModel.updateCircleResult().observe(this) { bean ->
            hideLoading()
            if (bean.code == 0) {
                // The bean the server returns becomes the page state, replacing the locally edited
                // one.
                circleBean = bean.data as CircleBean
                // The snapshot is a JSON string, so the in-place edits that later clicks make to
                // circleBean cannot change it.
                savedJson = Gson().toJson(circleBean)
                ToastUtils.showToast("修改成功")
            } else {
                // The refused edit is undone, so the page and later requests keep the saved state.
                circleBean = Gson().fromJson(savedJson, CircleBean::class.java)
                // Loading is hidden whatever the code, because hideLoading runs before the branch.
                ToastUtils.showToast(bean.msg)
            }
            // 刷新UI
            refreshUi()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { view -> this.onBackClick(view) }
        // 切换isOneDay开关
        binding.ivOneDaySwitch.setOnClickListener { view -> this.onOneDayToggleClick(view) }
        // 打开付费限制列表
        binding.payLimitLayout.setOnClickListener { view -> this.onPayLimitClick(view) }
        // 打开免费限制列表
        binding.freeLimitLayout.setOnClickListener { view -> this.onFreeLimitClick(view) }
    }

    /**
     * The toggle maps 1 to 2 and any other value to 1, so 2 becomes 1 and 0 also becomes 1.
     */
    private fun onOneDayToggleClick(view: View) {
        // 数据修改
        circleBean!!.isOneDay = if (circleBean!!.isOneDay == 1) 2 else 1
        // Loading stays visible until the updateCircleResult observer answers.
        showLoading()
        // 上传服务器
        viewModel.updateCircle(circleBean!!)
    }

    /**
     * true selects the free-post limit (trendsFreeLimits) in showPermissionDialog.
     */
    private fun onFreeLimitClick(view: View) {
        // 打开免费限制列表
        showPermissionDialog(true)
    }

    /**
     * false selects the paid-post limit (trendsPayLimits).
     */
    private fun onPayLimitClick(view: View) {
        // 打开付费限制列表
        showPermissionDialog(false)
    }

    /**
     * 初始化数据，读取传入的圈子信息并刷新页面
     */
    private fun initData() {
        // 获取意图传进来的圈子信息
        if (intent.getSerializableExtra("data") != null) {
            // Nothing is loaded or drawn when the extra is absent.
            circleBean = intent.getSerializableExtra("data") as CircleBean
            // The first snapshot is taken here, so a refused first edit falls back to the intent's
            // values.
            savedJson = Gson().toJson(circleBean)
            // 刷新页面
            refreshUi()
        }
    }

    /**
     * 刷新页面
     */
    private fun refreshUi() {
        // Nothing is redrawn while circleBean is null.
        if (circleBean != null) {
            // Codes 1 to 3 get their own labels; any other code, 4 included, shows the fourth
            // label. For example, code 3 shows the third label.
            binding.tvFreeLimit.text = when (circleBean!!.trendsFreeLimits) {
                1 -> "所有人"
                2 -> "仅圈主"
                3 -> "圈主，合伙人"
                else -> "圈主，合伙人，管理"
            }
            binding.tvPayLimit.text = when (circleBean!!.trendsPayLimits) {
                1 -> "所有人"
                2 -> "仅圈主"
                3 -> "圈主，合伙人"
                else -> "圈主，合伙人，管理"
            }
            // Only 1 draws the open switch; every other value draws the closed one.
            if (circleBean!!.isOneDay == 1) {
                binding.ivOneDaySwitch.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivOneDaySwitch.setImageResource(R.drawable.mine_switch_close)
            }
        }
    }

    /**
     * Handles a pick from the list dialog. As a nested class it can write the activity's private
     * circleBean and call viewModel directly; isFreeLimit selects which of the two fields it
     * writes.
     */
    class PermissionPickListener(
        private val isFreeLimit: Boolean,
        private val activity: CircleReleasePermissionsActivity
    ) : ListPickerDialog.OnItemSelectedListener {
        override fun onItemSelected(item: String) {
            // This is the reverse of refreshUi's mapping. For example, the third label gives 3,
            // and the fourth label, like any unknown text, gives 4, which refreshUi draws back as
            // the fourth label.
            val index = when (item) {
                "所有人" -> 1
                "仅圈主" -> 2
                "圈主，合伙人" -> 3
                else -> 4
            }
            if (isFreeLimit) {
                activity.circleBean!!.trendsFreeLimits = index
            } else {
                activity.circleBean!!.trendsPayLimits = index
            }
            // 上传服务器
            activity.showLoading()
            // Takes the same path as the one-day toggle, so success or rollback is handled by the
            // single observer.
            activity.viewModel.updateCircle(activity.circleBean!!)
        }
    }

    /**
     * 展示Dialog的方法
     */
    private fun showPermissionDialog(isFreeLimit: Boolean) {
        // 创建列表Dialog，并绑定视图
        val listPicker = ListPickerDialog(this)
        // 设置字典数据
        listPicker.setData(arrayListOf("所有人", "仅圈主", "圈主，合伙人", "圈主，合伙人，管理"))
        // Both limit lists share this title; only isFreeLimit tells them apart.
        listPicker.binding.tvTitle.text = "发帖权限"
        // 设置列表选择回调
        listPicker.setOnItemClickListener(PermissionPickListener(isFreeLimit, this))
        // The options are fixed and match the four labels that refreshUi writes.
        listPicker.dialog.show()
    }

    private fun initView() {

    }
}
