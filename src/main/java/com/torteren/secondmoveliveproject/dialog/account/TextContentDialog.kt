/*
 * Shows a block of text in an AlertDialog with one OK button that closes it. Callers fill in the
 * text through setData.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.AlertDialog
import android.text.method.ScrollingMovementMethod
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.DialogTextContentBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

class TextContentDialog(private val context: AppCompatActivity) {
    private lateinit var binding: DialogTextContentBinding
    val dialog: AlertDialog

    init {
        binding = DialogTextContentBinding.inflate(context.layoutInflater)
        dialog = DialogUtils.createAlertDialog(context, binding.root, 16, false)
        initEvent()
    }

    private fun initEvent() {
        binding.tvOk.setOnClickListener {
            dialog.dismiss()
        }

        // The TextView scrolls its own content, so long text stays reachable inside the dialog.
        binding.tvContent.movementMethod = ScrollingMovementMethod()
    }

    fun setData(content: String) {
        binding.tvContent.text = content
    }
}
