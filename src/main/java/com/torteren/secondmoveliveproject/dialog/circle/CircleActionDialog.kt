package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import com.torteren.secondmoveliveproject.databinding.DialogCircleActionBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

/**
 * A bottom sheet with one action, whose text and click the caller sets, and cancel.
 */
class CircleActionDialog(context: Activity) {
    val binding: DialogCircleActionBinding = DialogCircleActionBinding.inflate(context.layoutInflater)
    val dialog: Dialog = DialogUtils.createDialog(binding.root)

    init {
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
    }
}
