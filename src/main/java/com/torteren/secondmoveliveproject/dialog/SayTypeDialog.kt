package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import com.torteren.secondmoveliveproject.databinding.DialogSayTypeBinding

/**
 * Asks which kind of greeting to add: a text (1), an image (2) or a clip (3); the listener gets the chosen type.
 */
class SayTypeDialog(act: Activity) {
    val binding: DialogSayTypeBinding = DialogSayTypeBinding.inflate(act.layoutInflater)
    val dialog: Dialog = DialogUtils.createDialog(binding.root)
    @JvmField
    var listener: SayTypeListener? = null

    interface SayTypeListener {
        fun onTextSelected(i: Int)
        fun onAudioSelected(i: Int)
        fun onImageSelected(i: Int)
    }

    init {
        binding.tvText.setOnClickListener { listener?.onTextSelected(1); dialog.dismiss() }
        binding.tvImage.setOnClickListener { listener?.onImageSelected(2); dialog.dismiss() }
        binding.tvAudio.setOnClickListener { listener?.onAudioSelected(3); dialog.dismiss() }
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
    }

    fun show() = dialog.show()
}
