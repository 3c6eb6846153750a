/*
 * Puts an inflated text-input layout in an AlertDialog and closes it from the cancel button.
 * Callers can change what kind of keyboard input the field accepts before showing the dialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.text.InputType
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.InputDialogBinding

/**
 * <pre>
 * desc   : 输入框 Dialog
</pre> *
 */
class InputDialog(context: AppCompatActivity) {
    private val activity: AppCompatActivity = context
    val binding: InputDialogBinding = InputDialogBinding.inflate(context.layoutInflater)
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, false)

    init {
        binding.tvCancel.setOnClickListener { onCancelClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        alertDialog.dismiss()
    }

    /**
     * Replaces the whole input type, so any flags the layout set on the field are dropped.
     */
    fun setType(inputType: Int) {
        binding.etInput.inputType = inputType
    }

    /**
     * A bare number class with no signed or decimal flag, so only digits are accepted.
     */
    fun setNumberInput() {
        setType(InputType.TYPE_CLASS_NUMBER)
    }
}
