/*
 * Shows recommended circles in a two-column grid and lets the user pick one and open
 * CircleJoinActivity for it. initData and pull-to-refresh call fetchRecommend, and the
 * recommendResult LiveData passes each result to onRecommendLoaded. That method ends the
 * animations, clears the selection, then replaces the list on success or shows a toast on failure.
 * The reload button calls refreshRecommend instead. A CircleQuitEvent whose owner is false
 * triggers autoRefresh.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.adapter.circle.CircleTabAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.CircleRecommendBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleRecommendFragment : BaseFragment2() {
    private lateinit var binding: CircleRecommendBinding
    private lateinit var recommendAdapter: CircleTabAdapter
    private lateinit var viewModel: CircleViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CircleRecommendBinding.inflate(inflater, container, false)
        // The subscriber methods below only receive events after this registration. It is removed
        // in onDestroyView.
        EventBus.getDefault().register(this)
        setupViewModel()
        return binding.root
    }

    fun setupViewModel() {
        viewModel = CircleViewModel()
        viewModel.recommendResult.observe(viewLifecycleOwner) { bean ->
            onRecommendLoaded(bean)
        }
    }

    private fun onRecommendLoaded(bean: WrapperBean) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        // The selection is cleared before the list changes, so an index from the old list cannot
        // point at a wrong or missing item in the new one; an error clears it too, even though the
        // items stay.
        recommendAdapter.selectedPosition = -1

        if (bean.code == 0) {
            // The whole list is replaced each time, with no paging.
            recommendAdapter.list = bean.data as ArrayList<CircleBean>
        } else {
            ToastUtils.showToast(bean.msg)
        }
        // This runs in both branches, so the cleared selection is redrawn even when loading
        // failed.
        recommendAdapter.notifyDataSetChanged()
    }

    override fun initListener() {
        // Only a refresh listener is set, so loading more is not started on its own when the list
        // is scrolled to the end.
        binding.refreshLayout.setEnableAutoLoadMore(false)

        binding.refreshLayout.setOnRefreshListener { onRefreshRequested(it) }
        binding.reloadButton.setOnClickListener { onReloadClick(it) }
        binding.joinButton.setOnClickListener { onJoinClick(it) }
    }

    private fun onRefreshRequested(it: RefreshLayout) {
        loadRecommend()
    }

    private fun onReloadClick(view: View) {
        viewModel.refreshRecommend()
    }

    private fun onJoinClick(view: View) {
        // -1 means nothing is selected, so the click does nothing; any other value is used as an
        // index into the list.
        if (recommendAdapter.selectedPosition != -1) {
            val list = recommendAdapter.list
            // The chosen circle goes in "data", which requires CircleBean to be Parcelable or
            // Serializable. Its id goes in as text under "circle_id", so an id of 42 becomes "42".
            startActivity(
                Intent(requireActivity(), CircleJoinActivity::class.java)
                    .putExtra("data", list[recommendAdapter.selectedPosition])
                    .putExtra("circle_id", recommendAdapter.list[recommendAdapter.selectedPosition].id.toString())
            )
        }
    }

    override fun initData() {
        loadRecommend()
    }

    override fun initView() {
        recommendAdapter = CircleTabAdapter(requireActivity())
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 2)
        binding.recyclerView.adapter = recommendAdapter
    }

    private fun loadRecommend() {
        viewModel.fetchRecommend()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        if (!event.owner) {
            // Only quits where owner is false trigger a reload, which runs through the refresh
            // listener and fetchRecommend.
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // viewCache holds views of the destroyed hierarchy, so it is emptied together with the
        // view.
        clearViewCache()
    }

    val viewCache = mutableMapOf<Int, View>()
}
