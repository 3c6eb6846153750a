/*
 * Shows the settings screen for one circle, which arrives as a serializable CircleBean under the
 * "data" extra and is drawn by initData. Each of the four switches flips its flag on the local
 * bean first, shows a loading state and sends the whole bean through CircleViewModel.updateCircle.
 * onUpdateResult then either announces the change with a CircleInfoChangeEvent or reverts the flag
 * named by pos, and redraws all four switch images. The activity also listens for that same event
 * to swap in a new bean and refresh the join-mode label. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleManageBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 圈子设置
 */
class CircleManageActivity : BaseActivityNew() {
    private lateinit var binding: CircleManageBinding
    /**
     * Stays null until initData finds the extra. The toggle handlers and onUpdateResult
     * dereference it with !!, so they rely on it having been set.
     */
    private var circle:CircleBean?=null
    private lateinit var vm:CircleViewModel

    companion object{

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        // Registration comes before initData so that messageEvent can receive events from then on.
        // onDestroy removes it so the bus no longer holds this activity.
        EventBus.getDefault().register(this)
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
        vm = CircleViewModel()
        // Observing with this activity as lifecycle owner delivers results only while the screen
        // is active. Every result goes to onUpdateResult, which also hides the loading state that
        // the toggles showed.
        vm.updateCircleResult().observe(this){
            onUpdateResult(it)
        }
    }


