/*
 * Shows a paged list of circles requested with type 1, with a "create" entry kept as the last row.
 * onCreateView inflates the binding, registers for EventBus and attaches the result observer. The
 * observer reads adapter, so initView must run before the first result arrives. The page field is
 * shared: the listeners set it before each request, and the observer checks it to either replace
 * the list or append to it. A CircleQuitEvent with owner false triggers the same refresh path.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.CircleJoinedBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class JoinedCircleFragment : BaseFragment2() {
    override fun initListener() {
        // pull to refresh: reload from the first page
        binding.refreshLayout.setOnRefreshListener {
            // Resetting page before the request matters because the observer tests page == 1 to
            // replace the whole list instead of appending.
            page = 1
            loadCircles()
        }
        // load more: request the next page
        binding.refreshLayout.setOnLoadMoreListener {
            // The observer sees page > 1 and appends the result before the create entry.
            page++
            loadCircles()
        }
    }

    override fun initData() {
        loadCircles()
    }

    override fun initView() {
        adapter = CircleListAdapter(requireActivity())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        // Until the first response arrives, the list holds only this flagged placeholder.
        val createItem = CircleBean()
        createItem.isCreate = true
        adapter.list.add(createItem)
        adapter.notifyDataSetChanged()
    }

    private lateinit var binding: CircleJoinedBinding

    private lateinit var adapter: CircleListAdapter

    private lateinit var viewModel: CircleViewModel

    //第一页页码
    private var page = 1

    //每页展示数量
    private var pageSize = 20

    /**
     * Builds the query from the shared page and pageSize. Type 1 separates this list from the type
     * 2 list in OwnedCircleFragment. Nothing is returned; the response reaches the observer in
     * initViewModel.
     */
    private fun loadCircles() {
        val map = HashMap<String,Any>()
        map["userId"] = UserManager.getInstance(requireActivity()).data.id
        map["page"] = page
        map["pageSize"] = pageSize
        map["type"] = 1
        viewModel.requestCircles(map)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = CircleJoinedBinding.inflate(inflater, container, false)
        // Registered per view and unregistered in onDestroyView, so events are not delivered to a
        // destroyed view.
        EventBus.getDefault().register(this)
        initViewModel()
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    fun initViewModel(){
        // A new ViewModel is made for each view. Observing with viewLifecycleOwner stops delivery
        // once the view is destroyed.
        viewModel = CircleViewModel()
        viewModel.resultLiveData().observe(viewLifecycleOwner) { result: WrapperBean ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (result.code == 0) {
                if(page == 1){
                    // The response is copied into a new list, so the placeholder added next does
                    // not change result.data.
                    adapter.list = ArrayList(result.data as ArrayList<CircleBean>)
                    // keep the "create circle" entry as the last item
                    val createItem = CircleBean()
                    createItem.isCreate = true
                    adapter.list.add(createItem)
                }else{
                    // Inserting at size-1 keeps the create entry last. With 20 circles plus the
                    // entry (size 21), the new page goes in at index 20 and the entry moves to the
                    // end.
                    adapter.list.addAll(adapter.list.size-1,result.data as ArrayList<CircleBean>)
                }
                adapter.notifyDataSetChanged()
                // Only a full page suggests more data. For example, 20 items with pageSize 20
                // enable load more, while 7 items disable it.
                if((result.data as ArrayList<CircleBean>).size == pageSize){
                    binding.refreshLayout.setEnableLoadMore(true)
                }else{
                    binding.refreshLayout.setEnableLoadMore(false)
                }
            }else{
                // Load more stays off after an error until a later successful full page turns it
                // back on.
                binding.refreshLayout.setEnableLoadMore(false)
                ToastUtils.show(result.msg)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // Events with owner true are left to OwnedCircleFragment.
        if (!event.owner) {
            binding.refreshLayout.autoRefresh()
        }
    }
}
