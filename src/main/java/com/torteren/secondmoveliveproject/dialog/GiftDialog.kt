/*
 * Inflates the gift layout, wraps it in an alert dialog from DialogUtils and fills in the gift's
 * picture and name; the caller wires btnSend through binding and shows alertDialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.databinding.DialogGiftBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * Shows one gift; the caller sends it from btnSend.
 */
class GiftDialog(context: Activity, gift: IMGifsListDataBean.DataBean.GiftListBean) {
    val binding: DialogGiftBinding = DialogGiftBinding.inflate(context.layoutInflater)
    /**
     * Built from binding.root, so binding has to be declared and initialised first.
     */
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(context, binding.root, 20, true)

    init {
        ImageLoader.load(gift.pic, binding.ivGift)
        binding.tvName.text = gift.name
    }
}
