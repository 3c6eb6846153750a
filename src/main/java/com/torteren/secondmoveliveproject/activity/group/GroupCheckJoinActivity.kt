/*
 * One page counter drives every getCheckList call, and it is shared by load-more, pull-to-refresh
 * and the reject and pass results. The checkListResult observer ends both refresh indicators, then
 * replaces the adapter's list on page 1 or appends to it on later pages. Reject and agree taps
 * come from the adapter's ActionListener and call refuseJoin or passJoin with the request's id.
 * The group comes from the "data" intent extra; without it, nothing loads and both pull gestures
 * do nothing, because they go through groupInfo?.id.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.group.JoinGroupCheckAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean
import com.torteren.secondmoveliveproject.databinding.GroupCheckJoinBinding
import com.torteren.secondmoveliveproject.viewmodel.GroupCheckViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Reviews join requests for one group. Each reject or pass action reloads the list from page 1,
 * where the handled request shows its new state.
 */
class GroupCheckJoinActivity : BaseActivityNew() {

    private lateinit var binding: GroupCheckJoinBinding
    private lateinit var viewModel: GroupCheckViewModel

    /**
     * Set only by initData. The pull listeners read it null-safely.
     */
    private var groupInfo: GroupInfoBean? = null
    private lateinit var adapter: JoinGroupCheckAdapter
    /**
     * Starts at 1. Load-more raises it before requesting, and refresh, reject and pass reset it to
     * 1.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupCheckJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        this.initViewModel()
        this.initView()
        this.initData()

    }

    private fun initViewModel() {
        viewModel = GroupCheckViewModel()
        viewModel.checkListResult().observe(this, Observer {

            // Both indicators are finished on every result, even a failed one, because the result
            // does not say which gesture asked for it.
            binding.srView.finishLoadMore()
            binding.srView.finishRefresh()

            if (it.code == 0) {
                if (page == 1) {
                    // The cast makes adapter.list a mutable ArrayList, so later pages can addAll
                    // into it.
                    adapter.list = it.data as ArrayList<JoinGroupCheckBean>
                } else {
                    adapter.list.addAll(it.data as ArrayList<JoinGroupCheckBean>)
                }
                adapter.notifyDataSetChanged()
            }
        })

        viewModel.refuseJoinResult().observe(this, Observer {
            if (it.code == 0) {
                // Reloads from page 1, so the list is replaced rather than appended to.
                page = 1
                viewModel.getCheckList(groupInfo!!.id, page)
            } else {
                ToastUtils.showToast(it.msg)
            }
        })

        viewModel.passJoinResult().observe(this, Observer {
            if (it.code == 0) {
                page = 1
                viewModel.getCheckList(groupInfo!!.id, page)
            } else {
                ToastUtils.showToast(it.msg)
            }
        })
    }


    private fun initView() {
        adapter = JoinGroupCheckAdapter(this)
        // Only the request id is used. The row position is ignored, since the list is reloaded
        // afterwards.
        adapter.setListener(object : JoinGroupCheckAdapter.ActionListener {
            override fun onReject(bean: JoinGroupCheckBean, position: Int) {
                viewModel.refuseJoin(bean.id)
            }

            override fun onAvatar(bean: JoinGroupCheckBean, position: Int) {

            }

            override fun onAgree(bean: JoinGroupCheckBean, position: Int) {
                viewModel.passJoin(bean.id)
            }

        })

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.srView.setOnLoadMoreListener(
            OnLoadMoreListener {
                // For example, page goes from 1 to 2 before the request, and the observer then
                // appends that page because page is no longer 1.
                page++
                groupInfo?.id?.let { id -> viewModel.getCheckList(id, page) }
            })

        binding.srView.setOnRefreshListener(
            OnRefreshListener {
                page = 1
                groupInfo?.id?.let { id -> viewModel.getCheckList(id, page) }
            })
    }

    private fun initData() {
        val intentObj = intent.getSerializableExtra("data")
        if (intentObj != null) {
            groupInfo = intentObj as GroupInfoBean
            // The first load asks for page 1, so its result replaces the adapter's list.
            viewModel.getCheckList(groupInfo!!.id, page)
        }
    }
}
