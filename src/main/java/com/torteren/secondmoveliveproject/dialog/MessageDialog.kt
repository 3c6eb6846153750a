/*
 * Shows a title and a message in an AlertDialog with cancel and confirm buttons, where cancel
 * closes the dialog. Two layout methods cut the dialog down to a single button of fixed width.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.MessageDialogBinding

/**
 * <pre>
 * desc   : 消息提示 Dialog
</pre> *
 */
class MessageDialog(context: FragmentActivity) {
    private val context: FragmentActivity = context
    val binding: MessageDialogBinding = MessageDialogBinding.inflate(context.layoutInflater)
    val alertDialog: AlertDialog =
        DialogUtils.createAlertDialog(this.context, binding.root, 20, false)

    init {
        binding.tvCancel.setOnClickListener { dismissDialog(it) }
    }

    private fun dismissDialog(view: View) {
        alertDialog.dismiss()
    }

    /**
     * Hides the divider and cancel. Setting the weight to 0 stops the LinearLayout from stretching
     * confirm, so the width taken from the dp_130 dimension applies instead; that value is in
     * pixels and truncated to an Int.
     */
    fun layoutConfirmOnly() {
        binding.viewLine.visibility = View.GONE
        binding.tvCancel.visibility = View.GONE
        with (binding.tvConfirm) {
            (layoutParams as LinearLayout.LayoutParams).weight = 0f
            layoutParams.width = context.resources.getDimension(R.dimen.dp_130).toInt()
        }
    }

    /**
     * Mirror of layoutConfirmOnly that keeps only cancel.
     */
    fun layoutCancelOnly() {
        binding.viewLine.visibility = View.GONE
        binding.tvConfirm.visibility = View.GONE
        with (binding.tvCancel) {
            (layoutParams as LinearLayout.LayoutParams).weight = 0f
            layoutParams.width = context.resources.getDimension(R.dimen.dp_130).toInt()
        }
    }

    /**
     * A null content is replaced with an empty string before it is set.
     */
    fun setTitleAndContent(title: String, content: String?) {
        binding.tvTitle.text = title
        binding.tvContent.text = content ?: ""
    }
}
