/*
 * Builds and wires a dialog that shows one DestinyPoolBean entry: the sender's avatar, nickname,
 * round-cornered image and message, with the message placed in an editable content field. All
 * setup runs in the constructor, so the dialog is ready once the object exists, and callers reach
 * it through the public dialog and binding fields. A tap on the avatar routes by the stored user's
 * VIP flag, a tap on the image only shows a toast, and a text watcher keeps a character counter in
 * step with the content.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.bean.DestinyPoolBean
import com.torteren.secondmoveliveproject.databinding.DestinyPoolDialogBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager

class DestinyPoolDialog(act: BaseActivity, bean: DestinyPoolBean) {
    private val activity: BaseActivity = act
    private val bean: DestinyPoolBean = bean
    val dialog: AlertDialog
    /**
     * Inflated in the property initializer, which runs before init, so binding.root is ready when
     * the dialog is created.
     */
    val binding: DestinyPoolDialogBinding = DestinyPoolDialogBinding.inflate(activity.layoutInflater)

    init {
        dialog = DialogUtils.createDialog(activity, binding.root, 60, false)
        binding.tvCancel.setOnClickListener {
           dialog.dismiss()
        }

        // Only VIP users may open the sender's profile
        binding.ivAvatar.setOnClickListener {
            // TextUtils.equals returns false for a null isVip, so such users are sent to
            // VipNewActivity.
            if (TextUtils.equals(UserManager.getUserInfo(activity).data.vipMap.isVip, "1")) {
                activity.startActivity(Intent(activity, PersonalDetailsActivityCSSJ::class.java).putExtra("userid", bean.userid.toString())
                    .putExtra("isSelfOrOther", "other"))
            } else {
                activity.startActivity(Intent(activity, VipNewActivity::class.java))
            }
        }

        binding.ivImage.setOnClickListener {
            ToastUtils.show("需要回复才能查看")
        }

        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The trim drops every character at or below a space, control characters included.
                // For example, "  hi  " shows "2/200".
                val trim = s.toString().trim { it <= ' ' }
                if (trim.isNotEmpty()) {
                    binding.tvCount.text = "${trim.length}/200"
                }
            }

        })

        ImageLoader.loadAvatar(bean.pic, binding.ivAvatar)
        ImageLoader.loadRoundImage(bean.image, binding.ivImage,15)
        binding.tvName.text = bean.nick
        // Runs after the watcher is registered, so setting the message also fires afterTextChanged
        // and fills the counter from it.
        binding.etContent.setText(bean.message)
    }
}
