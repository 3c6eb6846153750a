/*
 * Shows one circle's detail page: its header, label tabs, online members and a paged list of
 * posts, plus the flows to like and manage posts, buy a post, or unlock the owner's WeChat number.
 * Data enters from the launching intent as a CircleBean under "data" and/or an id under
 * "circle_id". Requests go out through the view models, and answers come back through LiveData
 * observers that fill circleBean and the adapters. refreshCircleInfo redraws everything from
 * circleBean and starts the first post load, the sign-in query and the online-user query, so posts
 * can only load once circle info exists. Payments share payType, useAlipay, currentDynamic and
 * dynamicPosition; Alipay results return through mHandler, and WeChat results return through
 * WxPayEvent or onResume, after which the circle info or posts are reloaded or the bought post is
 * marked.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleOnlineUserAdapter
import com.torteren.secondmoveliveproject.adapter.circle.TabAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.ActivityCircleDetailBinding
import com.torteren.secondmoveliveproject.dialog.circle.CancelDialog
import com.torteren.secondmoveliveproject.dialog.circle.SignInDialog
import com.torteren.secondmoveliveproject.dialog.GiftDialog
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.dialog.ConfirmDialog
import com.torteren.secondmoveliveproject.dialog.TitleContentDialog
import com.torteren.secondmoveliveproject.viewmodel.ChatViewModel
import com.torteren.secondmoveliveproject.viewmodel.Circle2ViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.OtherViewModel
import com.torteren.secondmoveliveproject.utils.AliPayResult
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.TipDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.spg.common.CommonConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 圈子详情页 */
class CircleDetailActivity : BaseActivityNew() {
    private lateinit var binding: ActivityCircleDetailBinding
    private lateinit var vm: CircleViewModel
    private lateinit var circle2VM: Circle2ViewModel
    private lateinit var otherVM: OtherViewModel
    private lateinit var chatVM: ChatViewModel
    /**
     * Current circle, set from the intent, from each successful info response and from
     * CircleInfoChangeEvent. Many handlers force-unwrap it with !!, so they need the info to have
     * arrived first.
     */
    private var circleBean: CircleBean? = null
    private var tabAdapter: TabAdapter? = null
    private var dynamicAdapter: CircleDynamicAdapter? = null
    private var onlineUserAdapter: CircleOnlineUserAdapter? = null
    /**
     * Set by the gift observer just before showGiftDialog, which force-unwraps it both when
     * building the dialog and when sending.
     */
    private var selectedGift: IMGifsListDataBean.DataBean.GiftListBean? = null

    /**
     * Page of the post list to request. Page 1 replaces the adapter list and any larger page
     * appends to it, so each path that restarts the list sets this to 1 before loadDynamics.
     */
    private var page = 1
    private var pageSize = 10

    /**
     * Nothing in this class changes it, so it stays 1 and the online-user observer always takes
     * its replace branch.
     */
    private var onlinePage = 1
    private var onlinePageSize = 10
    /**
     * Adapter index of the last like or unlike tap. The like and unlike observers update the item
     * at this index when the response arrives.
     */
    private var clickedPosition = -1
    /**
     * Index of the post being bought, set on a pay tap together with currentDynamic and kept until
     * payment finishes. It stays -1 before any pay tap.
     */
    private var dynamicPosition = -1
    /**
     * Profile loaded by otherVM after a successful chat-status check; showContactDialog reads it.
     */
    private var userInfo: UserInfoBean.DataBean? = null
    private var wxPayHelper: WxPayHelper? = null
    /**
     * Set by either pay picker. Both order observers branch on it to start Alipay or WeChat.
     */
    private var useAlipay = true
    /**
     * Makes refreshCircleInfo start the post load only on its first run. Later info refreshes
     * leave the post list alone.
     */
    private var isFirst = true
    private var firstResume = true
    /**
     * Bean of the post being bought. updateBoughtDynamic compares its id with the post at
     * dynamicPosition before marking it.
     */
    private var currentDynamic: CircleDynamicBean? = null

    // 1 购买微信 2：购买动态
    private var payType = 0

    // 签到弹窗相关变量
    private var signInDialog: SignInDialog? = null

    // 是否已通过H5唤起微信支付，返回页面时据此刷新
    private var waitingWxPayReturn = false

