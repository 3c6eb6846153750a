/*
 * Shows one paged contact list in a pull-to-refresh RecyclerView, with the list kind taken from
 * the "type" argument. The refresh and load-more listeners set the page and ask ContactViewModel
 * for it. The LiveData observer passes each result to onDataLoaded, which clears the list on page
 * 1, appends the rows and turns load-more off once a page comes back empty. viewModel is made in
 * onCreateView and adapter in initView, and both must exist before the first result arrives
 * because onDataLoaded reads adapter. Tapping a row opens a chat for that contact.
 */
package com.torteren.secondmoveliveproject.fragment.b

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.ContactAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.LinkmanBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.ContactListBinding
import com.torteren.secondmoveliveproject.viewmodel.ContactViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Description: 通讯录列表
 */
class ContactListFragment : BaseFragment2() {
    private lateinit var binding: ContactListBinding
    private lateinit var viewModel: ContactViewModel
    private lateinit var adapter: ContactAdapter
    /**
     * Page number sent with each request; 1 means a fresh load that replaces the list, and each
     * load-more raises it by one.
     */
    private var page = 1
    /**
     * List kind sent as a string with every request; initView overwrites it from the "type"
     * argument, and a Bundle without that key gives 0.
     */
    private var type=1
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContactListBinding.inflate(inflater, container, false)
        setupViewModel()
        return binding.root
    }

    fun setupViewModel() {
        viewModel = ContactViewModel()
        // The observer is tied to this view's lifecycle, so it stays active only while this view exists.
        viewModel.getLinkmanLiveData().observe(viewLifecycleOwner) { bean ->onDataLoaded(bean)
        }
    }

    private fun onDataLoaded(bean: WrapperBean) {
        // Both indicators are stopped on every response, success or not, so a failed request does
        // not leave a spinner running.
        binding.refreshLayout.finishRefresh(); binding.refreshLayout.finishLoadMore()
        if (bean.code == 0) {
            // On page 1 the old rows are dropped before the new ones are added, so a refresh
            // replaces the list instead of appending to it.
            if (page == 1) adapter.getDataList().clear()
            // An empty page ends paging: if page 2 returns no rows, load-more is disabled and the
            // 20 rows from page 1 stay shown.
            if ((bean.data as ArrayList<LinkmanBean>).isEmpty()) {
                //数据全部加载完毕
                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                //成功获取更多数据
                binding.refreshLayout.setEnableLoadMore(true)
            }
            adapter.getDataList().addAll(bean.data as Collection<LinkmanBean>)
            adapter.notifyDataSetChanged()


            //无数据
            if (adapter.getDataList().isEmpty()){
                binding.includeState.stateLayout.visibility=View.VISIBLE
                binding.includeState.stateLayout.showEmpty()
            } else  {
                //有数据
                binding.includeState.stateLayout.visibility=View.GONE
            }
        } else ToastUtils.showToast(bean.msg)
    }

    override fun initListener() {
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
    }

    private fun onLoadMore(it: RefreshLayout) {
        page++
        viewModel.getLinkmanList(page, type.toString())
    }

    private fun onRefresh(it: RefreshLayout) {
        page = 1
        viewModel.getLinkmanList(page, type.toString())
    }

    override fun initData() {
        viewModel.getLinkmanList(page, type.toString())
    }

    override fun initView() {
        arguments?.let {
            type=it.getInt("type")
        }
      adapter=ContactAdapter()
        binding.recyclerView.adapter=adapter
        binding.recyclerView.layoutManager= LinearLayoutManager(requireActivity())
        adapter.setOnItemClickListener(object : ContactAdapter.OnItemClickListener{
            override fun onItemClick(bean: LinkmanBean) {
                ChatActivity.startChat(requireActivity(),bean.tengxuncode.toString(),bean.nick)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
