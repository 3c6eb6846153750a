/*
 * Lets the user pick a start and an end date, each through a date picker that writes into its own
 * TextView, then submits both strings through an EmailCodePresenter and closes when the result has
 * code 0. The init block inflates the binding, builds the Dialog from its root, registers the
 * result observer and then wires the clicks, so every view exists before a listener touches it.
 * The chosen dates live only in the two TextViews.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.Dialog
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.DialogDateRangeBinding
import com.torteren.secondmoveliveproject.dialog.DatePickerDialog
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import com.torteren.secondmoveliveproject.presenter.EmailCodePresenter
import com.torteren.secondmoveliveproject.utils.DateUtil
import com.torteren.secondmoveliveproject.utils.ToastUtils

class DateRangeDialog(private val context: AppCompatActivity) {

    private lateinit var binding: DialogDateRangeBinding
    val dialog: Dialog

    /**
     * Each dialog has its own presenter, so the observer below sees only this dialog's
     * submissions.
     */
    private val presenter = EmailCodePresenter()

    init {
        binding = DialogDateRangeBinding.inflate(context.layoutInflater)
        dialog = DialogUtils.createDialog(binding.root)
        initData()
        initEvents()
    }

    private fun initData() {
        // The activity is the lifecycle owner here. A toast with the returned message shows on
        // success and on failure alike, and only code 0 closes the dialog.
        presenter.dateRangeResult.observe(context) {
            if (it.code == 0) {
                dialog.dismiss()
            }
            ToastUtils.showToast(it.msg)
        }
    }

    private fun initEvents() {
        binding.ivClose.setOnClickListener {
            dialog.dismiss()
        }

        binding.llStartTime.setOnClickListener {
            //选择开始时间
            val date = DateUtil.getDateForString(DateUtil.getToday())
            showDatePicker(date, binding.tvStartTime)
        }

        binding.llEndTime.setOnClickListener {
            //选择结束时间
            val date = DateUtil.getDateForString(DateUtil.getToday())
            showDatePicker(date, binding.tvEndTime)
        }

        // Start is checked before end, so when both are empty only the start-time message appears.
        binding.tvConfirm.setOnClickListener {
            val startTime = binding.tvStartTime.text.toString().trim()
            if (startTime.isBlank()) {
                ToastUtils.showToast("请选择开始时间")
                return@setOnClickListener
            }
            val endTime = binding.tvEndTime.text.toString().trim()
            if (endTime.isBlank()) {
                ToastUtils.showToast("请选择结束时间")
                return@setOnClickListener
            }

            presenter.submitDateRange(startTime, endTime)

        }
    }

    /**
     * The picker opens with defaults taken from today's date parts, with one subtracted from each.
     * The picked date reaches the given TextView through TextViewDateSetListener.
     */
    private fun showDatePicker(list: List<Int>, view: TextView) {
        val builder: DatePickerDialog.Builder = DatePickerDialog.Builder(context)
        builder.setOnDateSetListener(TextViewDateSetListener(view))
            .setDefaultYear(list[0] - 1)
            .setDefaultMonth(list[1] - 1)
            .setDefaultDay(list[2] - 1)
        // The year is capped at the current one, and month and day are also set from today's date.
        val nowYear: Int = DateUtil.getYear()
        builder.setMaxYear(nowYear) //最大年份

        val nowMonth: Int = DateUtil.getDateForString(DateUtil.getToday())[1]
        builder.setMonth(nowMonth)
        val nowDay: Int = DateUtil.getDateForString(DateUtil.getToday())[2]
        builder.setDay(nowDay)

        val dateDialog = builder.create()
        dateDialog.show()
    }
}
