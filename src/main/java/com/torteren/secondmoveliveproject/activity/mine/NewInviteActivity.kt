/*
 * Shows the signed-in user's invite page: a copyable invite code, income totals, and a paged list
 * of invitees split across two tabs with a keyword search. Every load goes through
 * EmailCodePresenter.loadInvites with the current gender, keyword and page, and every result comes
 * back through the presenter's LiveData into handleInviteResult. Page 1 results replace the list
 * and refresh the header fields and inviteBean, while later pages are appended. The rule, share,
 * bind and record actions all read the last inviteBean, so they only work after a first page has
 * loaded.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.invite.InviteAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.InviteBinding
import com.torteren.secondmoveliveproject.dialog.account.DateRangeDialog
import com.torteren.secondmoveliveproject.dialog.account.EmailBindDialog
import com.torteren.secondmoveliveproject.dialog.account.EmailPhoneBindDialog
import com.torteren.secondmoveliveproject.dialog.account.InviteDialog
import com.torteren.secondmoveliveproject.dialog.account.TextContentDialog
import com.torteren.secondmoveliveproject.presenter.EmailCodePresenter
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.RxRetrofitHttp.utils.DoubleUtils

class NewInviteActivity : BaseActivityNew() {
    private lateinit var binding: InviteBinding
    private lateinit var adapter: InviteAdapter
    /**
     * Tab selector sent with each load: the left tab sets 1 and the right tab sets 2.
     */
    private var gender = 1
    /**
     * Next page to request; reloadInvites resets it to 1 and onLoadMore increments it before
     * loading.
     */
    private var page = 1
    /**
     * Keyword of the current listing, kept so that load-more pages use the same filter as page 1.
     */
    private var keyword = ""
    /**
     * Holds the last successful page-1 result; it stays null until one arrives.
     */
    private var inviteBean: InviteBean? = null
    private var code = ""
    private lateinit var viewModel: EmailCodePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // allow screenshots on this screen
        window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        binding = InviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        // An empty code here makes copyInviteCode do nothing.
        code = UserManager.getUserBean(this).data.code
        binding.tvInviteCode.text = "点击复制邀请码：" + code
        initListener()
        setupViewModel()
    }
    /**
     * Creates the adapter before setupViewModel starts the first load, because handleInviteResult
     * uses the lateinit adapter.
     */
    private fun initListener() {
        binding.recyclerView.setNestedScrollingEnabled(true)
        adapter = InviteAdapter()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.tvInviteCode.setOnClickListener(this::copyInviteCode)
        binding.rlLeft.setOnClickListener(this::onMaleTabClick)
        binding.rlRight.setOnClickListener(this::onFemaleTabClick)
        binding.tvRule.setOnClickListener(this::onRuleClick)
        binding.tvShare.setOnClickListener(this::onShareClick)
        binding.tvBind.setOnClickListener(this::onAuthClick)
        binding.tvRecord.setOnClickListener(this::onRecordClick)
        binding.srView.setOnRefreshListener(this::onRefresh)
        binding.srView.setOnLoadMoreListener(this::onLoadMore)
        binding.tvSearch.setOnClickListener(this::onSearchClick)
    }

    private fun copyInviteCode(view: View) {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if (code.isEmpty()) {
            return
        }
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText(code)
        ToastUtils.show("邀请码已复制")
    }

    private fun onMaleTabClick(view: View) {
        gender = 1
        binding.rlRight.background = null
        binding.rlLeft.setBackgroundResource(R.drawable.shape_invite_topleft_tab)
        binding.leftIndicator.setVisibility(VISIBLE)
        binding.rightIndicator.setVisibility(GONE)
        // reloadInvites is called with no argument, so switching tabs clears the keyword even if
        // the search box still has text.
        reloadInvites()
    }

    private fun onFemaleTabClick(view: View) {
        gender = 2
        binding.rlLeft.background = null
        binding.rlRight.setBackgroundResource(R.drawable.shape_invite_topright_tab)
        binding.rightIndicator.setVisibility(VISIBLE)
        binding.leftIndicator.setVisibility(GONE)
        reloadInvites()
    }

    private fun onRuleClick(view: View) {
        // In this method the null check runs before the fast-click check, so a missing bean shows
        // its message even on rapid taps.
        if (inviteBean == null) {
            ToastUtils.show("获取规则失败")
            return
        }
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        val dialog =
            TextContentDialog(this)
        dialog.setData(inviteBean!!.ruleTxt.toString())
        dialog.dialog.show()
    }

    private fun onShareClick(view: View) {
        if (inviteBean == null) {
            ToastUtils.show("获取信息失败")
            return
        }
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        val inviteDialog = InviteDialog(this, inviteBean!!)
        inviteDialog.dialog.show()
    }

    private fun onAuthClick(view: View) {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        // The safe call makes a null inviteBean fail this check too, so the user gets the
        // no-permission message before any data has loaded.
        if (inviteBean?.bindAuth != 1) {
            ToastUtils.show("暂无权限")
            return
        }
        val emailPhoneBindDialog = EmailPhoneBindDialog(this)
        emailPhoneBindDialog.setListener(object : EmailPhoneBindDialog.OnBindSuccessListener{
            override fun onSuccess() {
                reloadInvites()
            }

        })
        emailPhoneBindDialog.dialog.show()
    }

    private fun onRecordClick(view: View) {
        if (inviteBean == null) {
            ToastUtils.show("获取信息失败")
            return
        }
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        // With no bound email, the email bind dialog opens and a successful bind reloads page 1;
        // otherwise the date range dialog opens.
        if (inviteBean!!.email.isNullOrEmpty()) {
            val emailBindDialog = EmailBindDialog(this)
            emailBindDialog.setListener(object : EmailBindDialog.OnBindSuccessListener{
                override fun onSuccess() {
                    reloadInvites()
                }

            })
            emailBindDialog.dialog.show()
        } else {
            val dialog = DateRangeDialog(this)
            dialog.dialog.show()
        }
    }

    private fun onRefresh(it: RefreshLayout) {
        reloadInvites()
    }

    /**
     * Reuses the stored keyword and gender, so page 2 and later match the filter that produced
     * page 1.
     */
    private fun onLoadMore(it: RefreshLayout) {
        ++page
        viewModel.loadInvites(gender, keyword, page)
    }

    private fun onSearchClick(view: View) {
        // Trimmed text becomes the new keyword and the list restarts at page 1.
        reloadInvites(binding.etSearch.getText().toString().trim())
    }

    private fun setupViewModel() {
        viewModel = EmailCodePresenter()

        // Observed with this activity as lifecycle owner, so results are delivered only while the
        // activity is active.
        viewModel.resultLiveData().observe(this) { bean ->
            this@NewInviteActivity.handleInviteResult(bean)
        }

        reloadInvites()
    }

    private fun handleInviteResult(bean: WrapperBean) {
        // Both indicators are stopped on every result, success or failure, because this handler
        // cannot tell whether a refresh or a load-more produced it.
        binding.srView.finishRefresh()
        binding.srView.finishLoadMore()
        if (bean.code == 0) {
            // The branch depends on the page field at the time the result arrives, not on the
            // request itself. For example, after a refresh sets page back to 1, the next result is
            // treated as a new first page.
            if (page == 1) {
                // Re-enables load-more, which an earlier empty page may have turned off.
                binding.srView.setEnableLoadMore(true)
                inviteBean = bean.data as InviteBean
                binding.tvTodayIncome.text = (bean.data as InviteBean).todayIncome.toString()
                binding.tvTotalIncome.text = (bean.data as InviteBean).totalIncome.toString()
                if ((bean.data as InviteBean).bindAuth == 1) {
                    binding.tvBind.visibility = VISIBLE
                } else {
                    binding.tvBind.visibility = GONE
                }
                if ((bean.data as InviteBean).fromsAuth == 1) {
                    binding.tvRecord.visibility = VISIBLE
                } else {
                    binding.tvRecord.visibility = GONE
                }
                adapter.items().clear()
                adapter.items().addAll((bean.data as InviteBean).list)
            } else {
                // An empty later page marks the end of the list. For example, if page 3 returns no
                // items, load-more stays off until the next page-1 load.
                if ((bean.data as InviteBean).list.isEmpty()) {
                    binding.srView.setEnableLoadMore(false)
                }
                adapter.items().addAll((bean.data as InviteBean).list)
            }
            adapter.notifyDataSetChanged()
        } else {
            // On a nonzero code only the message is shown, and the list and header keep their
            // previous contents.
            ToastUtils.show(bean.msg)
        }
    }

    /**
     * Single entry point for first-page loads: it resets paging and replaces the keyword. The
     * default empty string clears any search.
     */
    private fun reloadInvites(search: String = "") {
        page = 1
        keyword = search
        viewModel.loadInvites(gender, search, page)
    }
}
