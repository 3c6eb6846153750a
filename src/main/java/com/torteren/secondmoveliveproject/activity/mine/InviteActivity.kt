/*
 * Shows an invite screen with two tab filters, a keyword search, income totals and a list of
 * invites that supports pull-to-refresh and load-more, plus buttons for rules, sharing, binding
 * and records. Every request goes through EmailCodePresenter.loadInvites, and one LiveData
 * observer either replaces or appends the list depending on page. searchInvites starts each fresh
 * query: it resets page to 1 and stores the keyword, which load-more then reuses along with
 * gender. inviteData holds the last successful page-1 response and gates the rule, share, bind and
 * record actions. initListener must run before initViewModel because the observer uses the adapter
 * that initListener creates.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.invite.InviteAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.databinding.InviteBinding
import com.torteren.secondmoveliveproject.dialog.account.EmailBindDialog
import com.torteren.secondmoveliveproject.dialog.account.EmailPhoneBindDialog
import com.torteren.secondmoveliveproject.dialog.account.DateRangeDialog
import com.torteren.secondmoveliveproject.dialog.account.InviteDialog
import com.torteren.secondmoveliveproject.dialog.account.TextContentDialog
import com.torteren.secondmoveliveproject.presenter.EmailCodePresenter
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.RxRetrofitHttp.utils.DoubleUtils

class InviteActivity : BaseActivityNew() {

    private lateinit var binding: InviteBinding
    private lateinit var adapter: InviteAdapter
    private lateinit var viewModel: EmailCodePresenter

    private var inviteData: InviteBean? = null
    /**
     * Set to 1 by the left tab and 2 by the right tab, then sent as the filter on every request.
     */
    private var gender = 1
    /**
     * This is a one-based page index. A value of 1 makes the observer replace the list and refresh
     * the header, and any higher value makes it append.
     */
    private var page = 1
    /**
     * Keeps the last search term so that load-more asks for the same query. Tab clicks and
     * refreshes reset it to an empty string.
     */
    private var keyword = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        binding = InviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)


        initListener()
        initViewModel()
    }

    private fun initListener() {
        binding.recyclerView.isNestedScrollingEnabled = true
        // 初始化 RecyclerView
        adapter = InviteAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Both tab handlers switch the highlight and indicator to their own side, then run a new
        // search with no keyword, which drops any text search in progress.
        binding.rlLeft.setOnClickListener {
            gender = 1
            binding.rlRight.background = null
            binding.rlLeft.setBackgroundResource(R.drawable.shape_invite_topleft_tab)
            binding.leftIndicator.visibility = View.VISIBLE
            binding.rightIndicator.visibility = View.GONE
            searchInvites("")
        }

        binding.rlRight.setOnClickListener {
            gender = 2
            binding.rlLeft.background = null
            binding.rlRight.setBackgroundResource(R.drawable.shape_invite_topright_tab)
            binding.rightIndicator.visibility = View.VISIBLE
            binding.leftIndicator.visibility = View.GONE
            searchInvites("")
        }

        binding.tvRule.setOnClickListener {
            if (inviteData == null) {
                ToastUtils.showToast("获取规则失败")
                return@setOnClickListener
            }
            // 防止重复点击
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener

            TextContentDialog(this).apply {
                // The !! cannot fail here because the null case already returned above.
                setData(inviteData!!.ruleTxt.toString()) // 设置文本
                dialog.show()
            }
        }

        binding.tvShare.setOnClickListener {
            if (inviteData == null) {
                ToastUtils.showToast("获取信息失败")
                return@setOnClickListener
            }

            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            InviteDialog(this, inviteData!!).dialog.show()
        }

        // --- 绑定按钮点击 ---
        binding.tvBind.setOnClickListener {
            // 防止快速重复点击
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            // 检查权限
            if (inviteData?.bindAuth == 1) {
                EmailPhoneBindDialog(this).apply {
                    setListener(object : EmailPhoneBindDialog.OnBindSuccessListener {
                        override fun onSuccess() {
                            // 重新调用列表接口刷新
                            searchInvites("")
                        }
                    })
                }.dialog.show()
            } else {
                ToastUtils.showToast("暂无权限")
            }
        }

        binding.tvRecord.setOnClickListener {

            if (inviteData == null) {
                ToastUtils.showToast("获取信息失败")
                return@setOnClickListener
            }
            // 防止快速重复点击
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener

            // An empty or missing email opens the email-binding dialog, which reloads page 1 on
            // success. Otherwise the date-range dialog opens.
            if (inviteData?.email.isNullOrEmpty()) {
                EmailBindDialog(this).apply {
                    setListener(object : EmailBindDialog.OnBindSuccessListener {
                        override fun onSuccess() {
                            // 重新调用列表接口刷新
                            searchInvites("")
                        }
                    })
                }.dialog.show()
            } else {
                val dialog=DateRangeDialog(this)
                dialog.dialog.show()
            }
        }


        binding.srView.setOnRefreshListener(OnRefreshListener { searchInvites("") })
        // Load-more increments page before the request and keeps the current gender and keyword.
        // For example, after page 1 is shown, scrolling up requests page 2 with the same filters.
        binding.srView.setOnLoadMoreListener(OnLoadMoreListener { page++;viewModel.loadInvites(gender,keyword,page) })
        binding.tvSearch.setOnClickListener { searchInvites(binding.etSearch.text.toString().trim()) }
    }

    private fun initViewModel() {
        viewModel = EmailCodePresenter()
        // Both refresh and load-more indicators are stopped on every response, successful or not,
        // so neither keeps spinning.
        viewModel.inviteLiveData().observe(this) {
            binding.srView.finishRefresh()
            binding.srView.finishLoadMore()
            // A code of 0 counts as success. Any other code only shows the server message and
            // leaves the list unchanged.
            if (it.code==0){
                if (page==1){
                    // Load-more is turned back on for each fresh first page, because an earlier
                    // empty page may have turned it off.
                    binding.srView.setEnableLoadMore(true)
                    inviteData = it.data  // 记录 data

                    binding.tvTodayIncome.setText(it.data.todayIncome.toString())
                    binding.tvTotalIncome.setText(it.data.totalIncome.toString())

                    if (it.data.bindAuth==1){
                        binding.tvBind.visibility=View.VISIBLE
                    }else{
                        binding.tvBind.visibility=View.GONE
                    }
                    if (it.data.fromsAuth==1){
                        binding.tvRecord.visibility=View.VISIBLE
                    }else{
                        binding.tvRecord.visibility=View.GONE
                    }

                    // The list is cleared and refilled here, so a tab switch or new search never
                    // mixes old rows with new ones.
                    adapter.items().clear()
                    adapter.items().addAll(it.data.list)
                }else{
                    // An empty later page is the only case that passes false to setEnableLoadMore.
                    if (it.data.list.isEmpty()) binding.srView.setEnableLoadMore(false)
                    adapter.items().addAll(it.data.list)
                }
                // A full notify is used because the first page replaces every row.
                adapter.notifyDataSetChanged()
            }else{
                ToastUtils.showToast(it.msg)
            }

        }

        searchInvites("")
    }

    /**
     * Resetting page before the request is what makes the observer treat the response as a fresh
     * first page.
     */
    private fun searchInvites(search: String) {
        page=1
        keyword = search
        viewModel.loadInvites(gender,search,page)
    }
}
