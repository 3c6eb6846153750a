/*
 * Reads the group from the intent, fetches the preview of its sign-in posts through
 * GroupCheckViewModel, and opens GroupNoticeActivity with the group currently held when the notice
 * row is tapped. The activity is registered on the default EventBus from onCreate until onDestroy.
 * Each GroupInfoChangeEvent received in that window replaces the held group, so the next tap on
 * the notice row passes the newer group.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.group.GroupPreviewAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoChangeEvent
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.databinding.GroupManageBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.GroupCheckViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Managing a group: its notice, and the preview of its sign-in posts. Opened with the group under "data"; a saved
 * notice comes back as a GroupInfoChangeEvent.
 */
class GroupManageActivity : BaseActivityNew() {
    private lateinit var binding: GroupManageBinding
    private val adapter = GroupPreviewAdapter(this)
    /**
     * Null when the "data" extra is missing. In that case no preview is requested, and the notice
     * screen is started with a null "data" extra.
     */
    private var groupInfo: GroupInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        // Registration happens after the group is read, so an event delivered from here on
        // overwrites the intent's value rather than being overwritten by it.
        groupInfo = intent.getSerializableExtra("data") as GroupInfoBean?
        EventBus.getDefault().register(this)
        binding.ivBack.setOnClickListener { finish() }
        binding.noticeLayout.setOnClickListener {
            startActivity(Intent(this, GroupNoticeActivity::class.java).putExtra("data", groupInfo))
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val vm = GroupCheckViewModel()
        // A successful result replaces every row with the response's sign-in list. Any non-zero
        // code keeps the rows already shown and toasts the message.
        vm.previewResult().observe(this) {
            if (it.code == 0) {
                adapter.list.clear()
                // When code is 0, the result's data must be a GroupPreviewBean, or this cast
                // throws.
                adapter.list.addAll((it.data as GroupPreviewBean).signInList)
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // The observer is attached before this request is issued. The request needs the group's
        // id, so it is skipped when no group came in.
        groupInfo?.let { vm.getPreview(it.id) }
    }

    @Subscribe
    fun onGroupChanged(event: GroupInfoChangeEvent) {
        // Only the held group changes. The preview is not fetched again, and the list keeps its
        // rows.
        groupInfo = event.groupInfo
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
