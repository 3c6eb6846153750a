/*
 * Edits a circle's guard settings: an on/off switch and three text fields for month, year and
 * eternity. initData fills the switch and the fields from the CircleBean passed as the "data"
 * extra. Saving writes the entered values back into that same bean, then sends them through
 * CircleViewModel.modifyGuard. On success, onSaveResult posts a CircleInfoChangeEvent carrying the
 * updated bean on EventBus, then closes the screen.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleGuardModifyBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class CircleGuardModifyActivity : BaseActivityNew() {

    private lateinit var binding: CircleGuardModifyBinding
    private lateinit var viewModel: CircleViewModel
    private var circleBean: CircleBean? = null
    /**
     * Holds 1 for on and 2 for off; it starts as 1 when no "data" extra is passed.
     */
    private var switchState: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleGuardModifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewModel() {
        viewModel = CircleViewModel()
        viewModel.getModifyGuardData().observe(this) { bean ->
            onSaveResult(bean)
        }
    }

    private fun onSaveResult(bean: WrapperBean) {
        // Any result, success or failure, clears the loading state.
        hideLoading()
        if (bean.code == 0) {
            // The event carries the bean as changed in onSaveClick, so listeners see the new guard
            // values.
            EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
            ToastUtils.showToast("修改成功")
            finish()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        binding.ivSwitch.setOnClickListener {
            onSwitchClick(it)
        }
        binding.tvSave.setOnClickListener {
            onSaveClick(it)
        }
    }

    private fun onSwitchClick(view: View) {
        // Any value other than 1 becomes 1; for example, a stored state of 2 turns on with the
        // first click.
        switchState = if (switchState == 1) 2 else 1
        if (switchState == 1) {
            binding.ivSwitch.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivSwitch.setImageResource(R.drawable.mine_switch_close)
        }
    }


    /**
     * The three fields are sent as the trimmed text typed in, with no parsing or range check.
     */
    private fun onSaveClick(view: View) {

        var month = binding.etMonth.text.toString().trim()
        var year = binding.etYear.text.toString().trim()
        var forever = binding.etEternity.text.toString().trim()


        // The bean is changed before the request is sent, so it keeps the new values even when the
        // server rejects the save.
        circleBean?.also {
            it.guardState = switchState
            it.vipYear = year
            it.vipMonth = month
            it.vipEternity = forever
        }

        //guardState: 开关 1开,2关
        val circle = circleBean ?: return // 没有圈子数据时无可保存
        viewModel.modifyGuard(
            circle.id.toString(), getUserInfo().id.toString(),
            switchState, month, year, forever
        )

    }

    private fun initView() {

    }

    private fun initData() {
        //接受传递过来的数据
        var data = intent.getSerializableExtra("data")
        if (data != null) {
            circleBean = data as CircleBean
            //更新ui
            switchState = circleBean!!.guardState
            if (switchState == 1)
                binding.ivSwitch.setImageResource(R.drawable.mine_switch_open)
            else
                binding.ivSwitch.setImageResource(R.drawable.mine_switch_close)
            binding.etMonth.setText(circleBean!!.vipMonth)
            binding.etYear.setText(circleBean!!.vipYear)
            binding.etEternity.setText(circleBean!!.vipEternity)
        }
    }

}
