/*
 * Builds the low-balance dialog once in the constructor and hands it out through getDialog; the
 * constructor does not show it, so the caller does.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.torteren.secondmoveliveproject.databinding.DialogCancelBinding;
import com.torteren.secondmoveliveproject.dialog.DialogUtils;

/**
 * Tells the user the balance is too low; confirm calls the listener and closes.
 */
public class TipDialog {
    private final AlertDialog dialog;
    /**
     * Read when confirm is clicked, so it may be set before or after construction; left null,
     * confirm only closes the dialog.
     */
    private OnConfirmListener confirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public TipDialog(Context context) {
        DialogCancelBinding binding = DialogCancelBinding.inflate(LayoutInflater.from(context));
        binding.tvContent.setText("余额不足，请先充值");
        dialog = DialogUtils.INSTANCE.createAlertDialog(context, binding.getRoot(), 20, false);
        // Cancel only closes; the listener runs solely on confirm, before the dialog is dismissed.
        binding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        binding.btnConfirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            dialog.dismiss();
        });
    }

    public void setConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
