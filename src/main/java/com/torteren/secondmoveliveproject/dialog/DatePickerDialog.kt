/*
 * Builder collects a listener, default indices and an upper date, and create() turns them into the
 * platform date picker dialog. The platform counts months from 0, so create() passes defaultMonth
 * unchanged and adds 1 to the year and day indices. For example, year index 1999 opens on 2000. It
 * also adds 1 to the month before calling the listener.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Dialog
import android.content.Context
import java.util.GregorianCalendar

/**
 * A date picker dialog. The defaults are indices from zero (year - 1, month - 1, day - 1); the latest date that can
 * be picked is maxYear-month-day.
 */
object DatePickerDialog {
    interface OnDateSetListener {
        /** month and day count from 1. */
        fun onDateSet(year: Int, month: Int, day: Int)
    }

    class Builder(private val context: Context) {
        private var listener: OnDateSetListener? = null
        private var defaultYear = 0
        private var defaultMonth = 0
        private var defaultDay = 0
        private var maxYear = 0
        private var maxMonth = 12
        private var maxDay = 31

        fun setOnDateSetListener(listener: OnDateSetListener) = apply { this.listener = listener }

        fun setDefaultYear(index: Int) = apply { defaultYear = index }

        fun setDefaultMonth(index: Int) = apply { defaultMonth = index }

        fun setDefaultDay(index: Int) = apply { defaultDay = index }

        fun setMaxYear(year: Int) = apply { maxYear = year }

        fun setMonth(month: Int) = apply { maxMonth = month }

        fun setDay(day: Int) = apply { maxDay = day }

        fun create(): Dialog {
            val dialog = android.app.DatePickerDialog(context, { _, y, m, d -> listener?.onDateSet(y, m + 1, d) },
                defaultYear + 1, defaultMonth, defaultDay + 1)
            // Skipped while maxYear is 0. GregorianCalendar months count from 0, so the defaults
            // 12 and 31 give 31 December of maxYear at local midnight.
            if (maxYear > 0) dialog.datePicker.maxDate = GregorianCalendar(maxYear, maxMonth - 1, maxDay).timeInMillis
            return dialog
        }
    }
}
