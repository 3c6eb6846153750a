/*
 * Wraps an AlertDialog whose cancel button only dismisses it. The binding is public, so callers
 * can reach the layout's other views and attach their own actions to them.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.DialogCancelBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

class CancelDialog(private val context: AppCompatActivity) {

    val binding: DialogCancelBinding
    val dialog: AlertDialog

    init {
        binding = DialogCancelBinding.inflate(context.layoutInflater)
        dialog = DialogUtils.createAlertDialog(context, binding.root, 20, false)
        initEvents()
    }

    private fun initEvents() {
        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
    }
}