    /**
     * Order matters here: observers exist before initData can fire requests, initListener creates
     * dynamicAdapter and initView creates tabAdapter, and both adapters are in place before
     * refreshCircleInfo or loadDynamics force-unwrap them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.rootLayout)
        // Registration is paired with unregister in onDestroy. The @Subscribe handlers below only
        // receive events in between.
        EventBus.getDefault().register(this)

        initViewModels()
        initListener()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Creates the view models and the pay helper, then wires every response observer. Because the
     * observers are bound to this activity's lifecycle, LiveData delivers to them only while the
     * page is at least started.
     */
    private fun initViewModels() {
        wxPayHelper = WxPayHelper(this)
        chatVM = ChatViewModel()
        circle2VM = Circle2ViewModel()
        vm = CircleViewModel()
        otherVM = OtherViewModel()
        // Circle info answer: code 0 replaces circleBean and redraws. If isUpNotice is 1, the
        // notice dialog opens when either the title or the content is non-blank; with both blank,
        // nothing is shown. Any other code toasts msg.
        vm.circleInfoLiveData.observe(this) {
            if (it.code == 0) {
                circleBean = it.data
                refreshCircleInfo()

                var isUpNotice = it.data.isUpNotice
                if (isUpNotice == 1) {
                    val noticeTitle = it.data.noticeTitle
                    val noticeContent = it.data.noticeContent

                    if (!noticeTitle.isNullOrBlank()) {
                        showNoticeDialog()
                    } else if (!noticeContent.isNullOrBlank()) {
                        showNoticeDialog()
                    }
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        vm.dynamicsLiveData.observe(this) {
            // hideLoading and finishing refresh and load-more run on every answer, success or not,
            // so the indicators always stop.
            hideLoading()
            // 完成刷新
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (it.code == 0) {
                if (page == 1) {
                    dynamicAdapter!!.setData(it.data)
                } else {
                    dynamicAdapter!!.list.addAll(it.data)
                }
                dynamicAdapter!!.notifyDataSetChanged()
                // A full page keeps load-more on, and anything shorter turns it off. With pageSize
                // 10, a reply of 10 items allows another page, while a reply of 7 ends the list.
                if (it.data.size == pageSize) {
                    binding.refreshLayout.setEnableLoadMore(true) // 还可以加载更多
                } else {
                    binding.refreshLayout.setEnableLoadMore(false) // 没有更多数据了
                }
            } else {
                binding.refreshLayout.setEnableLoadMore(false) // 加载失败也算没有更多数据
                ToastUtils.showToast(it.msg)
            }
        }

        vm.likeLiveData.observe(this) {
            if (it.code == 0) {
                // The returned data is turned into text and parsed as the item's new action value.
                // laudCount also grows by one at clickedPosition.
                dynamicAdapter!!.list[clickedPosition].action = it.data.toString().toInt()
                dynamicAdapter!!.list[clickedPosition].laudCount += 1
                dynamicAdapter!!.notifyItemChanged(clickedPosition)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        vm.unlikeLiveData.observe(this) {
            if (it.code == 0) {
                // Unlike resets action to 0 and lowers laudCount by one at the same index.
                dynamicAdapter!!.list[clickedPosition].action = 0
                dynamicAdapter!!.list[clickedPosition].laudCount -= 1
                dynamicAdapter!!.notifyItemChanged(clickedPosition)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // After a successful top or essence change, the list reloads from page 1 so the changed
        // flags show. The essence observer below does the same.
        vm.topLiveData.observe(this) {
            if (it.code == 0) {
                page = 1
                loadDynamics()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        vm.essenceLiveData.observe(this) {
            if (it.code == 0) {
                page = 1
                loadDynamics()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // WeChat status answer. When isBuyWechat is 1, the circle's wechatNum is shown with a copy
        // button. Otherwise a prompt shows the price wechatNumMoney, and its confirm opens the
        // pay-method picker, which sets payType to 1.
        vm.wechatStatusLiveData.observe(this) {
            if (it.code == 0) {
                if (it.data.isBuyWechat == 1) {
                    val confirmDialog = ConfirmDialog(this)
                    confirmDialog.binding.tvContent.text =
                        String.format("联系方式：%s", circleBean!!.wechatNum)
                    confirmDialog.binding.btnConfirm.text = "复制"
                    confirmDialog.binding.tvCancel.text = "确定"
                    confirmDialog.alertDialog.show()
                    confirmDialog.binding.btnConfirm.setOnClickListener {
                        // Setting the plain-text clipboard replaces whatever the clipboard held
                        // before.
                        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.text = circleBean!!.wechatNum
                        com.luck.picture.lib.utils.ToastUtils.showToast(this, "已复制")
                        confirmDialog.alertDialog.dismiss()
                    }
                } else {
                    val dialogTip = CancelDialog(this)
                    dialogTip.binding.tvContent.text =
                        "查看微信需要${circleBean!!.wechatNumMoney}元，立刻解锁"
                    dialogTip.dialog.show()
                    dialogTip.binding.btnConfirm.setOnClickListener {
                        showPayMethodDialog()
                        dialogTip.dialog.dismiss()
                    }
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // Order answer: the branch follows useAlipay from the last picker. For WeChat, the stored
        // user's wxPayState decides the route. State 2 opens the returned mwebUrl in a browser and
        // sets waitingWxPayReturn so onResume can react on return; any other state sends an in-app
        // request through wxPayHelper.
        vm.payOrderLiveData.observe(this) {
            if (it.code == 0) {
                try {
                    val gson = Gson()
                    if (!useAlipay) {
                        var wxPayState =
                            UserManager.getUserInfo(BaseAppLication.getAppContext())
                                .data.wxPayState
                        // 2代表可以H5唤起微信
                        if (wxPayState == 2) {
                            waitingWxPayReturn = true
                            var h5WxPayBean: H5WXPayBean =
                                Gson().fromJson(Gson().toJson(it.data), object : TypeToken<H5WXPayBean>() {}.type)
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(h5WxPayBean.mwebUrl))
                            startActivity(intent)
                        }
                        else {
                            var bean: WXPayBean.DataBean =
                                gson.fromJson(Gson().toJson(it.data), WXPayBean.DataBean::class.java)
                            if (wxPayHelper != null) wxPayHelper!!.sendPayRequest(
                                this,
                                bean.partnerid + "",
                                bean.prepayid + "",
                                bean.packageX + "",
                                bean.noncestr + "",
                                bean.timestamp + "",
                                bean.sign + ""
                            )
                        }
                    } else if (useAlipay) {
                        // payV2 waits for the Alipay flow to finish, so it runs on a new thread.
                        // Its result map reaches the main thread through mHandler as message
                        // 10001.
                        val payRunnable = Runnable {
                            var alipay = PayTask(this)
                            val result = alipay.payV2(it.data.toString(), true)
                            val msg = Message()
                            msg.what = 10001
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }
                        val payThread = Thread(payRunnable)
                        payThread.start()

                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // Same handling as payOrderLiveData for the second order answer. Both share useAlipay,
        // waitingWxPayReturn, wxPayHelper and mHandler.
        vm.payOrderAltLiveData.observe(this) {
            if (it.code == 0) {
                try {
                    val gson = Gson()
                    if (!useAlipay) {
                        var wxPayState =
                            UserManager.getUserInfo(BaseAppLication.getAppContext())
                                .data.wxPayState
                        // 2代表可以H5唤起微信
                        if (wxPayState == 2) {
                            waitingWxPayReturn = true
                            var h5WxPayBean: H5WXPayBean =
                                Gson().fromJson(Gson().toJson(it.data), object : TypeToken<H5WXPayBean>() {}.type)
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(h5WxPayBean.mwebUrl))
                            startActivity(intent)
                        }
                        else {
                            var bean: WXPayBean.DataBean =
                                gson.fromJson(Gson().toJson(it.data), WXPayBean.DataBean::class.java)
                            if (wxPayHelper != null) wxPayHelper!!.sendPayRequest(
                                this,
                                bean.partnerid + "",
                                bean.prepayid + "",
                                bean.packageX + "",
                                bean.noncestr + "",
                                bean.timestamp + "",
                                bean.sign + ""
                            )
                        }
                    } else if (useAlipay) {
                        val payRunnable = Runnable {
                            var alipay = PayTask(this)
                            val result = alipay.payV2(it.data.toString(), true)
                            val msg = Message()
                            msg.what = 10001
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }
                        val payThread = Thread(payRunnable)
                        payThread.start()

                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // 用户信息返回后，发起聊天或显示联系方式
        otherVM.userInfoLiveData.observe(
            this,
            Observer { t ->
                if (t.code == 0) {
                    // Non-zero codes are ignored, so no contact dialog appears.
                    userInfo = t.data
                    showContactDialog()
                }
            }
        )

        // Gift data opens the gift dialog. A non-zero code or null data does nothing.
        chatVM.giftLiveData.observe(
            this,
            Observer { t ->
                if (t.code == 0 && t.data != null) {
                    selectedGift = t.data
                    showGiftDialog()
                }
            }
        )
        // Chat status: code 0 loads the circle owner's profile, which then reaches
        // showContactDialog through the user info observer. Code 1002 shows a tip dialog whose
        // confirm adds nothing further. Other codes toast msg when it is non-empty.
        chatVM.chatStatusLiveData.observe(
            this,
            Observer { t ->
                if (t.code == 0) {
                    otherVM.loadUserInfo(circleBean!!.userId.toString())
                } else if (t.code == 1002) {
                    val tipDialog = TipDialog(this)
                    tipDialog.setConfirmListener(
                        object : TipDialog.OnConfirmListener {
                            override fun onConfirm() {
                            }
                        }
                    )
                    tipDialog.getDialog().show()
                } else {
                    if (!TextUtils.isEmpty(t.msg)) ToastUtils.showToast(t.msg)
                }
            }
        )

        circle2VM.signInLiveData.observe(
            this
        ) {
            // Non-zero codes are ignored.
            if (it.code == 0) {
                // It asks while the user has not signed in today (isSign 1 is signed). The null
                // check keeps this to one sign-in dialog per page instance.
                if (it.data.isSign != 1 && signInDialog == null
                ) {
                    signInDialog = SignInDialog(this, it.data)
                    signInDialog!!.alertDialog.show()
                }
            }
        }

        // Online users: onlinePage 1 replaces the adapter list, and later pages append. The ?.
        // calls skip the update while the adapter is null.
        circle2VM.onlineUsersLiveData.observe(
            this
        ) {
            if (it.code == 0) {
                if (onlinePage == 1) {
                    onlineUserAdapter?.list = it.data
                } else {
                    onlineUserAdapter?.list!!.addAll(it.data)
                }
                onlineUserAdapter?.notifyDataSetChanged()
            }
        }


    }

    /**
     * Hooks the toolbar buttons, the refresh layout and the post adapter. Each tool button passes
     * the current circleBean, which may still be null, as "data" to the next screen.
     */
    private fun initListener() {
        // 返回
        binding.ivBack.setOnClickListener {
            finish()
        }
        // 圈子设置
        binding.btnSettings.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleDetailSettingActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
        // 谁看过我
        binding.btnLookAtMe.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    LookAtMeActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
        // 发布
        binding.btnRelease.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleReleaseDynamicActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
        // 下拉刷新，刷新布局
        binding.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh restarts at page 1, while load-more moves to the next page. After
            // pages 1 and 2 have loaded, load-more asks for page 3.
            page = 1
            loadDynamics()
        }
        // 加载更多
        binding.refreshLayout.setOnLoadMoreListener {
            page++
            loadDynamics()
        }
        // The post adapter is created here rather than in initView, which makes initListener a
        // precondition for every post observer.
        dynamicAdapter = CircleDynamicAdapter(this)
        binding.rvDynamic.adapter = dynamicAdapter
        binding.rvDynamic.layoutManager = LinearLayoutManager(this)
        dynamicAdapter?.setOnItemActionListener(
            object : CircleDynamicAdapter.OnItemActionListener {
                override fun onLikeClick(position: Int, isLike: Boolean) {
                    // The position is saved before the request so the like and unlike observers
                    // know which row to update. Both requests send the post id, the stored user's
                    // id and the constant 1.
                    clickedPosition = position
                    if (isLike) {
                        vm.like(
                            dynamicAdapter!!.list[position].id.toString(),
                            UserManager.getUserInfo(this@CircleDetailActivity)
                                .data.id.toString(),
                            1
                        )
                    } else {
                        vm.unlike(
                            dynamicAdapter!!.list[position].id.toString(),
                            UserManager.getUserInfo(this@CircleDetailActivity)
                                .data.id.toString(),
                            1
                        )
                    }
                }

                // The menu is rebuilt on each tap. Only role 2 sees the top and essence entries,
                // worded from the post's current state (a value of 2 shows the cancel wording).
                // Delete is always listed. The chosen entry is matched back by its text in the
                // when below.
                override fun onMoreClick(position: Int, bean: CircleDynamicBean) {
                    val listPicker = ListPickerDialog(this@CircleDetailActivity)
                    listPicker.binding.tvTitle.text = "更多"
                    val list: ArrayList<String> = ArrayList()
                    if (circleBean != null) {
                        if (circleBean!!.role == 2) {
                            list.add(if (bean.isTop == 2) "取消置顶" else "置顶")
                            list.add(if (bean.isEssence == 2) "取消精华" else "精华")
                        }
                    }
                    list.add("删除")
                    listPicker.setData(list)
                    listPicker.dialog.show()
                    listPicker.setOnItemClickListener(
                        object : ListPickerDialog.OnItemSelectedListener {
                            override fun onItemSelected(item: String) {
                                when (item) {
                                    "删除" -> {
                                        vm.deleteDynamic(
                                            bean.id.toString(),
                                            UserManager.getUserInfo(this@CircleDetailActivity)
                                                .data.id.toString()
                                        )
                                    }
                                    "精华", "取消精华" -> {
                                        // The flag is flipped: a current isEssence of 2 sends 1,
                                        // and any other value sends 2. For example, a post with
                                        // isEssence 1 is sent 2.
                                        vm.setEssence(
                                            bean.id.toString(),
                                            UserManager.getUserInfo(this@CircleDetailActivity)
                                                .data.id.toString(),
                                            if (bean.isEssence == 2) 1 else 2
                                        )
                                    }
                                    "置顶", "取消置顶" -> {
                                        // Top follows the same rule: isTop 2 sends 1, and anything
                                        // else sends 2.
                                        vm.setTop(
                                            bean.id.toString(),
                                            UserManager.getUserInfo(this@CircleDetailActivity)
                                                .data.id.toString(),
                                            if (bean.isTop == 2) 1 else 2
                                        )
                                    }
                                }
                            }
                        }
                    )
                }

                override fun onPayClick(position: Int, bean: CircleDynamicBean) {
                    // The post and its row are remembered before the method is chosen, so the
                    // payment handlers can later mark this row as bought.
                    currentDynamic = bean
                    dynamicPosition = position
                    showPayChooserForDynamic(bean.id)
                }
            }
        )

        // 打开微信相关dialog
        binding.btnWechat.setOnClickListener {
            // 判断是否是自己的圈子
            if (circleBean != null) {
                // This local copy lets the click handlers below keep using the circle seen at tap
                // time, even if circleBean is replaced while the dialog is open.
                val circleBeanTemp = circleBean
                // The owner sees the number directly with a copy button. Anyone else triggers
                // joinCircle with the circle id and their own user id.
                if (circleBeanTemp!!.userId == UserManager.getUserInfo(this).data.id) {
                    val confirmDialog = ConfirmDialog(this)
                    confirmDialog.binding.tvContent.text = String.format("联系方式：%s", circleBeanTemp.wechatNum)
                    confirmDialog.binding.btnConfirm.text = "复制"
                    confirmDialog.binding.tvCancel.text = "确定"
                    confirmDialog.alertDialog.show()
                    confirmDialog.binding.btnConfirm.setOnClickListener {
                        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.text = circleBeanTemp.wechatNum
                        com.luck.picture.lib.utils.ToastUtils.showToast(this, "已复制")
                        confirmDialog.alertDialog.dismiss()
                    }
                } else {
                    // 非本人圈子
                    vm.joinCircle(
                        circleBeanTemp.id.toString(),
                        getUserInfo().id.toString()
                    )
                }
            }
        }
        // 守护列表
        binding.btnGuard.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleGuardListActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
    }

    /**
     * Online users and tabs scroll horizontally. The tab labelled 签到 opens the sign-in list
     * instead of filtering. Any other tab restarts the post list at page 1 with a loading
     * indicator, and loadDynamics then reads the selected label from tabAdapter.
     */
    private fun initView() {
        onlineUserAdapter = CircleOnlineUserAdapter(this)
        binding.rvOnlineUsers.adapter = onlineUserAdapter
        binding.rvOnlineUsers.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        tabAdapter = TabAdapter()
        binding.rvTabs.adapter = tabAdapter
        binding.rvTabs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tabAdapter?.listener =
            object : TabAdapter.OnTabClickListener {
                override fun onTabSelected(position: Int, title: String) {
                    if (title == "签到") {
                        startActivity(
                            Intent(
                                this@CircleDetailActivity,
                                CircleSignInListActivity::class.java
                            ).putExtra("data", circleBean)
                        )
                    } else {
                        page = 1
                        showLoading() /** 加载动态 **/
                        loadDynamics()
                    }
                }
            }
        binding.btnUpdate.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleUpdateActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
    }

    /**
     * The two launch extras can be combined. A serialized CircleBean under "data" is drawn at
     * once; a "circle_id" string requests fresh info and passes the id to the view model. With
     * neither extra, nothing loads and loadDynamics returns early.
     */
    private fun initData() {
        // 获取传递过来的参数
        circleBean = intent.getSerializableExtra("data") as CircleBean?
        circleBean?.let {
            refreshCircleInfo() // 刷新圈子信息
        }
        intent.getStringExtra("circle_id")?.let {
            // 动态获取圈子中各个数据信息
            vm.loadCircleInfo(
                UserManager.getUserInfo(this)
                    .data
                    .id
                    .toString(), it
            )

            vm.setCircleId(it)
        }// 加载圈子信息


    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because initData already loads the info.
        if (firstResume) {
            firstResume = false
            return
        }
        // On every later resume, circle info is requested again with the current circle's id, and
        // the answer redraws the page through the info observer.
        circleBean?.let {
            vm.loadCircleInfo(
                UserManager.getUserInfo(this)
                    .data
                    .id
                    .toString(), it.id.toString()
            )
        }
        // 处理从微信支付返回后逻辑：用户在微信支付后返回，但支付结果通知可能尚未回调。
        if (waitingWxPayReturn) {
            // The flag is cleared before handling. Only a payType other than 1 (buying WeChat)
            // reloads the posts, whose paid state the server knows.
            waitingWxPayReturn = false
            // 只处理购买动态的情况
            if (1 != payType) {
                page = 1
                loadDynamics()
            }
        }
    }

    /**
     * Redraws the page from circleBean. As side effects it can start the first post load, the
     * sign-in query and the online-user query. It runs on each info answer and each
     * CircleInfoChangeEvent, so the sign-in and online-user queries repeat each time.
     */
    private fun refreshCircleInfo() {
        circleBean?.let {
            ImageLoader.loadImage(it.groupHeads, binding.ivCover)

            var groupCoverImage = it.groupCoverImage
            if (!groupCoverImage.isNullOrBlank()) {
                ImageLoader.loadCoverImage(groupCoverImage, binding.ivCoverBg)
            }
            binding.tvTitle.text = it.minGroupName
            binding.tvId.text = "ID: ${it.shortId}"
            binding.tvCircleDynamic.text = "${it.trendsNum}条帖子"
            binding.tvCreateDay.text = "圈子创建${it.createDay}天"

            // Tabs come from the comma-separated trendsLabel, plus 签到 when isSignLook is 1. For
            // example, "a,b" with isSignLook 1 gives three tabs: a, b and 签到. A blank label leaves
            // the old tabs unchanged.
            val trendsLabel = it.trendsLabel
            if (!trendsLabel.isNullOrBlank()) {
                val split = trendsLabel.split(",")
                tabAdapter?.list?.clear()
                tabAdapter?.list?.addAll(split)
                if (it.isSignLook == 1) {
                    tabAdapter?.list?.add("签到")
                }
                tabAdapter?.notifyDataSetChanged()
            }


            // For the owner, release is shown, and update appears only while groupState is 0. For
            // others, look-at-me is hidden and release appears when the post limits and role allow
            // it; otherwise release keeps the visibility it already has.
            if (it.userId == UserManager.getUserInfo(this).data.id) { // 自己的圈子，显示管理相关
                binding.btnRelease.visibility = View.VISIBLE
                binding.btnUpdate.visibility = if (it.groupState == 0) View.VISIBLE else View.GONE
            } else {
                binding.btnLookAtMe.visibility = View.GONE
                if (it.trendsPayLimits == 1 || it.trendsFreeLimits == 1) {
                    binding.btnRelease.visibility = View.VISIBLE
                } else if (it.role == 3 && (it.trendsFreeLimits == 4 || it.trendsPayLimits == 4)) {
                    binding.btnRelease.visibility = View.VISIBLE
                } else if (it.role == 4 && (it.trendsFreeLimits != 2 || it.trendsPayLimits != 2)) {
                    binding.btnRelease.visibility = View.VISIBLE
                }
            }
            binding.btnWechat.visibility = if (it.isLookWechat == 1) View.VISIBLE else View.GONE

            // With appType 5, the WeChat button is hidden whatever isLookWechat says.
            if (CommonConfig.appType == 5) {
                binding.btnWechat.visibility = View.GONE
            }

            if (isFirst) {
                isFirst = false
                loadDynamics()
            }

            // Sharing in the post list is enabled only when isShare is 1.
            dynamicAdapter?.setShareEnabled(circleBean!!.isShare == 1)

            binding.btnGuard.visibility = if (it.guardState == 1) View.VISIBLE else View.GONE
            // 查询圈子签到信息
            if (it.isSignLook == 1) {
                // The sign-in query sends the stored user id and the circle id. Its answer can
                // open the sign-in dialog in the signInLiveData observer.
                val param = HashMap<String, Any>()
                param["userId"] = getUserInfo().id
                param["groupId"] = it.id
                circle2VM.getSignInInfo(param)
            }
            // 在线用户列表
            if (it.isOnlineLook == 1) {
                // Requests up to 100 online users for the current onlinePage, and shows the row at
                // the same time.
                val param = HashMap<String, Any>()
                param["page"] = onlinePage
                param["pageSize"] = 100
                param["groupId"] = it.id
                circle2VM.getOnlineUsers(param)

                binding.rvOnlineUsers.visibility = View.VISIBLE
            } else {
                binding.rvOnlineUsers.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the post request: user id, circle id, the selected tab's label, page and pageSize.
     * When selected points past the end of the tab list, the label is sent empty; for example,
     * selected 0 with no tabs yet. tabAdapter is force-unwrapped, so initView must have run.
     */
    private fun loadDynamics() {
        // Before the circle info has loaded there is no circle to ask for; its load then loads the posts.
        if (circleBean == null) {
            binding.refreshLayout.finishRefresh()
            return
        }
        val param = HashMap<String, Any>()
        param["userId"] = UserManager.getUserInfo(this).data.id
        param["groupId"] = circleBean!!.id
        if (
            tabAdapter!!.list.size > tabAdapter!!.selected
        ) param["trendsLabel"] = tabAdapter!!.list[tabAdapter!!.selected]
        else param["trendsLabel"] = ""
        param["page"] = page
        param["pageSize"] = pageSize
        vm.getDynamics(param) // 加载圈子动态
        binding.rvDynamic.visibility = View.VISIBLE
    }

    /**
     * A null title or content is shown as empty text. Confirming sends confirmNotice with the
     * circle id and user id, then closes the dialog. The dialog opens again on every info answer
     * that still has isUpNotice 1.
     */
    private fun showNoticeDialog() {
        val noticeDialog = TitleContentDialog(this)
        val noticeTitle = circleBean!!.noticeTitle
        val noticeContent = circleBean!!.noticeContent

        noticeDialog.setTitleAndContent(noticeTitle ?: "", noticeContent ?: "")
        noticeDialog.alertDialog.show()
        noticeDialog.binding.btnConfirm.setOnClickListener {
            vm.confirmNotice(
                circleBean!!.id.toString(),
                getUserInfo().id.toString()
            )
            noticeDialog.alertDialog.dismiss()
        }
    }

    private fun showPayMethodDialog() {
        // payType is set before the picker opens, so every later payment result on this path is
        // treated as the WeChat unlock.
        payType = 1 // 购买微信
        val listPicker = ListPickerDialog(this)
        listPicker.setData(arrayListOf("支付宝", "微信"))
        listPicker.binding.tvTitle.text = "支付方式"
        listPicker.dialog.show()
        listPicker.setOnItemClickListener(
            object : ListPickerDialog.OnItemSelectedListener {
                override fun onItemSelected(item: String) {
                    // 1.支付宝 2.微信
                    useAlipay = item == "支付宝"
                    // Sends the circle id, the user id and the method code chosen above. useAlipay
                    // is updated first so the order observer takes the matching branch.
                    vm.payForCircle(
                        circleBean!!.id.toString(),
                        getUserInfo().id.toString(),
                        if (item == "支付宝") 1 else 2
                    )
                }
            }
        )
    }

    /**
     * Sending passes the circle owner's id, the current user's id and the selected gift's id, then
     * closes the dialog.
     */
    private fun showGiftDialog() {
        val giftDialog = GiftDialog(this, selectedGift!!)
        giftDialog.alertDialog.show()
        giftDialog.binding.btnSend.setOnClickListener {
            chatVM.sendGift(
                circleBean!!.userId.toString(),
                UserManager.getUserInfo(this).data.id,
                selectedGift!!.id
            )
            giftDialog.alertDialog.dismiss()
        }
    }

    /**
     * When both nanid and nvid are empty, a chat with the circle owner starts through startChat.
     * Otherwise the profile's wechatNum is shown with a copy button. The copy reads userInfo again
     * at click time.
     */
    private fun showContactDialog() {
        userInfo?.let {
            if (TextUtils.isEmpty(it.nanid) && TextUtils.isEmpty(it.nvid)) {
                chatVM.startChat(circleBean!!.userId.toString(), UserManager.getUserInfo(this).data.id)
            } else {
                val confirmDialog = ConfirmDialog(this)
                confirmDialog.binding.tvContent.text =
                    String.format("联系方式：%s", it.wechatNum)
                confirmDialog.binding.btnConfirm.text = "复制"
                confirmDialog.binding.tvCancel.text = "确定"
                confirmDialog.alertDialog.show()
                confirmDialog.binding.btnConfirm.setOnClickListener {
                    val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.text = userInfo!!.wechatNum
                    com.luck.picture.lib.utils.ToastUtils.showToast(this, "已复制")
                    confirmDialog.alertDialog.dismiss()
                }
            }
        }
    }

    /**
     * A quit event from another screen closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        finish()
    }

    /**
     * Replaces circleBean with the event's bean and redraws. Because isFirst is already false, the
     * posts are not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        circleBean = event.bean
        refreshCircleInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleDynamicChangeEvent) {
        // The reported position is tried first. If it is out of the list or the id there differs,
        // the list is searched by id, and nothing changes when no item matches.
        if (event.position in dynamicAdapter!!.list.indices && dynamicAdapter!!.list[event.position].id == event.bean.id) {
            dynamicAdapter!!.list[event.position] = event.bean
            dynamicAdapter?.notifyItemChanged(event.position)
        } else { // 按id查找
            for (i in 0 until dynamicAdapter!!.list.size) {
                // Only the first row with a matching id is replaced, because the loop breaks
                // there.
                if (dynamicAdapter!!.list[i].id == event.bean.id) {
                    dynamicAdapter!!.list[i] = event.bean
                    dynamicAdapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * WeChat result event: when isResult is set, payType 1 reloads circle info, and any other
     * payType marks the bought post. Events with isResult false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(event: WxPayEvent) {
        if (event.isResult) {
            /** 微信支付结果 */
            if (1 == payType) { // 购买微信
                circleBean?.let {
                    vm.loadCircleInfo(
                        UserManager.getUserInfo(this)
                            .data
                            .id
                            .toString(), it.id.toString()
                    )
                }
            } else {
                updateBoughtDynamic()
            }
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, which is the
     * main thread, so UI work in handleMessage is on the right thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    10001 -> {
                        @Suppress("UNCHECKED_CAST")
                        val map1: Map<String?, String?> = msg.obj as Map<String?, String?>
                        val aj1 = AliPayResult(map1)
                        val resultInfo = aj1.result
                        val resultStatus = aj1.resultStatus
                        // Only resultStatus 9000 counts as paid, and it then runs the same
                        // follow-up as WxPayEvent. Any other status logs the whole result and
                        // toasts a failure.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (1 == payType) { // 购买微信
                                circleBean?.let {
                                    vm.loadCircleInfo(
                                        UserManager.getUserInfo(this@CircleDetailActivity)
                                            .data
                                            .id
                                            .toString(), it.id.toString()
                                    )
                                }
                            } else {
                                updateBoughtDynamic()
                            }
                        } else {
                            Log.e("===支付失败===", "==" + aj1)
                            ToastUtils.showToast("支付失败")
                        }
                    }
                }
            }
        }

    private fun showPayChooserForDynamic(dynamicId: Int) {
        // Same picker as showPayMethodDialog, but it marks the purchase as a post (payType 2) and
        // pays for the given post id.
        payType = 2 //    购买动态
        val listPicker = ListPickerDialog(this)
        listPicker.setData(arrayListOf("支付宝", "微信"))
        listPicker.binding.tvTitle.text = "支付方式"
        listPicker.dialog.show()
        listPicker.setOnItemClickListener(
            object : ListPickerDialog.OnItemSelectedListener {
                override fun onItemSelected(item: String) {
                    useAlipay = item == "支付宝"
                    vm.payForDynamic(
                        dynamicId.toString(),
                        UserManager.getUserInfo(this@CircleDetailActivity)
                            .data
                            .id
                            .toString(),
                        if (item == "支付宝") 1 else 2
                    )
                }
            }
        )
    }

    /**
     * Marks the saved row as bought only when the list is longer than dynamicPosition and the id
     * at that index still equals currentDynamic's id. If the list was reloaded and another post
     * now sits there, nothing is marked. The adapter is still refreshed whenever the index check
     * passes.
     */
    private fun updateBoughtDynamic() {
        dynamicAdapter?.let { adapt ->
            currentDynamic?.let { current ->
                if (adapt.list.size > dynamicPosition) {
                    if (adapt.list[dynamicPosition].id == current.id) {
                        adapt.list[dynamicPosition].isBuy = 1
                    }
                    adapt.notifyDataSetChanged()
                }
            }
        }
    }

    companion object
}