    private fun onUpdateResult(bean:WrapperBean){
        hideLoading()
        if (bean.code == 0){
            // This activity is itself subscribed to CircleInfoChangeEvent, so its own messageEvent
            // also runs and refreshes the join-mode label.
            EventBus.getDefault().post(CircleInfoChangeEvent( circle))
            ToastUtils.showToast("修改成功")
        }else{
            // revert the switch that was toggled before the request failed
            if (pos == 1){
                // isShare and isExplicit alternate between 1 and 2, while isOnlineLook and
                // isSignLook alternate between 1 and 0. For example, a share toggle from 1 sets 2,
                // and a failed request restores 1.
                circle!!.isShare = if (circle!!.isShare == 1) 2 else 1
            }else if (pos == 2){
                circle!!.isExplicit = if (circle!!.isExplicit == 1) 2 else 1
            } else if (pos == 3){
                circle!!.isOnlineLook = if (circle!!.isOnlineLook == 1) 0 else 1
            }else if (pos == 4){
                circle!!.isSignLook= if (circle!!.isSignLook == 1) 0 else 1
            }
            ToastUtils.showToast(bean.msg)
        }
        // All four images are redrawn from the bean, not only the toggled one. Any value other
        // than 1 shows the closed image.
        if (circle!!.isShare == 1) {
            binding.ivShareSwitch.setImageResource(R.drawable.mine_switch_open)
        }else {
            binding.ivShareSwitch.setImageResource(R.drawable.mine_switch_close)
        }
        if (circle!!.isExplicit == 1) {
            binding.ivExplicitSwitch.setImageResource(R.drawable.mine_switch_open)
        }else {
            binding.ivExplicitSwitch.setImageResource(R.drawable.mine_switch_close)
        }
        if (circle!!.isOnlineLook == 1) {
            binding.ivOnlineLookSwitch.setImageResource(R.drawable.mine_switch_open)
        }else {
            binding.ivOnlineLookSwitch.setImageResource(R.drawable.mine_switch_close)
        }
        if (circle!!.isSignLook == 1) {
            binding.ivSignLookSwitch.setImageResource(R.drawable.mine_switch_open)
        }else {
            binding.ivSignLookSwitch.setImageResource(R.drawable.mine_switch_close)
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.layoutNotice.setOnClickListener { onNoticeClick(it) }
        binding.ivShareSwitch.setOnClickListener { onShareToggle(it) }
        binding.ivExplicitSwitch.setOnClickListener { onExplicitToggle(it)}
        binding.ivOnlineLookSwitch.setOnClickListener { onOnlineLookToggle(it) }
        binding.ivSignLookSwitch.setOnClickListener { onSignLookToggle(it) }
        binding.layoutJoinModel.setOnClickListener { onJoinModelClick(it) }
        binding.layoutReleasePermissions.setOnClickListener { onReleasePermissionClick(it) }
        binding.layoutGuardModify.setOnClickListener { onGuardModifyClick(it) }
    }

    /**
     * Records which switch was toggled last: 1 share, 2 explicit, 3 online look, 4 sign look. It
     * is -1 before any toggle, and each toggle overwrites it, so only the most recent one is
     * reverted on failure.
     */
    private var pos = -1

    private fun onBackClick(view: View){
        finish()
    }

    private fun onNoticeClick(view: View){
        // The bean goes out under the same "data" key that initData reads here.
        startActivity(Intent(this,CircleNoticeActivity::class.java).putExtra("data",circle))
    }

    private fun onShareToggle(view: View){
        pos = 1
        // The flag changes before the request, and the images are only redrawn in onUpdateResult
        // once the result arrives.
        circle!!.isShare = if (circle!!.isShare == 1) 2 else 1
        showLoading()
        vm.updateCircle(circle!!)
    }

    private fun onExplicitToggle(view: View){
        pos = 2
        circle!!.isExplicit = if (circle!!.isExplicit == 1) 2 else 1
        showLoading()
        vm.updateCircle(circle!!)
    }


    private fun onOnlineLookToggle(view: View){
        pos = 3
        circle!!.isOnlineLook = if (circle!!.isOnlineLook == 1) 0 else 1
        showLoading()
        vm.updateCircle(circle!!)
    }


    private fun onSignLookToggle(view: View){
        pos = 4
        circle!!.isSignLook = if (circle!!.isSignLook == 1) 0 else 1
        showLoading()
        vm.updateCircle(circle!!)
    }

    private fun onJoinModelClick(view: View){
        startActivity(Intent(this,CircleJoinModelActivity::class.java).putExtra("data",circle))
    }

    private fun onReleasePermissionClick(view: View){
        startActivity(Intent(this,CircleReleasePermissionsActivity::class.java).putExtra("data",circle))
    }

    private fun onGuardModifyClick(view: View){
        startActivity(Intent(this,CircleGuardModifyActivity::class.java).putExtra("data",circle))
    }

    private fun initView() {

    }

    private fun initData(){
        val serializableExtra = intent.getSerializableExtra("data")
        if (serializableExtra != null){
            // If the extra is absent, circle stays null and none of the labels, switches or
            // role-based views are set.
            val bean = serializableExtra as CircleBean
            circle  = bean

            // An isMoney of 2 shows the paid-join label, and any other value shows the free-join
            // label.
            binding.tvJoinModel.text = if (bean.isMoney == 2) "付费加入" else "免费加入"
            if (bean.isShare == 1) {
                binding.ivShareSwitch.setImageResource(R.drawable.mine_switch_open)
            }else {
                binding.ivShareSwitch.setImageResource(R.drawable.mine_switch_close)
            }
            if (bean.isExplicit == 1) {
                binding.ivExplicitSwitch.setImageResource(R.drawable.mine_switch_open)
            }else {
                binding.ivExplicitSwitch.setImageResource(R.drawable.mine_switch_close)
            }
            if (bean.isOnlineLook == 1) {
                binding.ivOnlineLookSwitch.setImageResource(R.drawable.mine_switch_open)
            }else {
                binding.ivOnlineLookSwitch.setImageResource(R.drawable.mine_switch_close)
            }
            if (bean.isSignLook == 1) {
                binding.ivSignLookSwitch.setImageResource(R.drawable.mine_switch_open)
            }else {
                binding.ivSignLookSwitch.setImageResource(R.drawable.mine_switch_close)
            }

            // A role other than 3 reveals the join-mode row and the admin rows, and a role of 2
            // additionally reveals the owner rows. For example, role 1 gets the admin rows but not
            // the owner rows.
            if (bean.role != 3){
                binding.layoutJoinModel.visibility = View.VISIBLE
                binding.adminOnlyViewFirst.visibility = View.VISIBLE
                binding.adminOnlyViewSecond.visibility = View.VISIBLE
                binding.adminOnlyViewThird.visibility = View.VISIBLE
            }

            if (bean.role == 2){
                binding.ownerOnlyViewFirst.visibility = View.VISIBLE
                binding.ownerOnlyViewSecond.visibility = View.VISIBLE
                binding.ownerOnlyViewThird.visibility = View.VISIBLE
                binding.ownerOnlyViewFourth.visibility = View.VISIBLE
            }
            // This runs after circle has been assigned, because hideRestrictedViews dereferences
            // it with !!.
            hideRestrictedViews()
        }
    }

    /**
     * This runs on the main thread because it writes to the binding. It replaces circle with the
     * event's bean, so later toggles edit that bean. Only the join-mode label is refreshed, not
     * the switch images.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent){
        circle = event.bean
        circle?.let {
            binding.tvJoinModel.text = if (circle!!.isMoney == 2) "付费加入" else "免费加入"
        }
    }


    private fun hideRestrictedViews(){
        // Role 3 loses the notice entry and the three member-hidden views. Nothing here makes them
        // visible again if the role later changes.
        if(circle!!.role == 3){
            binding.layoutNotice.visibility = View.GONE
            binding.hiddenForMemberFirst.visibility = View.GONE
            binding.hiddenForMemberSecond.visibility = View.GONE
            binding.hiddenForMemberThird.visibility = View.GONE
        }
    }
}
