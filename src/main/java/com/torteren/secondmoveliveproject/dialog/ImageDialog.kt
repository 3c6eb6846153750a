/*
 * Builds an AlertDialog around an inflated image layout, and the cancel button closes it.
 * imagePath is a public string that starts empty and is left for callers to set.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.ImageDialogBinding

/**
 * <pre>
 * desc   : 图片展示 Dialog
</pre> *
 */
class ImageDialog(context: AppCompatActivity) {
    private val activity: AppCompatActivity = context
    val binding: ImageDialogBinding = ImageDialogBinding.inflate(context.layoutInflater)
    /**
     * Must come after binding, since property initializers run in declaration order.
     */
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, false)
    var imagePath: String = ""

    init {
        binding.tvCancel.setOnClickListener { dismissDialog(it) }
    }

    private fun dismissDialog(view: View) {
        alertDialog.dismiss()
    }
}
