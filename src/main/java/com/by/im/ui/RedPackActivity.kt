/*
 * Collects a red-packet message and a diamond amount from a form, builds a request map, sends it
 * through RedPackViewModel, and returns the new packet id to the caller. onCreate reads the intent
 * extras before initView, initViewModel and initListener, because both the layout and the send
 * handler branch on redType. A redType of 2 targets one receiver passed in the intent and fixes
 * the count at 1. Any other value shows the count field and sends the typed count. The params map
 * is shared between the send click and finishWithResult, which reads back its content entry once
 * the result arrives.
 */
package com.by.im.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityRedPackBinding
import com.torteren.secondmoveliveproject.viewmodel.RedPackViewModel
import com.torteren.secondmoveliveproject.utils.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.luck.picture.lib.utils.ToastUtils as PictureToastUtils
import java.util.HashMap

class RedPackActivity : BaseActivityNew() {

    private lateinit var redPackVM: RedPackViewModel
    private lateinit var binding: ActivityRedPackBinding
    /**
     * Defaults to 3 when the intent has no "red_type" extra. Only the value 2 switches both the
     * layout and the request to the single-receiver form.
     */
    private var redType: Int = 3// 2 专属红包
    private var receiverID: String = ""
    private var receiverChatId: String = ""
    private var receiverNickname: String = ""
    private var groupID: String = ""
    /**
     * Rebuilt on every send click and kept afterwards, so finishWithResult can return the content
     * that was actually sent.
     */
    private val params = HashMap<String, Any?>()

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedPackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        redType = intent.getIntExtra("red_type", 3)
        groupID = intent.getStringExtra("group_id") ?: ""
        // Receiver extras are read only for redType 2. For other types they stay empty strings.
        if (redType == 2) {
            receiverID = intent.getStringExtra("receiver_id") ?: ""
            receiverChatId = intent.getStringExtra("receiver_chat_id") ?: ""
            receiverNickname = intent.getStringExtra("receiver_nickname") ?: ""
        }
        initView()
        initViewModel()
        initListener()
    }

    private fun initView() {
        if (redType == 2) { // 专属红包
            binding.layoutReceiver.visibility = View.VISIBLE
            binding.layoutNum.visibility = View.GONE
            binding.tvTitle.text = "专属红包"
            binding.tvReceiverName.text = receiverNickname
        } else {           // 群红包
            binding.layoutReceiver.visibility = View.GONE
            binding.layoutNum.visibility = View.VISIBLE
            binding.tvTitle.text = "群拼手气红包"
        }
    }

    private fun initViewModel() {
        redPackVM = RedPackViewModel()
        // Loading shown by the click handler is hidden here for every result, whatever its status.
        redPackVM.sendRedPackResult().observe(this) {
            hideLoading()
            if (it.status == 0) {               // 发包成功
                // On status 0 the data is taken as the new packet's id and cast to String before
                // being handed back to the caller.
                finishWithResult(it.data as String)
            } else if (it.status == 1002) {
                var confrimDialog = ConfirmDialog(this)
                confrimDialog.setListener(object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {

                    }
                })
                confrimDialog.create().show()
            } else {
                val mes = it.msg
                if (!mes.isNullOrEmpty()) {
                    PictureToastUtils.showToast(this@RedPackActivity, mes)
                }
            }

        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.btnSend.setOnClickListener {
            val strContent = binding.etContent.text.toString().trim()
            val price = binding.etPrice.text.toString().trim()
            val strNum = binding.etNum.text.toString().trim()
            // The check compares text only: an empty field or the literal "0" is rejected. The
            // value is sent as the trimmed string, not parsed to a number.
            if (price.isEmpty() || price == "0") {
                ToastUtils.showToast("请设置钻石数")
                return@setOnClickListener
            }

            params.clear()
            // An empty message falls back to the default greeting, so content is never empty in
            // the request or in the returned result.
            params["content"] = if (strContent.isEmpty()) {
                "恭喜发财"
            } else {
                strContent
            }
            params["userId"] = UserManager.getInstance(this).data.id
            params["groupId"] = groupID
            if (redType == 2) {         // 专属红包
                params["otherId"] = receiverID
                // The single-receiver case always sends num as the Int 1 and ignores the count
                // field. The group case below sends the typed count as a String.
                params["num"] = 1
            } else {
                // 普通发包
                if (strNum.isEmpty() || strNum == "0") {
                    ToastUtils.showToast("请设置红包数")
                    return@setOnClickListener
                }
                params["num"] = strNum                             // 红包数量
            }
            params["price"] = price                              // 红包钻石数量
            // Carries redType itself, so the server receives 2 or whatever type the caller passed
            // (3 by default).
            params["packetsType"] = redType

            showLoading()
            redPackVM.sendRedPack(params)
        }
    }

    /**
     * Returns RESULT_OK with the packet id, the packet type under "selectType" and the content
     * stored in params by the last send click.
     */
    private fun finishWithResult(redId: String) {
        val intent = Intent()
        intent.putExtra("redId", redId)
        intent.putExtra("selectType", redType)
        intent.putExtra("content", params["content"].toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
