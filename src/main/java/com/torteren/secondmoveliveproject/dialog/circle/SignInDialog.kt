/*
 * Prompts for today's circle sign-in, showing the count from info.signinNum. The sign-in button
 * starts CircleSignInActivity with the whole info bean as the "signInData" extra, then closes the
 * prompt. Cancel only closes it. The caller shows alertDialog.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleSignInActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.DialogCircleSignInBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

/**
 * Asks the user to sign in to the circle today; its button opens the sign-in screen.
 */
class SignInDialog(context: AppCompatActivity, info: CircleSignInInfoBean) {
    val binding: DialogCircleSignInBinding = DialogCircleSignInBinding.inflate(context.layoutInflater)
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(context, binding.root, 20, true)

    init {
        binding.tvContent.text = "今日还未签到，已有${info.signinNum}人签到"
        binding.tvCancel.setOnClickListener { alertDialog.dismiss() }
        binding.btnSignIn.setOnClickListener {
            // The bean travels inside the Intent, so CircleSignInInfoBean has to be Serializable
            // or Parcelable for putExtra to accept it.
            context.startActivity(Intent(context, CircleSignInActivity::class.java).putExtra("signInData", info))
            alertDialog.dismiss()
        }
    }
}
