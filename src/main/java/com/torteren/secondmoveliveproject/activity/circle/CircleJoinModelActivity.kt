/*
 * Lets the user choose how a circle is joined: mode 0, or mode 1 with a price. The CircleBean
 * arrives as the "data" intent extra, and initData picks the starting mode from its isMoney.
 * updateJoinMode keeps joinMode, the two tabs and the price row in step. Saving in mode 0 only
 * closes the screen; mode 1 writes the price into the bean and sends it through CircleViewModel,
 * whose updateCircleResult observer posts a CircleInfoChangeEvent and closes the screen on code 0.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleJoinModelBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class CircleJoinModelActivity : BaseActivityNew() {

    private lateinit var binding: CircleJoinModelBinding
    private lateinit var viewModel: CircleViewModel

    private var circleBean: CircleBean? = null

    /**
     * Set only through updateJoinMode; the save click reads it to decide whether anything is sent.
     */
    private var joinMode = 0 // 0=免费加入圈子, 1=付费加入圈子

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleJoinModelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleLayout)
        initViewModel()
        initListener()
        initView()
        // initData runs after binding is inflated, so the views exist when updateJoinMode touches
        // them.
        initData()
    }

    private fun initView() {
    }

    private fun initData() {
        val bean = intent.getSerializableExtra("data")
        // Without the extra, circleBean stays null and joinMode keeps its default of 0.
        if (bean != null) {
            circleBean = bean as CircleBean?
            if (circleBean!!.isMoney == 2) {
                binding.etMoney.setText(circleBean!!.moneyNum)
                updateJoinMode(1)
            } else {
                updateJoinMode(0)
            }
        }

    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvFree.setOnClickListener {
            // A circle with isMoney 2 cannot switch back to mode 0; the click only shows a toast.
            if (circleBean!!.isMoney == 2) {
                ToastUtils.show("\u5f53\u524d\u4e3a\u4ed8\u8d39\u5708\u4e0d\u53ef\u4fee\u6539\u5708\u5b50\u7c7b\u578b")
                return@setOnClickListener
            }
            updateJoinMode(0)
        }

        binding.tvPaid.setOnClickListener {
            // No check is made here, so any circle can move to mode 1.
            updateJoinMode(1)
        }

        binding.tvSave.setOnClickListener {
            // Mode 0 sends no update; the screen just closes with the bean unchanged.
            if (joinMode == 0) {
                finish()
            } else {
                showLoading()
                // Saving in paid mode sets isMoney to 2, cycleNum to 1 and the trimmed price text;
                // the result arrives through the updateCircleResult observer.
                circleBean?.isMoney = 2
                circleBean?.cycleNum = 1
                circleBean?.moneyNum = binding.etMoney.text.toString().trim()
                viewModel.updateCircle(circleBean!!)
            }
        }
    }

    private fun initViewModel() {
        viewModel = CircleViewModel()

        // 修改圈子结果
        viewModel.updateCircleResult().observe(this) { result: WrapperBean ->
            hideLoading()
            // Code 0 counts as success. The event carries the same bean the save click changed, so
            // receivers see the new price; any other code shows the returned msg and keeps the
            // screen open.
            if (result.code == 0) {
                EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
                finish()
            } else {
                ToastUtils.show(result.msg)
            }
        }
    }

    private fun updateJoinMode(mode: Int) {
        joinMode = mode
        // Only 0 selects mode 0; any other value falls into the mode 1 branch, which blanks the
        // other tab's text and bolds the chosen one.
        if (mode == 0) {
            // 免费模式
            binding.llMoney.visibility = View.GONE
            binding.tvFree.text = "\u514d\u8d39\u52a0\u5165\u5708\u5b50"
            binding.tvPaid.text = ""
            binding.tvFree.setTypeface(null, Typeface.BOLD)
            binding.tvPaid.setTypeface(null, Typeface.NORMAL)
        } else {
            // 付费模式
            binding.llMoney.visibility = View.VISIBLE
            binding.tvFree.text = ""
            binding.tvPaid.text = "\u4ed8\u8d39\u52a0\u5165\u5708\u5b50"
            binding.tvFree.setTypeface(null, Typeface.NORMAL)
            binding.tvPaid.setTypeface(null, Typeface.BOLD)
        }
    }
}
