package com.torteren.secondmoveliveproject.dialog.account

import android.widget.TextView
import com.torteren.secondmoveliveproject.dialog.DatePickerDialog

/** Writes the picked date into the text view as "yyyy-MM-dd". */
class TextViewDateSetListener(private val view: TextView) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(year: Int, month: Int, day: Int) {
        view.text = String.format("%d-%02d-%02d", year, month, day)
    }
}
