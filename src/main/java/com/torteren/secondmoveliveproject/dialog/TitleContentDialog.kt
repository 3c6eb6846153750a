/*
 * Shows a title and content text in an AlertDialog whose cancel button closes it. Unlike
 * MessageDialog, setTitleAndContent here takes only non-null strings.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.TitleContentDialogBinding

/**
 * <pre>
 * desc   : 标题与内容 Dialog
</pre> *
 */
class TitleContentDialog(context: AppCompatActivity) {
    private val activity: AppCompatActivity = context
    val binding: TitleContentDialogBinding = TitleContentDialogBinding.inflate(context.layoutInflater)
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, false)

    init {
        binding.tvCancel.setOnClickListener { dismissDialog(it) }
    }

    private fun dismissDialog(view: View?) {
        alertDialog.dismiss()
    }

    /**
     * Both values are set directly, so callers must turn a null content into a string before
     * calling.
     */
    fun setTitleAndContent(title: String, content: String) {
        binding.tvTitle.text = title
        binding.tvContent.text = content
    }
}
