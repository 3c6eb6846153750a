/*
 * Shows a paged, vertically scrolling list of circle visitors for the current user.
 * Pull-to-refresh resets page to 1 and load-more increments it. Either way the request goes
 * through CircleViewModel.fetchVisitors with the user's id, and the result comes back through the
 * visitorList LiveData into onDataResult. The shared page field decides whether a result replaces
 * the adapter's list or is appended to it, so it must be set before each fetch.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleVisitorAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleVisitorBean
import com.torteren.secondmoveliveproject.databinding.CircleListBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout

class CircleDetailListFragment: BaseFragment2() {
    private lateinit var binding: CircleListBinding
    private lateinit var viewModel: CircleViewModel
    /**
     * Pages start at 1, and 1 is the value onDataResult treats as "replace the list".
     */
    private var page = 1
    private var pageSize = 20
    private lateinit var adapter: CircleVisitorAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CircleListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        adapter = CircleVisitorAdapter(requireActivity())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            page++
            viewModel.fetchVisitors(page, pageSize, getUserInfo().id.toString())
        }
        // viewModel is a lateinit field assigned here rather than in onCreateView, so any
        // fetchVisitors call that runs before this line, including the one in initData, would
        // throw UninitializedPropertyAccessException.
        viewModel = CircleViewModel()
         // The observer is bound to the fragment itself, not to viewLifecycleOwner, so it lives as
         // long as the fragment.
         viewModel.visitorList().observe(this){
             onDataResult(it)
         }
    }

    private fun onRefresh(it: RefreshLayout) {
        page = 1
        viewModel.fetchVisitors(page, pageSize, getUserInfo().id.toString())
    }

    private fun onDataResult(bean: WrapperBean) {
        // Both indicators are closed on every result, whichever gesture started the request.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        if (bean.code == 0) {
            // For example, a page 1 result replaces the list with the returned items, while a page
            // 3 result adds its up to 20 items after those already shown.
            if (page == 1)
                adapter.list = bean.data as ArrayList<CircleVisitorBean>
            else
                adapter.list.addAll(bean.data as ArrayList<CircleVisitorBean>)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    override fun initData() {
        viewModel.fetchVisitors(page, pageSize, getUserInfo().id.toString())
    }

}
