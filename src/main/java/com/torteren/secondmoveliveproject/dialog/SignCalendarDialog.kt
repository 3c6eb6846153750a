/*
 * Shows the user's sign-in streak and a calendar grid, and signs the user in when the button is
 * tapped. The request goes through SignInRequester, whose result is observed from init. On success
 * it opens SignInResultDialog and closes this dialog; on failure it shows the server message as a
 * toast. Closing with the close icon posts ShowRecommendEvent.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.text.Html
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.adapter.SignCalendarAdapter
import com.torteren.secondmoveliveproject.bean.SignBean
import com.torteren.secondmoveliveproject.bean.SignInResultBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.DialogSignCalendarBinding
import com.torteren.secondmoveliveproject.event.ShowRecommendEvent
import com.torteren.secondmoveliveproject.request.SignInRequester
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class SignCalendarDialog(context: FragmentActivity, signBean: SignBean.DataBean) {
    private val activity: FragmentActivity = context
    private val binding: DialogSignCalendarBinding = DialogSignCalendarBinding.inflate(context.layoutInflater)
    val dialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, false)
    private val adapter: SignCalendarAdapter
    private val signInRequester = SignInRequester()

    init {
        binding.ivClose.setOnClickListener { onCloseClick(it) }
        binding.tvSignDays.text = Html.fromHtml("<html>已连续签到<font color='#FFE311'>${signBean.onDay}</font>天</html>")
        // The cast needs signBean.list to be an ArrayList at runtime.
        adapter = SignCalendarAdapter(signBean.list as ArrayList<SignBean.DataBean.ListBean>)
        // onDay is shown as text in the title and also parsed to an Int, which the adapter uses as
        // the number of signed days.
        adapter.setSignedDays(signBean.onDay.toInt())
        binding.rvCalendar.adapter = adapter
        val gridLayoutManager = GridLayoutManager(activity, 4)
        binding.rvCalendar.layoutManager = gridLayoutManager
        // the item at position 5 spans two columns
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With four columns, positions 0 to 3 fill the first row, and positions 4, 5 and 6
            // take 1, 2 and 1 columns to fill the second row.
            override fun getSpanSize(position: Int): Int {
                if (position == 5) {
                    return 2
                }
                return 1
            }
        }

        binding.signInButton.setOnClickListener { onSignInClick(it) }
        // observeForever needs no lifecycle owner, so a result is handled whenever the requester
        // posts one.
        signInRequester.getSignInResult().observeForever { onSignInResult(it) }
    }

    private fun onCloseClick(v: View) {
        EventBus.getDefault().post(ShowRecommendEvent())
        dialog.dismiss()
    }

    private fun onSignInClick(v: View) {
        signInRequester.signIn()
    }

    private fun onSignInResult(result: WrapperBean) {
        if (result.code == 0) {
            // A code of 0 counts as success, and data is then expected to be a SignInResultBean.
            val resultBean = result.data as SignInResultBean
            val resultDialog = SignInResultDialog(activity, resultBean)
            resultDialog.dialog.show()
            dialog.dismiss()
        } else {
            ToastUtils.show(result.msg)
        }
    }


}
