/*
 * Shows the current user's circles in a three-column grid, with an extra entry flagged isCreate
 * added after the circles. loadCircles builds a request map from the stored user id, page,
 * pageSize and type, and hands it to CircleViewModel.requestCircles. Results come back through
 * resultLiveData into onDataResult, which fills the adapter and turns load-more on or off.
 * Pull-to-refresh, a CircleRefreshListEvent and a CircleQuitEvent with owner set all lead back to
 * loadCircles, the events through the refresh layout's autoRefresh. EventBus registration spans
 * from onCreateView to onDestroyView.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleManageAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.databinding.CircleGridBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleGridFragment : BaseFragment2() {
    private lateinit var binding: CircleGridBinding
    private lateinit var viewModel: CircleViewModel
    private lateinit var adapter: CircleManageAdapter
    private var page = 1
    /**
     * Exactly pageSize results pass true to setEnableLoadMore; a shorter page or an error passes false.
     */
    private var pageSize = 200
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CircleGridBinding.inflate(inflater, container, false)
        // Paired with the unregister in onDestroyView; the @Subscribe handlers below only receive
        // events while registered.
        EventBus.getDefault().register(this)
        // Runs inside onCreateView so viewModel exists before initData calls loadCircles.
        initViewModel()
        return binding.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun initViewModel() {
        viewModel = CircleViewModel()
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed,
        // matching the EventBus unregister.
        viewModel.resultLiveData().observe(viewLifecycleOwner) {
            onDataResult(it)
        }

    }

    private fun onDataResult(bean: WrapperBean) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        if (bean.code == 0) {
            // A first-page result replaces the whole list, so the isCreate entry is added again at
            // its end. For example, 5 circles give 6 items, and the last one is the create entry.
            // Appended pages add no create entry.
            if (page == 1) {
                adapter.list = bean.data as ArrayList<CircleBean>
                val circleBean = CircleBean()
                circleBean.isCreate = true
                adapter.list.add(circleBean)
            } else
                adapter.list.addAll(bean.data as ArrayList<CircleBean>)
            adapter.notifyDataSetChanged()
            // With pageSize 200, a page of exactly 200 circles enables load-more, while a page of
            // 37 disables it.
            if ((bean.data as ArrayList<*>).size == pageSize) {
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // On a nonzero code, load-more is switched off and the server's msg is shown.
            binding.refreshLayout.setEnableLoadMore(false)
            ToastUtils.showToast(bean.msg)
        }

    }

    override fun initView() {
        adapter = CircleManageAdapter(requireActivity())
        val circleBean = CircleBean()
        circleBean.isCreate = true
        // Gives the grid the create entry before any data arrives. The first result replaces this
        // list, which is why onDataResult adds the entry again.
        adapter.list.add(circleBean)
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.recyclerView.adapter = adapter
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
    }

    private fun onRefresh(it: RefreshLayout) {
        page = 1
        loadCircles()
    }

    override fun initData() {
        loadCircles()
    }


    private fun loadCircles() {
        val params = HashMap<String, Any>()
        // The user id is read from UserManager on every request rather than cached.
        params["userId"] = UserManager.getUser(requireActivity()).data.id
        params["page"] = page
        params["pageSize"] = pageSize
        params["type"] = 2
        viewModel.requestCircles(params)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // The grid holds the user's own circles, so a quit event with owner set reloads it.
        if (event.owner){
            binding.refreshLayout.autoRefresh()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleRefreshListEvent) {
        // Every refresh event reloads from page 1 through the refresh listener.
        binding.refreshLayout.autoRefresh()
    }
}
