/*
 * Lets the user edit a circle's WeChat unlock settings: a switch that flips isLookWechat between 1
 * and 2, and a money amount. initData reads the circle from the "data" intent extra into
 * circleBean and shows its values in the switch image and the amount field. Saving takes two
 * steps: it first posts the amount to the unlock endpoint, and only when that JSON reply has code
 * 0 does it write the amount into circleBean and send the whole bean through
 * viewModel.updateCircle. onCreate registers the view model observer before it sets up the
 * listeners, so the observer is in place before any save can start.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import androidx.lifecycle.Observer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleWChatSetBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class CircleWChatSetActivity : BaseActivityNew() {

    /**
     * Inflated in onCreate before any init method runs, because every later step reaches views
     * through it.
     */
    private lateinit var binding: CircleWChatSetBinding
    private lateinit var viewModel: CircleViewModel

    /**
     * The circle being edited, set only by initData. The switch and a successful unlock change
     * this object in place, so the posted event carries both edits.
     */
    private var circleBean: CircleBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleWChatSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        this.initViewModel()
        this.initListener()
        this.initView()
        this.initData()

    }

    private fun initViewModel() {
        viewModel = CircleViewModel()
        // Observed with this activity as lifecycle owner. Code 0 means the circle update
        // succeeded; any other code keeps the screen open and shows the server message.
        viewModel.updateCircleResult().observe(this, Observer {

            hideLoading()
            if (it.code == 0) {
                // Posts the same edited instance, so subscribers get the new switch state and the
                // new amount together.
                EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
                finish()
            } else {
                ToastUtils.showToast(it.msg)
            }
        })
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.tvSave.setOnClickListener {
            showLoading()
            // The amount is sent exactly as typed, without parsing. The switch state is not sent
            // here; it reaches the server later inside circleBean through updateCircle.
            unlockWechat(binding.etMoney.text.toString())
        }

        binding.ivSwitch.setOnClickListener {
            // toggle isLookWechat between 1 and 2
            circleBean!!.isLookWechat = if (circleBean!!.isLookWechat == 1) {
                2
            } else {
                1
            }

            // Value 1 shows the open image and any other value shows the closed one, the same
            // mapping initData uses.
            if (circleBean!!.isLookWechat == 1) {
                binding.ivSwitch.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivSwitch.setImageResource(R.drawable.mine_switch_close)
            }
        }
    }


    private fun initView() {

    }

    private fun initData() {
        // Without the "data" extra, circleBean stays null and both fields keep their layout
        // defaults.
        val intentObj = intent.getSerializableExtra("data")
        if (intentObj != null) {
            circleBean = intentObj as CircleBean

            if (circleBean!!.isLookWechat == 1) {
                binding.ivSwitch.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivSwitch.setImageResource(R.drawable.mine_switch_close)
            }

            binding.etMoney.setText(circleBean!!.wechatNumMoney.toString())
        }
    }

    private fun unlockWechat(money: String) {

        showLoading()
        EasyHttp.post(BaseNetWorkAllApi.APP_UNLOCK_WCHAT)
            .params("userId", "" + UserManager.getUserInfo(this).data.id)
            .params("money", money)
            .execute(object : SimpleCallBack<String>() {
                // A network or API error hides loading and shows its message.
                override fun onError(e: ApiException) {
                    hideLoading()
                    ToastUtils.showToast(e.message)
                }

                override fun onSuccess(result: String) {
                    // Loading is hidden before parsing, so every reply clears it, including a
                    // reply that fails to parse.
                    hideLoading()
                    try {
                        val obj = JSONObject(result)
                        // getInt throws JSONException when "code" is missing or not a number;
                        // optString tolerates a missing "msg".
                        val code = obj.getInt("code")
                        val msg = obj.optString("msg")

                        if (code == 0) {
                            // The amount is copied into the bean only after the server accepts it,
                            // so a rejected amount never reaches updateCircle.
                            circleBean!!.wechatNumMoney = money
                            viewModel.updateCircle(circleBean!!)
                        } else {
                            ToastUtils.showToast(msg)
                        }
                    } catch (e: JSONException) {
                        // A malformed reply is only logged: no toast appears and the screen stays
                        // open.
                        e.printStackTrace()
                    }
                }
            })
    }


    override fun isNeedToolbar(): Boolean {
        return false
    }
}
