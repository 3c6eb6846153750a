/*
 * Shows the user's saved groups in a list, where the user can pick one to hand back, delete one in
 * edit mode, or open the group configuration screen. Results arrive through two LiveData streams
 * on the view model. List results refill the adapter and switch between the list and the empty
 * state. Delete results clear the selection and reload the list. The bottom button's text, enabled
 * state and action follow the adapter's edit mode and selected position, which updateButtonState
 * re-reads after every change.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.adapter.onekeyhi.OneKeyHiGroupAdapter
import com.torteren.secondmoveliveproject.databinding.OneKeyHiGroupBinding
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

class OneKeyHiGroupActivity : BaseActivityNew() {
    private lateinit var binding: OneKeyHiGroupBinding
    private lateinit var adapter: OneKeyHiGroupAdapter
    private lateinit var viewModel: OneKeyHiGroupViewModel
    /**
     * Observers are registered before initView creates the adapter. This works because the first
     * load is only requested in onResume, after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = OneKeyHiGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        setupViewModel()
        initListener()
        initView()
        initData()
    }

    private fun setupViewModel() {
        // Built with its constructor rather than through a ViewModelProvider, so each activity
        // instance gets its own view model.
        viewModel = OneKeyHiGroupViewModel()
        // 监听列表
        viewModel.getGroupListData().observe(this) { onListLoaded(it) }
        // 监听删除结果
        viewModel.getDeleteResultData().observe(this) { onDeleteResult(it) }
    }

    private fun onListLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            // Code 0 means success. The data is cast unchecked and fully replaces the adapter's
            // rows.
            val list = bean.data as List<OneKeyHiGroupBean>
            adapter.getDataList().clear()
            adapter.getDataList().addAll(list)
            adapter.notifyDataSetChanged()
            // An empty list hides the RecyclerView and shows the state layout's empty view. Any
            // rows reverse this.
            if (list.isEmpty()) {
                binding.recyclerView.visibility = View.GONE
                binding.stateLayout.visibility = View.VISIBLE
                binding.stateLayout.showEmpty()
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.stateLayout.visibility = View.GONE
            }
        } else {
            // On failure the previous rows stay on screen and only the message is shown.
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onDeleteResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // The deleted row is gone, so the selection is reset to -1 before reloading.
            // updateButtonState then disables the delete button while edit mode stays on. The
            // message is toasted whether the delete succeeded or not.
            adapter.setSelectedPosition(-1)
            viewModel.loadGroupList()
            updateButtonState()
        }
        ToastUtils.showToast(bean.msg)
    }
    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.btnBottom.setOnClickListener {
            if (adapter.isEditMode()) {
                val list = adapter.getDataList()
                // In edit mode updateButtonState enables this button only when a row is selected,
                // so the position indexes the current list.
                viewModel.deleteGroup(list[adapter.getSelectedPosition()].id)
            } else {
                // After returning from the configuration screen, onResume reloads the list.
                startActivity(Intent(this, OneKeyHiGroupSetActivity::class.java))
            }
        }
        binding.tvEdit.setOnClickListener {
            // Redraws all rows for the new mode. Leaving edit mode also clears the selection, so
            // the next edit session starts with delete disabled.
            adapter.setEditMode(!adapter.isEditMode())
            adapter.notifyDataSetChanged()
            if (!adapter.isEditMode()) {
                adapter.setSelectedPosition(-1)
                binding.tvEdit.text = "编辑"
            } else {
                binding.tvEdit.text = "完成"
            }
            updateButtonState()
        }
    }

    private fun initView() {
        adapter = OneKeyHiGroupAdapter()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter.setListener(object : OneKeyHiGroupAdapter.OneKeyHiGroupAdapterListener {
            override fun onSelectChanged() {
                updateButtonState()
            }

            override fun onItemClick(bean: OneKeyHiGroupBean) {
                // Hands the chosen group to any subscriber on the default EventBus, then closes
                // this screen.
                EventBus.getDefault().post(bean)
                finish()
            }
        })

    }
    private fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one after onCreate.
        viewModel.loadGroupList()
    }

    /**
     * 底部按钮状态更新：编辑模式且有选中项 -> 可点击的删除按钮；
     * 编辑模式无选中项 -> 删除按钮不可点击；非编辑模式 -> 搭讪组合配置按钮
     */
    private fun updateButtonState() {
        if (adapter.isEditMode()) {
            if (adapter.getSelectedPosition() == -1) {
                binding.btnBottom.text = "删除搭讪组合"
                binding.btnBottom.setEnabled(false)
                binding.btnBottom.setBackgroundResource(R.drawable.shape_round_white8)
                binding.btnBottom.setTextColor(resources.getColor(R.color.white45))
            } else {
                binding.btnBottom.text = "删除搭讪组合"
                binding.btnBottom.setEnabled(true)
                binding.btnBottom.setBackgroundResource(R.drawable.shape_round_pink)
                binding.btnBottom.setTextColor(resources.getColor(R.color.white))
            }
        } else {
            binding.btnBottom.text = "搭讪组合配置"
            binding.btnBottom.setEnabled(true)
            binding.btnBottom.setBackgroundResource(R.drawable.shape_one_key_send)
            binding.btnBottom.setTextColor(resources.getColor(R.color.white))
        }
    }


}
