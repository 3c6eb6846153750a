/*
 * Shows the settings page for one circle, whose CircleBean arrives as the "data" Serializable
 * extra and is passed unchanged to every sub-screen this page opens. onCreate wires things in a
 * set order: register for events, create view models and observers, attach click handlers, build
 * the statistics grid, then read the circle and request statistics. refreshView fills the header
 * and rows from the current circle, and applyRoleVisibility shows or hides rows by role and by the
 * user's sex. Quitting goes straight to CircleViewModel, while dissolving first asks for a code in
 * VerifyCodeDialog. A CircleInfoChangeEvent from EventBus swaps in a new circle and redraws the
 * page.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleStatisticsAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleStatisticsBean
import com.torteren.secondmoveliveproject.databinding.CircleDetailSettingBinding
import com.torteren.secondmoveliveproject.dialog.ShareDialog
import com.torteren.secondmoveliveproject.dialog.circle.CircleActionDialog
import com.torteren.secondmoveliveproject.dialog.circle.VerifyCodeDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.viewmodel.Circle2ViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleDetailSettingActivity : BaseActivityNew() {

    private lateinit var binding: CircleDetailSettingBinding
    private lateinit var viewModel: CircleViewModel
    private lateinit var circleViewModel: Circle2ViewModel

    /**
     * Null until initData reads the intent extra; it is replaced whenever a CircleInfoChangeEvent
     * arrives.
     */
    private var circle: CircleBean? = null
    /**
     * Must be built in initView before any statistics result arrives, because onStatisticsResult
     * writes into its items.
     */
    private lateinit var adapter: CircleStatisticsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleDetailSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        // Registration here pairs with unregister in onDestroy, so change events also reach this
        // page while a sub-screen it opened is in front.
        EventBus.getDefault().register(this)
        initViewModels()
        initListener()
        initView()
        // initView runs before initData so that the adapter exists by the time the statistics
        // request can answer.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewModels() {
        // Both view models are built directly rather than through a provider, so each new instance
        // of this activity gets fresh ones and sends its own requests.
        circleViewModel = Circle2ViewModel()
        viewModel = CircleViewModel()

        // Observing with this activity as lifecycle owner means results are delivered only while
        // it is at least started, and observers are removed on destroy.
        viewModel.quitResult.observe(this, Observer<WrapperBean> { onQuitResult(it) })
        circleViewModel.statisticsResult.observe(this, Observer<WrapperBean> { onStatisticsResult(it) })
    }

    private fun onQuitResult(response: WrapperBean) {
        // On success it broadcasts the quit with the circle id, and whether the owner dissolved
        // it, so listeners can drop the circle, and then closes this screen.
        if (response.code == 0) {
            EventBus.getDefault().post(
                CircleQuitEvent(
                    circle!!.id,
                    circle!!.userId == userInfo.id
                )
            )
            finish()
        } else {
            ToastUtils.show(response.msg.toString())
        }
    }

    /**
     * Each success rebuilds the grid from scratch with ten fixed labels, and any null amount shows
     * as "0". With three columns this gives rows of 3, 3, 3 and 1.
     */
    private fun onStatisticsResult(response: WrapperBean) {
        if (response.code == 0) {
            val data = response.data as CircleStatisticsBean
            // Clearing first keeps a repeated result from appending a second set of ten tiles.
            adapter.items.clear()
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("全部付费用户", data.allPayUser ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("累计总收入", data.allMoney ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("累计守护收入", data.allGuardMoney ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("累计付费相册收入", data.allTrendsMoney ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("累计解锁微信收入", data.allWechatMoney ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("累计会员提成", data.allVipMoney ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("累计钻石提成", data.allDiaMoney ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("累计进他人圈提成", data.allJoinOtherMoney ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("昨日收入", data.yesterdayMoney ?: "0"))
            adapter.items.add(CircleStatisticsAdapter.StatisticsItem("过去七日收入", data.sevenDayMoney ?: "0"))
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.show(response.msg.toString())
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.profileItem.setOnClickListener { onProfileClick(it) }
        binding.orderItem.setOnClickListener { onOrderClick(it) }
        binding.ivMore.setOnClickListener { onMoreClick(it) }
        binding.memberItem.setOnClickListener { onMemberClick(it) }
        binding.wechatItem.setOnClickListener { onWChatClick(it) }
        binding.manageItem.setOnClickListener { onManageClick(it) }
        binding.inviteItem.setOnClickListener { onInviteClick(it) }
        binding.signInItem.setOnClickListener { onSignInClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onProfileClick(view: View) {
        startActivity(Intent(this, CircleModifyProfileActivity::class.java).putExtra("data", circle))
    }

    private fun onOrderClick(view: View) {
        startActivity(Intent(this, CircleOrderActivity::class.java).putExtra("data", circle))
    }

    /**
     * The list built here is never passed to the dialog; only the single action label and its
     * click handler are configured.
     */
    private fun onMoreClick(view: View) {
        val circleActionDialog = CircleActionDialog(this)
        val list = arrayListOf<Any>()

        // The owner sees the dissolve label and everyone else sees the quit label.
        // onQuitDialogConfirm later branches on this same text.
        if (circle!!.userId == UserManager.getInstance(this).data.id) {
            circleActionDialog.binding.tvAction.text = "解散该圈子"
        } else {
            circleActionDialog.binding.tvAction.text = "退出该圈子"
        }

        circleActionDialog.binding.tvAction.setOnClickListener { onQuitDialogConfirm(circleActionDialog, it) }
        circleActionDialog.dialog.show()
    }

    /**
     * Only one of the two labels is ever set, so at most one branch below runs. The owner's label
     * leads to the code dialog, and the other quits at once for the current user.
     */
    private fun onQuitDialogConfirm(dialog: CircleActionDialog, view: View) {
        if (dialog.binding.tvAction.text.toString().trim() == "解散该圈子") {
            showVerifyCodeDialog()
        }
        if (dialog.binding.tvAction.text.toString().trim() == "退出该圈子") {
            viewModel.quitCircle(circle?.id.toString(), UserManager.getInstance(this).data.id.toString())
        }
    }

    private fun onMemberClick(view: View) {
        startActivity(Intent(this, CircleMemberActivity::class.java).putExtra("data", circle))
    }

    private fun onWChatClick(view: View) {
        startActivity(Intent(this, CircleWChatSetActivity::class.java).putExtra("data", circle))
    }

    private fun onManageClick(view: View) {
        startActivity(Intent(this, CircleManageActivity::class.java).putExtra("data", circle))
    }

    /**
     * The share text comes from the circle: the title uses the owner's nick, and a blank or null
     * description is swapped for a fixed prompt.
     */
    private fun onInviteClick(view: View) {
        val shareDialog = ShareDialog(this).apply {
            setCircleBean(circle)
            showCreateButton()
            title = "${circle!!.userNick}邀请你加入圈子"
            if (circle?.content.isNullOrBlank()) {
                content = "圈主太心急，忘了介绍圈子~"
            } else {
                content = circle!!.content.toString()
            }
        }
        shareDialog.dialog.show()
    }

    private fun onSignInClick(view: View) {
        startActivity(Intent(this, CircleSignInSettingActivity::class.java).putExtra("data", circle))
    }

    /**
     * A three-column grid, so the ten statistics tiles fill three full rows plus one tile.
     */
    private fun initView() {
        adapter = CircleStatisticsAdapter()
        binding.rvStatistics.setAdapter(adapter)
        binding.rvStatistics.setLayoutManager(GridLayoutManager(this, 3))
    }

    /**
     * With no extra, circle stays null, no statistics are requested, and refreshView leaves the
     * layout as inflated.
     */
    private fun initData() {
        val bean = intent.getSerializableExtra("data")
        if (bean != null) {
            circle = bean as CircleBean
            // Statistics are fetched only for role 2, which is also the only role whose rows are
            // forced visible in applyRoleVisibility.
            if (circle!!.role == 2) {
                val params = HashMap<String, Any>()
                params["userId"] = userInfo.id
                params["groupId"] = circle!!.id
                circleViewModel.getCircleStatistics(params)
            }
        }
        refreshView()
    }

    /**
     * Does nothing while circle is null. Every field is reread from the bean, so calling it again
     * after a change event redraws the whole header.
     */
    private fun refreshView() {
        circle?.let { circle ->
            ImageLoader.loadImage(circle.groupHeads, binding.ivCover)
            binding.tvTitle.text = circle.minGroupName
            binding.tvId.text = "ID: ${circle.shortId}"

            applyRoleVisibility()

            if (circle.userId == UserManager.getInstance(this).data.id) {
                // Keeps only the text before the first space of createTime. With no space, the
                // whole string is shown.
                binding.tvJoinInfo.text = "${circle.createTime.split(" ")[0]}创建此圈子"
            } else {
                // An isMoney of 1 picks the free-join label. Any other value picks the paid label
                // and also fills tvJoinPeriod; in the free case that view keeps whatever text it
                // already had.
                if (circle.isMoney == 1) {
                    binding.tvJoinInfo.text = "免费加入圈子"
                } else {
                    binding.tvJoinInfo.text = "付费加入圈子"
                    // The period joins the date part of joinTime with a length label: cycleNum 1
                    // and 2 pick the first two labels, and any other value, 0 included, picks the
                    // third.
                    binding.tvJoinPeriod.text = "${circle.joinTime.split(" ")[0]}-${when (circle.cycleNum) {
                        1 -> "一个月"
                        2 -> "一年"
                        else -> "永久"
                    }}"
                }
            }

            // The avatar and nick come from the logged-in user, not from the circle.
            ImageLoader.loadImage(UserManager.getInstance(this).data.pic, binding.ivAvatar)
            binding.tvNick.text = UserManager.getInstance(this).data.nick
            binding.tvMemberCount.text = circle.userNum.toString()
            binding.tvWechatVisible.text = if (circle.isLookWechat == 1) "显示" else "不显示"

            if (this.circle!!.isShare == 1) {
                binding.inviteItem.visibility = View.VISIBLE
            } else {
                binding.inviteItem.visibility = View.GONE
            }
        }
    }

    /**
     * Each case only sets the rows it names, and the other rows keep the visibility from the
     * layout or from an earlier call. For example, role 3 hides just the WeChat row and its
     * divider.
     */
    private fun applyRoleVisibility() {
        when (circle!!.role) {
            1 -> {
                binding.memberItem.visibility = View.GONE
                binding.memberDivider.visibility = View.GONE
                binding.manageItem.visibility = View.GONE
                binding.manageDivider.visibility = View.GONE
                binding.wechatDivider.visibility = View.GONE
                binding.wechatItem.visibility = View.GONE
                binding.nonMemberDivider.visibility = View.GONE
                binding.nonMemberSection.visibility = View.GONE
                binding.profileItem.visibility = View.GONE
            }
            2 -> {
                binding.orderItem.visibility = View.VISIBLE
                binding.orderDivider.visibility = View.VISIBLE
                binding.signInItem.visibility = View.VISIBLE
                binding.signInDivider.visibility = View.VISIBLE
            }
            3 -> {
                binding.wechatDivider.visibility = View.GONE
                binding.wechatItem.visibility = View.GONE
            }
            4 -> {
                binding.wechatDivider.visibility = View.GONE
                binding.wechatItem.visibility = View.GONE
                binding.orderItem.visibility = View.VISIBLE
                binding.orderDivider.visibility = View.VISIBLE
            }
        }
        // This check runs after the role switch, so for any user whose sex is not 2 the WeChat row
        // stays hidden whatever the role.
        if (userInfo.sex != 2) {
            binding.wechatDivider.visibility = View.GONE
            binding.wechatItem.visibility = View.GONE
        }
    }

    private fun showVerifyCodeDialog() {
        val dialog = VerifyCodeDialog(this).apply {
            // Inside apply, binding refers to the dialog's own binding, not the activity's, so the
            // listener is attached to the dialog's confirm button.
            binding.tvConfirm.setOnClickListener { onVerifyConfirm(this, it) }
        }
        dialog.dialog.show()
    }

    /**
     * A blank code leaves the dialog open with a toast. Otherwise the dissolve request is sent and
     * the dialog closes without waiting for the reply.
     */
    private fun onVerifyConfirm(dialog: VerifyCodeDialog, view: View) {
        val code = dialog.binding.etCode.text.toString().trim()
        if (code.isBlank()) {
            ToastUtils.show("请输入验证码")
            return
        }
        viewModel.dissolveCircle(circle?.id.toString(), UserManager.getInstance(this).data.id.toString(), code)
        dialog.dialog.dismiss()
    }

    /**
     * Delivered on the main thread, so refreshView can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        // Only the displayed data is refreshed. Statistics are not requested again, since only
        // initData does that.
        circle = event.bean
        refreshView()
    }
}
