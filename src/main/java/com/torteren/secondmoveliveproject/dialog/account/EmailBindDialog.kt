/*
 * Asks for an email address and passes it to EmailCodePresenter.sendCode. When the presenter's
 * bindEmailResult reports code 0, the optional listener is called and the dialog closes. Init
 * inflates the layout, creates the Dialog, observes the result and then attaches the click
 * handlers, in that order.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.DialogEmailBindBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import com.torteren.secondmoveliveproject.presenter.EmailCodePresenter
import com.torteren.secondmoveliveproject.utils.ToastUtils

class EmailBindDialog(private val context: AppCompatActivity) {
    private lateinit var binding: DialogEmailBindBinding
    private var listener: OnBindSuccessListener? = null

    val dialog: Dialog
    private val presenter = EmailCodePresenter()

    init {
        binding = DialogEmailBindBinding.inflate(context.layoutInflater)
        dialog = DialogUtils.createDialog(binding.root)
        initData()
        initEvents()
    }

    private fun initData() {
        // The listener runs before dismiss, and the message toast appears on every result, success
        // or not.
        presenter.bindEmailResult.observe(context) {
            if (it.code == 0) {
                listener?.onSuccess()
                dialog.dismiss()
            }
            ToastUtils.showToast(it.msg)
        }
    }

    private fun initEvents() {
        binding.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        binding.tvConfirm.setOnClickListener {

            val email = binding.etEmail.text.toString().trim()
            // Only requires a non-empty value containing an @. For example, "a@b" passes and "ab"
            // is rejected.
            if (email.isEmpty() || !email.contains("@")) {
                ToastUtils.showToast("请输入邮箱")
                return@setOnClickListener
            }
            presenter.sendCode(email)

        }
    }

    interface OnBindSuccessListener {
        fun onSuccess()
    }

    fun setListener(listener: OnBindSuccessListener?) {
        this.listener = listener
    }
}
