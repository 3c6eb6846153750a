/*
 * Wraps a two-button layout in an alert dialog. setListener has to come before the confirm tap.
 * Each create() call wires both buttons and returns a new dialog.
 */
package com.torteren.secondmoveliveproject.utils

import android.app.Activity
import android.app.Dialog
import com.torteren.secondmoveliveproject.databinding.DialogBalanceConfirmBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

/** Tells the user the diamond balance is too low; confirming calls the listener. */
class ConfirmDialog(activity: Activity) {
    private val binding = DialogBalanceConfirmBinding.inflate(activity.layoutInflater)
    private var listener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirm()
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    fun create(): Dialog {
        // The context comes from the inflated root, that is, from the activity passed in.
        val dialog = DialogUtils.createAlertDialog(binding.root.context, binding.root, 20, true)
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvConfirm.setOnClickListener {
            // The listener runs before dismiss; with no listener set, confirm only closes the
            // dialog.
            listener?.onConfirm()
            dialog.dismiss()
        }
        return dialog
    }
}
