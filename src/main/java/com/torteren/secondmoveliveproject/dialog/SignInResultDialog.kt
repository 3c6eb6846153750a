/*
 * Shows the rewards of one sign-in, with a row each for diamonds, video coupons and chat coupons,
 * and hides any row whose amount is zero. Closing it posts ShowRecommendEvent, as the calendar
 * dialog does.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torteren.secondmoveliveproject.bean.SignInResultBean
import com.torteren.secondmoveliveproject.databinding.DialogSignResultBinding
import com.torteren.secondmoveliveproject.event.ShowRecommendEvent
import org.greenrobot.eventbus.EventBus

class SignInResultDialog(context: FragmentActivity, bean: SignInResultBean) {

    private val activity: FragmentActivity = context
    private val binding: DialogSignResultBinding = DialogSignResultBinding.inflate(context.layoutInflater)
    val dialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, false)

    init {
        binding.ivClose.setOnClickListener { onCloseClick(it) }
        val diamond = bean.diamond
        // diamond is text, so null, an empty string and the literal "0" all hide the row; a value
        // of 5 shows the amount followed by the unit label.
        if (diamond.isNullOrEmpty() || TextUtils.equals(diamond, "0")) {
            binding.diamondLayout.visibility = View.GONE
        } else {
            binding.diamondLayout.visibility = View.VISIBLE
            binding.tvDiamond.text = bean.diamond + "钻石"
        }

        // freetime and chatCoupons are numbers; a count of 3 appears after an asterisk, as
        // label*3.
        if (bean.freetime == 0) {
            binding.rlVideo.visibility = View.GONE
        } else {
            binding.rlVideo.visibility = View.VISIBLE
            binding.tvVideo.text = "视频券*${bean.freetime}"
        }
        if (bean.chatCoupons == 0) {
            binding.chatLayout.visibility = View.GONE
        } else {
            binding.chatLayout.visibility = View.VISIBLE
            binding.tvChat.text = "聊天券*${bean.chatCoupons}"
        }

    }

    private fun onCloseClick(v: View) {
        EventBus.getDefault().post(ShowRecommendEvent())
        dialog.dismiss()
    }


}
