/*
 * Shows the circles the user has joined in a three-column grid with pull-to-refresh, and reloads
 * it when EventBus events arrive. A load starts from initData or a refresh, which calls
 * loadJoinList; the result comes back through the joinResult LiveData to onJoinListLoaded. That
 * method ends the refresh and load-more animations, replaces or appends the adapter items, turns
 * load-more on or off by comparing the response size with pageSize, and shows emptyView whenever
 * the list ends up empty. The binding and view model are set in onCreateView and the adapter in
 * initView, so results must not arrive before initView has run.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.activity.circle.CircleSearchActivity
import com.torteren.secondmoveliveproject.adapter.circle.CircleManageAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.databinding.CircleJoinBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleJoinFragment : BaseFragment2() {
    private lateinit var binding: CircleJoinBinding
    private lateinit var joinAdapter: CircleManageAdapter
    private lateinit var viewModel: CircleViewModel
    /**
     * Page number sent with each request; onJoinListLoaded replaces the list when it is 1 and
     * appends otherwise, and a pull-to-refresh sets it back to 1.
     */
    private var page = 1
    /**
     * A response of exactly this size counts as a full page. For example, 200 items passes true to
     * setEnableLoadMore, and 150 items passes false.
     */
    private var pageSize = 200

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CircleJoinBinding.inflate(inflater, container, false)
        // EventBus throws if the same subscriber registers twice, so this call must stay paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        setupViewModel()
        return binding.root
    }

    fun setupViewModel() {
        viewModel = CircleViewModel()
        // Tying the observer to viewLifecycleOwner stops deliveries once the view is destroyed, so
        // a late result never reaches a released binding.
        viewModel.joinResult.observe(viewLifecycleOwner) { bean ->
            onJoinListLoaded(bean)
        }
    }

    private fun onJoinListLoaded(bean: WrapperBean) {
        // Both animations are finished on every result, success or error, so whichever one was
        // running stops.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()

        if (bean.code == 0) {
            if (page == 1) {
                // The cast checks only that the data is an ArrayList, not its element type; any
                // other runtime type throws ClassCastException here.
                joinAdapter.list = bean.data as ArrayList<CircleBean>
            } else {
                joinAdapter.list.addAll(bean.data as Collection<CircleBean>)
            }
            joinAdapter.notifyDataSetChanged()
            if ((bean.data as ArrayList<*>).size == pageSize) {
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // On error the current items are kept and only setEnableLoadMore(false) and a toast follow.
            binding.refreshLayout.setEnableLoadMore(false)
            ToastUtils.showToast(bean.msg)
        }

        // The check runs after both branches, so a failed first load with no items still shows
        // emptyView.
        if (joinAdapter.list.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener { onRefreshRequested(it) }
        // A click on emptyView opens CircleSearchActivity so circles can be found while none are
        // joined.
        binding.emptyView.setOnClickListener { onSearchClick(it) }
    }

    private fun onRefreshRequested(it: RefreshLayout) {
        page = 1
        loadJoinList()
    }

    private fun onSearchClick(view: View) {
        startActivity(Intent(requireActivity(), CircleSearchActivity::class.java))
    }

    override fun initData() {
        loadJoinList()
    }

    override fun initView() {
        joinAdapter = CircleManageAdapter(requireActivity())
        joinAdapter.isUpdate = true
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.recyclerView.adapter = joinAdapter
    }

    private fun loadJoinList() {
        viewModel.fetchJoinList(page, pageSize)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // Only a quit where owner is false reloads the list; autoRefresh goes through the refresh
        // listener, so page is reset to 1 first.
        if (!event.owner) {
            binding.refreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleRefreshListEvent) {
        // Any CircleRefreshListEvent reloads the list the same way, with no condition.
        binding.refreshLayout.autoRefresh()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // viewCache holds views of the destroyed view hierarchy, so it is emptied together with
        // the view.
        clearViewCache()
    }

    val viewCache = mutableMapOf<Int, View>()
}
