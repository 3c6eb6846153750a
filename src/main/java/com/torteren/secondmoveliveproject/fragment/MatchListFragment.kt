/*
 * Shows a paged list of matches and lets the user join a match's room. MatchListViewModel
 * publishes list pages and join replies as LiveData, and initListener creates it and subscribes to
 * both. The pull-to-refresh layout and onResume request pages, and the adapter's join callback
 * requests a join. A page-1 reply replaces the rows and later pages append to them. A successful
 * join stores the reply data in RoomManager and opens SingleRoomActivity.
 */
package com.torteren.secondmoveliveproject.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.by.im.manager.RoomManager
import com.by.im.ui.SingleRoomActivity
import com.torteren.secondmoveliveproject.adapter.MatchListAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.MatchListBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.MatchListBinding
import com.torteren.secondmoveliveproject.viewmodel.MatchListViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MatchListFragment : BaseFragment2() {
    /**
     * Page number for the next request: refresh and resume set it back to 1, and load-more adds
     * one.
     */
    private var page = 1
    private var pageSize = 10
    lateinit var binding: MatchListBinding
    lateinit var adapter: MatchListAdapter
    lateinit var viewModel: MatchListViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MatchListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initListener() {
        // viewModel is assigned only here, so this must run before onResume or any join click,
        // because both of them use it.
        viewModel = MatchListViewModel()
        viewModel.joinRoomData.observe(this, Observer {
            onJoinResult(it)
        })
        viewModel.matchListData.observe(this, Observer { onListResult(it) })

        binding.srView.setOnLoadMoreListener { onLoadMore(it) }
        binding.srView.setOnRefreshListener { onRefresh(it) }
    }

    private fun onJoinResult(bean: WrapperBean) {
        // This runs for every reply, success or failure, and uses whatever room id RoomManager
        // holds at that moment.
        viewModel.notifyRoom("" + RoomManager.getInstance().roomId)
        if (bean.code == 0) {
            // On success the reply data must be a String, or this cast throws.
            RoomManager.getInstance().roomData = bean.data as String
            val intent = Intent(requireActivity(), SingleRoomActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onListResult(bean: WrapperBean) {
        // Both spinners are stopped whatever the outcome, because the reply does not say which
        // gesture asked for it.
        binding.srView.finishLoadMore()
        binding.srView.finishRefresh()
        if (bean.code == 0) {
            // A page-1 reply replaces the rows. For example, if pages 1 and 2 gave 20 rows and a
            // refresh then returns 10, 10 rows remain.
            if (page == 1) adapter.list.clear()
            adapter.list.addAll(bean.data as Collection<MatchListBean>)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onLoadMore(it: RefreshLayout) {
        page++
        viewModel.loadMatchList(page, pageSize)
    }

    private fun onRefresh(it: RefreshLayout) {
        page = 1
        viewModel.loadMatchList(page, pageSize)
    }

    override fun initData() {

    }

    override fun initView() {
        adapter = MatchListAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.setOnJoinRoomListener(object : MatchListAdapter.OnJoinRoomListener {
            override fun joinRoom(position: Int, bean: MatchListBean) {
                viewModel.joinRoom(
                    bean.roomId,
                    UserManager.getUserInfo(requireActivity()).data.tengxuncode
                )
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the return from SingleRoomActivity, reloads from page 1.
        page = 1
        viewModel.loadMatchList(page, pageSize)
    }
}
