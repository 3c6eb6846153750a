/*
 * Lets the user edit a group's notice title and content and save them. initData fills both fields
 * from the GroupInfoBean passed as the "data" extra. The save button trims both fields and sends
 * them, with the group id and the current user's id, through GroupCheckViewModel.updateNotice.
 * handleSaveResult observes the view model's notice result: on code 0 it writes the saved text
 * back into groupInfo, posts a GroupInfoChangeEvent on the default EventBus and closes; on any
 * other code it shows the returned message and stays open.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.GroupNoticeBinding
import com.torteren.secondmoveliveproject.viewmodel.GroupCheckViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class GroupNoticeActivity : BaseActivityNew() {

    private lateinit var binding: GroupNoticeBinding
    private lateinit var viewModel: GroupCheckViewModel
    /**
     * Set only by initData when the "data" extra is present; handleSaveResult later writes the
     * saved notice into this object before posting it in the event.
     */
    private var groupInfo: GroupInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)

        initViewModel()
        initListener()
        initView()
        initData()
    }

    fun isImmersiveMode(): Boolean {
        return false
    }

    private fun initViewModel() {
        viewModel = GroupCheckViewModel()

        // The observer is tied to this activity's lifecycle, so a result is delivered only while
        // the screen is active.
        viewModel.getNoticeResult().observe(this) { bean ->
            handleSaveResult(bean)
        }
    }


    private fun initListener() {
        binding.ivBack.setOnClickListener { onBackClicked(it) }
        binding.tvSave.setOnClickListener { onSaveClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onSaveClicked(view: View) {
        val title = binding.etTitle.text.toString().trim()
        val content = binding.etContent.text.toString().trim()

        // Paired with hideLoading in handleSaveResult, so the indicator stays up until the view
        // model posts a result.
        showLoading()
        viewModel.updateNotice(
            groupInfo!!.id.toString(),
            getUserInfo().id.toString(),
            title,
            content
        )
    }

    private fun initData() {
        // 从Intent获取数据
        val dataObj = intent.getSerializableExtra("data")
        if (dataObj != null) {
            val data = dataObj as GroupInfoBean
            groupInfo = data

            // 填充数据
            binding.etTitle.setText(data.noticeTitle ?: "")
            binding.etContent.setText(data.noticeContent ?: "")
        }
    }

    private fun initView() {
    }

    private fun handleSaveResult(bean: WrapperBean) {
        hideLoading()
        if (bean.code == 0) {
            // 保存成功，发送事件并返回
            groupInfo!!.noticeTitle = binding.etTitle.text.toString().trim()
            groupInfo!!.noticeContent = binding.etContent.text.toString().trim()
            EventBus.getDefault().post(GroupInfoChangeEvent(groupInfo))
            ToastUtils.show("公告更新成功")
            finish()
        } else {
            ToastUtils.show(bean.msg)
        }
    }
}
