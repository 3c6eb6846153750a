/*
 * Shows invitation info with two tabs and shares the invite URL of whichever tab is selected. Each
 * tab click repaints both tab backgrounds and indicators and sets isNvSelected. The share button
 * reads that flag to choose between bean.inviteUrlNv and bean.inviteUrlNan.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.databinding.DialogInviteBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import com.torteren.secondmoveliveproject.dialog.ShareDialog2

class InviteDialog(private val context: AppCompatActivity, private val bean: InviteBean) {

    private lateinit var binding: DialogInviteBinding
    val dialog: Dialog
    //默认选中女性
    private var isNvSelected = true

    init {
        binding = DialogInviteBinding.inflate(context.layoutInflater)
        dialog = DialogUtils.createDialog(binding.root)
        initEvents()
    }

    private fun initEvents() {
        binding.rlLeft.setOnClickListener {
            // The other tab's background is cleared first so only one tab stays highlighted.
            // Choosing the left tab makes sharing use inviteUrlNv.
            binding.rlRight.setBackgroundDrawable(null)
            binding.rlLeft.setBackgroundResource(R.drawable.shape_invite_topleft_tab)
            binding.leftIndicator.visibility = View.VISIBLE
            binding.rightIndicator.visibility = View.GONE
            isNvSelected = true
        }

        binding.rlRight.setOnClickListener {
            // Mirrors the left tab: choosing the right tab makes sharing use inviteUrlNan.
            binding.rlLeft.setBackgroundDrawable(null)
            binding.rlRight.setBackgroundResource(R.drawable.shape_invite_topright_tab)
            binding.rightIndicator.visibility = View.VISIBLE
            binding.leftIndicator.visibility = View.GONE
            isNvSelected = false
        }

        binding.tvShare.setOnClickListener {
            // A new ShareDialog2 is built on every tap, and its URL is set before it is shown.
            val shareDialog = ShareDialog2(context)
            if (isNvSelected) {
                shareDialog.setShareUrl(bean.inviteUrlNv)
            } else {
                shareDialog.setShareUrl(bean.inviteUrlNan)
            }
            shareDialog.dialog.show()
        }
    }
}
