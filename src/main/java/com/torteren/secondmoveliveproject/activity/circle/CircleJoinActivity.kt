/*
 * Shows a circle's join page and takes the user through a free join or a paid join by Alipay or
 * WeChat. Circle data comes from the "data" intent extra or is loaded by "circle_id" through
 * CircleViewModel, and every load ends in bindCircleInfo. A paid join first asks the server for an
 * order, then hands the order to the Alipay SDK, the WeChat SDK or a WeChat H5 page. Each of the
 * three payment paths comes back by a different route: a Handler message, an EventBus event or
 * onResume. Each route reloads the circle and posts CircleRefreshListEvent.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.databinding.ActivityCircleJoinBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.AliPayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.utils.ImageLoader

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleJoinActivity : BaseActivityNew() {

    private lateinit var binding: ActivityCircleJoinBinding
    private var circle: CircleBean? = null
    /**
     * Mirrors circle.isMoney == 1 and is set again on every bindCircleInfo call.
     */
    private var isFreeCircle = false
    /**
     * Created in initViewModel; until then it is null, so the WeChat SDK call is skipped through
     * the safe call.
     */
    private var wxPayHelper: WxPayHelper? = null
    // 跳转H5微信支付后，回到页面时刷新圈子信息
    private var waitingPayResult = false

    /**
     * Built on first access, which is inside initViewModel when the observers are attached.
     */
    private val viewModel by lazy { CircleViewModel() }

    // 支付宝支付结果
    private val handler = object : Handler() {
        // Message 10001 is sent from the background Alipay thread. The Handler is created on the
        // main thread, so this UI and ViewModel work runs on the main thread.
        override fun handleMessage(msg: Message) {
            if (msg.what == 10001) {
                // The map that PayTask.payV2 returned, passed through msg.obj unchanged.
                val result = msg.obj as Map<String?, String?>
                val payResult = AliPayResult(result)
                payResult.getResult()
                // A status of "9000" reloads the circle and tells circle lists to refresh; any
                // other status, including a null one, logs the result and shows a failure toast.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    circle?.let {
                        viewModel.loadCircleInfo(
                            UserManager.getUserInfo(this@CircleJoinActivity).data.id.toString(),
                            it.id.toString()
                        )
                        EventBus.getDefault().post(CircleRefreshListEvent(it.id.toString()))
                    }
                } else {
                    Log.e("===支付失败===", "==$payResult")
                    ToastUtils.show("支付失败")
                }
            }
        }
    }

    /**
     * Order matters: the binding must exist before listeners and data, and the observers must be
     * attached before initData starts a load. EventBus is registered here and unregistered in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.topBar)
        EventBus.getDefault().register(this)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initView() {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles returning from the browser after H5 WeChat pay. The flag is cleared first so that
     * the reload and refresh run only once per payment.
     */
    override fun onResume() {
        super.onResume()
        if (waitingPayResult) {
            waitingPayResult = false
            circle?.let {
                viewModel.loadCircleInfo(UserManager.getUserInfo(this).data.id.toString(), it.id.toString())
                EventBus.getDefault().post(CircleRefreshListEvent(it.id.toString()))
            }
        }
    }

    private fun initViewModel() {
        wxPayHelper = WxPayHelper(this)

        // A successful load replaces the circle and rebinds the page, which may close it if the
        // user is already a member.
        viewModel.circleInfoLiveData.observe(this) { resource ->
            if (resource.code == 0) {
                circle = resource.data
                bindCircleInfo()
            } else {
                ToastUtils.show(resource.msg)
            }
        }
        viewModel.payJoinLiveData().observe(this) { resource ->
            if (resource.code == 0) {
                try {
                    val gson = Gson()
                    // Any state other than Alipay selected is treated as WeChat. A wxPayState of 2
                    // opens the returned mwebUrl in a browser; other states call the WeChat SDK.
                    if (!binding.aliPayCheck.isSelected) {
                        if (UserManager.getUserInfo(BaseAppLication.getAppContext()).getData()
                                .wxPayState == 2
                        ) {
                            waitingPayResult = true
                            val h5Gson = Gson()
                            // Serialising resource.data back to JSON and parsing it again turns
                            // the untyped payload into the typed bean.
                            val h5Data = h5Gson.fromJson<H5WXPayBean>(h5Gson.toJson(resource.data),
                                object : TypeToken<H5WXPayBean>() {}.type)
                            val uri = Uri.parse(h5Data.mwebUrl)
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    uri
                                )
                            )
                        } else {
                            val wxData: WXPayBean.DataBean = gson.fromJson(gson.toJson(resource.data), WXPayBean.DataBean::class.java)
                            wxPayHelper?.sendPayRequest(
                                this, "${wxData.partnerid}",
                                "${wxData.prepayid}", "${wxData.packageX}",
                                "${wxData.noncestr}", "${wxData.timestamp}", "${wxData.sign}"
                            )
                        }
                    } else if (binding.aliPayCheck.isSelected) {
                        // payV2 blocks, so it runs on a new thread. Its result reaches the UI only
                        // through the handler message.
                        val payRunnable = Runnable {
                            val payTask = PayTask(this)
                            val result = payTask.payV2(resource.data.toString(), true)
                            val msg = Message()
                            msg.what = 10001
                            msg.obj = result
                            handler.sendMessage(msg)
                        }
                        Thread(payRunnable).start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                ToastUtils.show(resource.msg)
            }
        }
        // When the status check succeeds, the current circle is reloaded; before any circle is
        // bound, nothing happens.
        viewModel.wechatStatusLiveData.observe(this) { resource ->
            if (resource.code == 0) {
                circle?.let {
                    viewModel.loadCircleInfo(UserManager.getUserInfo(this).data.id.toString(), it.id.toString())
                }
            } else {
                ToastUtils.show(resource.msg)
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener {
            // Taps are ignored until circle data has been bound.
            if (circle == null) return@setOnClickListener
            // isMoney 1 joins directly. Otherwise a payment method is required, and it is sent as
            // type 1 for Alipay or 2 for WeChat.
            if (circle?.isMoney == 1) {
                viewModel.joinCircle(circle?.id.toString(), UserManager.getUserInfo(this).data.id.toString())
            } else {
                if (!binding.aliPayCheck.isSelected && !binding.wxPayCheck.isSelected) {
                    ToastUtils.show("请选择支付方式")
                    return@setOnClickListener
                }
                viewModel.payJoinCircle(
                    circle?.id.toString(), UserManager.getUserInfo(this).data.id.toString(),
                    if (binding.aliPayCheck.isSelected) 1 else 2
                )
            }
        }
        // The two method rows act as a radio pair: selecting one clears the other.
        binding.aliPayLayout.setOnClickListener {
            binding.aliPayCheck.isSelected = true
            binding.wxPayCheck.isSelected = false
        }
        binding.wxPayLayout.setOnClickListener {
            binding.aliPayCheck.isSelected = false
            binding.wxPayCheck.isSelected = true
        }
    }

    /**
     * Alipay is preselected. The "data" extra fills the page at once. A "circle_id" extra starts a
     * server load whose result later replaces it; the two extras can both be present.
     */
    private fun initData() {
        binding.aliPayCheck.isSelected = true
        intent.getSerializableExtra("data")?.let {
            circle = it as CircleBean
            bindCircleInfo()
        }
        intent.getStringExtra("circle_id")?.let {
            viewModel.loadCircleInfo(UserManager.getUserInfo(this).data.id.toString(), it)
        }
    }

    /**
     * Runs on the main thread. Only an event whose isResult() is true triggers the reload and the
     * list refresh; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(event: WxPayEvent) {
        if (event.isResult()) {
            circle?.let {
                viewModel.loadCircleInfo(UserManager.getUserInfo(this).data.id.toString(), it.id.toString())
                EventBus.getDefault().post(CircleRefreshListEvent(it.id.toString()))
            }
        }

    }

    private fun bindCircleInfo() {
        // Does nothing while no circle is set.
        val circle = this.circle ?: return

        // A circle treated as already joined closes this page with RESULT_OK and opens
        // CircleDetailActivity with both the bean and its id.
        if (circle.isJoin == 2) {
            // 已经是成员，直接去圈子页面
            setResult(Activity.RESULT_OK)
            finish()
            startActivity(
                Intent(this, CircleDetailActivity::class.java)
                    .putExtra("data", circle as Serializable)
                    .putExtra("circle_id", circle.id.toString())
            )
            return
        }

        // 1. 头像、头图
        ImageLoader.loadImage(circle.groupHeads, binding.ivCover)

        // When the image is blank, ivCoverBg keeps whatever it showed before.
        if (!circle.groupCoverImage.isNullOrBlank()) {
            ImageLoader.loadBgImage(circle.groupCoverImage, binding.ivCoverBg)
        }

        // 2. 简介
        binding.tvIntro.text = circle.content

        // 3. 名称
        binding.tvTitle.text = circle.minGroupName

        // 4. ID
        binding.tvId.text = "ID: ${circle.shortId}"

        // 5. 圈子动态（帖子数）
        binding.tvCircleDynamic.text = "${circle.trendsNum}条帖子"

        // 6. 圈子创建天数
        binding.tvCreateDays.text = "圈子创建${circle.createDay}天，刚刚活跃"

        // 7. 支付区
        val isFree = (circle.isMoney == 1)
        // Free circles hide the price, cycle and payment-method views; paid circles show them.
        if (isFree) {
            // 免费圈子
            binding.tvPrice.visibility = View.GONE
            binding.tvCycle.visibility = View.GONE
            binding.payTypeLayout.visibility = View.GONE
            isFreeCircle = true
        } else {
            // 付费圈子
            binding.tvPrice.visibility = View.VISIBLE
            binding.tvCycle.visibility = View.VISIBLE
            binding.payTypeLayout.visibility = View.VISIBLE

            binding.tvPrice.text = circle.moneyNum
            // Maps cycleNum to a label: 1 gives the monthly label, 2 the yearly one, and any other
            // value, for example 0 or 3, the permanent one.
            binding.tvCycle.text = when (circle.cycleNum) {
                1 -> "一个月会员"
                2 -> "一年会员"
                else -> "永久会员"
            }
            isFreeCircle = false
        }
    }

    companion object
}
