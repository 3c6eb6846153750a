/*
 * Wraps an inflated confirmation layout in an AlertDialog whose cancel button closes it. The
 * binding and dialog are public, so callers fill in the content, wire the other controls and show
 * the dialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torteren.secondmoveliveproject.databinding.ConfirmDialogBinding

/**
 * <pre>
 * desc   : 确认提示 Dialog
</pre> *
 */
class ConfirmDialog(context: FragmentActivity) {
    val binding: ConfirmDialogBinding = ConfirmDialogBinding.inflate(context.layoutInflater)
    private val activity: FragmentActivity = context
    /**
     * Declared after binding because Kotlin runs property initializers top to bottom and this one
     * needs binding.root.
     */
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, false)

    init {
        binding.tvCancel.setOnClickListener { dismissDialog(it) }
    }

    private fun dismissDialog(view: View) {
        alertDialog.dismiss()
    }

    fun hideButtons() {
        binding.viewLine.visibility = View.GONE
        binding.tvCancel.visibility = View.GONE
    }
}
