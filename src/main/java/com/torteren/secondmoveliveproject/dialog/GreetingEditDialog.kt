/*
 * Edits the text of one greeting slot. The caller calls setBean and setIndex before show. Confirm
 * trims the input and rejects an empty text with a toast. Otherwise it marks the bean as a text
 * greeting for that index and posts it on the default EventBus, where a GreetingBean subscriber
 * picks it up.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import com.torteren.secondmoveliveproject.bean.GreetingBean
import com.torteren.secondmoveliveproject.databinding.DialogGreetingEditBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Edits a text greeting: saving writes the text into the slot's bean and posts the bean, with its index, on EventBus.
 */
class GreetingEditDialog(act: Activity) {
    val binding: DialogGreetingEditBinding = DialogGreetingEditBinding.inflate(act.layoutInflater)
    val dialog: Dialog = DialogUtils.createDialog(binding.root)
    /**
     * Slot position stamped onto the bean at save; it stays 0 if setIndex is never called.
     */
    private var index = 0
    private var bean = GreetingBean()

    init {
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvConfirm.setOnClickListener {
            val text = binding.etContent.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.show("请输入打招呼内容")
            } else {
                // The bean given to setBean is changed in place, so the caller's own object
                // already holds the new text when the event arrives.
                bean.content = text
                bean.sayType = 1
                bean.index = index
                bean.isOpenPic = false
                EventBus.getDefault().post(bean)
                dialog.dismiss()
            }
        }
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun setBean(bean: GreetingBean) {
        this.bean = bean
        // A bean of another type, an image or a clip, starts the field empty, so saving turns that
        // slot into a text greeting.
        binding.etContent.setText(if (bean.sayType == 1) bean.content else "")
    }

    fun show() = dialog.show()
}
