package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * Makes the app's dialogs around a content view: centred ones with a side margin, and bottom sheets.
 */
object DialogUtils {
    fun createAlertDialog(context: Context, view: View, cancelable: Boolean): AlertDialog =
        createAlertDialog(context, view, 0, cancelable)

    /** A centred dialog [marginDp] from each side of the screen. */
    fun createAlertDialog(context: Context, view: View, marginDp: Int, cancelable: Boolean): AlertDialog {
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create()
        val margin = (marginDp * context.resources.displayMetrics.density).toInt()
        dialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), margin, 0, margin, 0))
        return dialog
    }

    /** A bottom sheet as wide as the screen. */
    fun createDialog(view: View): Dialog {
        val dialog = Dialog(view.context)
        dialog.setContentView(view)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    /** A centred dialog [marginDp] from each side of the screen. */
    fun createDialog(activity: Activity, view: View, marginDp: Int, cancelable: Boolean): AlertDialog =
        createAlertDialog(activity, view, marginDp, cancelable)
}
