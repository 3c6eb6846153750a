/*
 * Collects an email and the last four characters of a phone number and sends both to
 * EmailCodePresenter.bindEmailPhone. On a result with code 0 it notifies the optional listener and
 * closes. The close and cancel buttons both only dismiss. Inflation, dialog creation, observer
 * registration and click wiring run in that order in init.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.DialogEmailPhoneBindBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import com.torteren.secondmoveliveproject.presenter.EmailCodePresenter
import com.torteren.secondmoveliveproject.utils.ToastUtils

class EmailPhoneBindDialog(private val context: AppCompatActivity) {
    private lateinit var binding: DialogEmailPhoneBindBinding
    private var listener: OnBindSuccessListener? = null

    val dialog: Dialog
    private val presenter = EmailCodePresenter()

    init {
        binding = DialogEmailPhoneBindBinding.inflate(context.layoutInflater)
        dialog = DialogUtils.createDialog(binding.root)
        initData()
        initEvents()
    }

    private fun initData() {
        // Every result shows its message as a toast. A non-zero code leaves the dialog open for
        // another attempt.
        presenter.bindEmailPhoneResult.observe(context) {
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

        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        binding.tvConfirm.setOnClickListener {
            val email = binding.etEmail.text.toString().trim()
            val phone = binding.etPhone.text.toString().trim()
            // After trimming, the phone field must be exactly four characters: "1234" passes,
            // while "123" or "12345" is rejected. The content is not checked for digits here.
            if (email.isEmpty() || phone.isEmpty() || phone.length != 4) {
                ToastUtils.showToast("请输入邮箱和手机号后4位")
                return@setOnClickListener
            }
            presenter.bindEmailPhone(email, phone)
        }
    }

    interface OnBindSuccessListener {
        fun onSuccess()
    }

    fun setListener(listener: OnBindSuccessListener?) {
        this.listener = listener
    }
}
