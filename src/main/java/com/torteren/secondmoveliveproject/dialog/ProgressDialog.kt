/*
 * Wraps a progress-bar layout in an AlertDialog, built through the overload that takes no numeric
 * argument. Callers show the dialog and push values through setProgress.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.torteren.secondmoveliveproject.databinding.ProgressDialogBinding

/**
 * <pre>
 * desc   : 进度条 Dialog
</pre> *
 */
class ProgressDialog(act: FragmentActivity) {
    private val activity: FragmentActivity = act
    private val binding: ProgressDialogBinding = ProgressDialogBinding.inflate(act.layoutInflater)
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, false)

    fun setProgress(number: Int) {
        // ProgressBar clamps values that fall outside its own range.
        binding.progressBar.setProgress(number)
    }
}
