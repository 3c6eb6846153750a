/*
 * Wraps an inflated layout in a plain Dialog rather than an AlertDialog. The activity is used only
 * for its layout inflater, and cancel closes the dialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.torteren.secondmoveliveproject.databinding.SimpleDialogBinding

/**
 * <pre>
 * desc   : 简约 Dialog
</pre> *
 */
class SimpleDialog(act: Activity) {
    val binding: SimpleDialogBinding = SimpleDialogBinding.inflate(act.layoutInflater)
    val dialog: Dialog = DialogUtils.createDialog(binding.root)

    init {
        binding.tvCancel.setOnClickListener { dismissDialog(it) }
    }

    private fun dismissDialog(view: View) {
        dialog.dismiss()
    }
}
