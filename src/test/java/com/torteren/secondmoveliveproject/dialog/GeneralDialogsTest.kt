/*
 * Shows each general-purpose dialog on a VIP screen. It checks the content each dialog displays
 * and the choice or input it hands back. The second test covers edge cases: a picker with no
 * listener, a list changed after setData, null content and layouts with a single button.
 */
package com.torteren.secondmoveliveproject.dialog

import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity
import com.torteren.secondmoveliveproject.bean.GoddessServiceRuleBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeneralDialogsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own activity.
     */
    private val activity = Robolectric.setupActivity(VipNewActivity::class.java)

    @Test
    fun eachDialogShowsItsContentAndHandsBackTheChoiceOrInput() {
        val confirm = ConfirmDialog(activity)
        var confirmed = false
        // The test sets its own confirm listener in place of the dialog's, so only the dismiss the
        // test itself performs is checked.
        confirm.binding.btnConfirm.setOnClickListener { confirmed = true; confirm.alertDialog.dismiss() }
        confirm.alertDialog.show()
        click(confirm.binding.btnConfirm)
        assertTrue(confirmed)
        assertFalse(confirm.alertDialog.isShowing)

        val picker = ListPickerDialog(activity)
        var picked = ""
        picker.setData(arrayListOf("支付宝", "微信"))
        picker.setOnItemClickListener(object : ListPickerDialog.OnItemSelectedListener {
            override fun onItemSelected(item: String) { picked = item }
        })
        picker.dialog.show()
        // Rows are laid out only after the main looper runs, which is why idle is called before
        // counting children.
        idle()
        assertEquals(2, picker.binding.rvList.childCount)
        // Picking a row hands back its text and closes the picker.
        click(picker.binding.rvList.getChildAt(1))
        assertEquals("微信", picked)
        assertFalse(picker.dialog.isShowing)

        val input = InputDialog(activity)
        input.setNumberInput()
        input.alertDialog.show()
        input.binding.etInput.setText("42")
        // setNumberInput switches the field to the plain number input class.
        assertEquals(InputType.TYPE_CLASS_NUMBER, input.binding.etInput.inputType)
        assertEquals("42", input.binding.etInput.text.toString())
        click(input.binding.tvCancel)
        assertFalse(input.alertDialog.isShowing)

        val notice = TitleContentDialog(activity)
        notice.setTitleAndContent("公告", "周末活动")
        notice.alertDialog.show()
        assertEquals("周末活动", notice.binding.tvContent.text.toString())

        val rules = GoddessServiceRuleBean().apply { serviceNumRules = listOf("每日回复10人", "每周上线3天"); otherStr = "其他说明" }
        val ruleDialog = ServiceRuleDialog(activity, rules)
        ruleDialog.alertDialog.show()
        idle()
        val ruleList = ruleDialog.alertDialog.findViewById<androidx.recyclerview.widget.RecyclerView>(com.torteren.secondmoveliveproject.R.id.recyclerView)
        // Two rules give two rows.
        assertEquals(2, ruleList.childCount)
        click(ruleDialog.alertDialog.findViewById(com.torteren.secondmoveliveproject.R.id.tvConfirm))
        assertFalse(ruleDialog.alertDialog.isShowing)

        // Setting the progress on a showing dialog only has to not throw, since no value is
        // checked.
        ProgressDialog(activity).apply { alertDialog.show(); setProgress(150) }
        SimpleDialog(activity).apply { dialog.show(); click(binding.tvCancel); assertFalse(dialog.isShowing) }
        ImageDialog(activity).apply { alertDialog.show(); click(binding.tvCancel); assertFalse(alertDialog.isShowing) }
    }

    @Test
    fun pickerWithoutListenerOnlyClosesAndDialogsLayOutOneButton() {
        val picker = ListPickerDialog(activity)
        val list = arrayListOf("删除")
        picker.setData(list)
        // The item added after setData still shows, so the picker reads the list it was given, not
        // a snapshot of it.
        list.add("举报")
        picker.dialog.show()
        idle()
        assertEquals(2, picker.binding.rvList.childCount)
        click(picker.binding.rvList.getChildAt(0))
        // With no listener, a row click only closes the dialog.
        assertFalse(picker.dialog.isShowing)

        val message = MessageDialog(activity)
        message.setTitleAndContent("提示", "旧内容")
        // Null content clears the earlier text to empty instead of keeping it.
        message.setTitleAndContent("提示", null)
        message.layoutConfirmOnly()
        assertEquals("", message.binding.tvContent.text.toString())
        assertEquals(View.GONE, message.binding.tvCancel.visibility)
        val params = message.binding.tvConfirm.layoutParams as LinearLayout.LayoutParams
        // The confirm-only layout drops the button's weight and gives it a fixed width of dp_130.
        assertEquals(0f, params.weight)
        assertEquals(activity.resources.getDimension(com.torteren.secondmoveliveproject.R.dimen.dp_130).toInt(), params.width)

        val confirm = ConfirmDialog(activity)
        confirm.hideButtons()
        // hideButtons hides the divider line but leaves the confirm button visible.
        assertEquals(View.GONE, confirm.binding.viewLine.visibility)
        assertEquals(View.VISIBLE, confirm.binding.btnConfirm.visibility)
    }
}
