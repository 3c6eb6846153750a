/*
 * Shows a paged list of nearby people with beckon, chat and profile actions, plus a one-key
 * greeting panel for list type 4. ContactViewModel is created and observed in onCreateView, so
 * initData, the refresh callbacks and the adapter callbacks all depend on that having run first.
 * Page replies go through onListResult, which replaces or appends rows and switches load-more and
 * the empty state on or off. Beckon replies mark one row, using the index the reply carries. The
 * type read from the arguments picks the adapter layout and is sent with every list request.
 */
package com.torteren.secondmoveliveproject.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiEditActivity
import com.torteren.secondmoveliveproject.adapter.home.NearbyAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.NearbyBinding
import com.torteren.secondmoveliveproject.dialog.onekeyhi.OneKeyHiInviteDialog
import com.torteren.secondmoveliveproject.viewmodel.ContactViewModel
import com.torteren.secondmoveliveproject.utils.ClickUtils
import com.torteren.secondmoveliveproject.utils.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.scwang.smart.refresh.layout.api.RefreshLayout

class NearbyFragment : BaseFragment2() {
    lateinit var binding: NearbyBinding
    /**
     * Page number for the next request: refresh sets it to 1, load-more adds one, and page-1
     * replies clear the list.
     */
    private var page = 1
    lateinit var adapter: NearbyAdapter
    lateinit var viewModel: ContactViewModel
    /**
     * Starts at 1, and initView replaces it from the arguments.
     */
    private var type = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NearbyBinding.inflate(inflater, container, false)
        observeViewModel()
        return binding.root
    }

    private fun observeViewModel() {
        viewModel = ContactViewModel()
        // Bound to the fragment view's lifecycle, so results arrive while this view is alive.
        viewModel.nearbyListData.observe(viewLifecycleOwner, Observer {
            onListResult(it)
        })
        viewModel.beckonData.observe(viewLifecycleOwner, Observer { onBeckonResult(it) })
    }

    private fun onListResult(bean: WrapperBean) {
        binding.refreshLayout.finishLoadMore()
        binding.refreshLayout.finishRefresh()
        if (bean.code == 0) {
            if (page == 1) adapter.list.clear()
            // An empty page turns load-more off; any rows turn it on.
            if ((bean.data as ArrayList<*>).isEmpty()) {
                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                binding.refreshLayout.setEnableLoadMore(true)
            }
            adapter.list.addAll(bean.data as Collection<NearbyPeopleBean.DataBean>)
            adapter.notifyDataSetChanged()
            // For example, a page-1 reply with no rows clears the list, disables load-more and
            // shows the empty state. A later empty page only disables load-more, because the
            // earlier rows remain.
            if (adapter.list.isEmpty()) {
                binding.layoutState.stateLayout.visibility = View.VISIBLE
                binding.layoutState.stateLayout.showEmpty()
            } else binding.layoutState.stateLayout.visibility = View.GONE
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onBeckonResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // desc carries the position of the beckoned item
            try {
                // A parsing or indexing failure lands in the catch below and leaves the list
                // unchanged.
                adapter.list[bean.desc.toInt()].isBeckoning = 1
                adapter.notifyItemChanged(bean.desc.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (bean.code == 1002) {
            ConfirmDialog(requireActivity()).apply {
                setListener(object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                    }
                })
            }.create().show()
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.btnEditHi.setOnClickListener { onEditClick(it) }
        binding.btnOneKeyHi.setOnClickListener { onDialogClick(it) }
    }

    private fun onLoadMore(it: RefreshLayout) {
        page++
        viewModel.loadNearbyList(page, type.toString())
    }

    private fun onRefresh(it: RefreshLayout) {
        page = 1
        viewModel.loadNearbyList(page, type.toString())
    }

    private fun onEditClick(it: View) {
        startActivity(Intent(requireActivity(), OneKeyHiEditActivity::class.java))
    }

    private fun onDialogClick(it: View) {
        // Ignores a tap that ClickUtils.isFastDoubleClick reports as a fast repeat.
        if (ClickUtils.isFastDoubleClick()) return
        OneKeyHiInviteDialog(requireActivity()).dialog.show()
    }

    override fun initData() {
        // The first load uses the current page and type, and it needs observeViewModel to have
        // already created the view model.
        viewModel.loadNearbyList(page, type.toString())
    }

    override fun initView() {
        arguments?.run {
            // Bundle.getInt returns 0 when the key is missing. So arguments without list_type set
            // type to 0, while having no arguments at all keeps it at 1.
            type = getInt("list_type")
        }
        // Only type 4 shows the one-key greeting panel, and the same type is passed to the
        // adapter.
        binding.layoutOneKeyHi.visibility = if (type == 4) View.VISIBLE else View.GONE
        adapter = NearbyAdapter(type)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.setOnItemClickListener(object : NearbyAdapter.OnItemClickListener {
            override fun onUserClick(bean: NearbyPeopleBean.DataBean) {
                // Tapping your own entry opens the profile as self, with no user id. Tapping
                // anyone else's opens it with that user's id as a string.
                if (bean.userid == UserManager.getUserInfo(requireActivity()).data.id) {
                    startActivity(
                        Intent(requireActivity(), PersonalDetailsActivityCSSJ::class.java)
                            .putExtra("isSelfOrOther", "self")
                    )
                } else {
                    startActivity(
                        Intent(requireActivity(), PersonalDetailsActivityCSSJ::class.java)
                            .putExtra("userid", bean.userid.toString())
                            .putExtra("isSelfOrOther", "other")
                    )
                }
            }

            override fun onChatClick(bean: NearbyPeopleBean.DataBean) {
                // Uses the same fast-repeat guard as the invite button, then opens a chat using
                // texcode and usernick.
                if (ClickUtils.isFastDoubleClick()) return
                ChatActivity.startChat(
                    requireActivity(),
                    bean.texcode.toString(),
                    bean.usernick
                )
            }

            override fun onBeckonClick(bean: NearbyPeopleBean.DataBean, position: Int) {
                // Sends the row position along with the user id. onBeckonResult later reads the
                // reply's desc as that row index.
                viewModel.beckon(bean.userid, position)
            }
        })
    }

    companion object
}
