/*
 * Lists service rules in a RecyclerView inside an AlertDialog, with a tip line below and a confirm
 * button that closes the dialog. Everything shown comes from the bean given to the constructor:
 * the rule list goes to the adapter and otherStr goes to the tip, once, at construction.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.ServiceRuleAdapter
import com.torteren.secondmoveliveproject.bean.GoddessServiceRuleBean
import com.torteren.secondmoveliveproject.databinding.ServiceRuleDialogBinding

/**
 * <pre>
 * desc   : 服务规则 Dialog
</pre> *
 */
class ServiceRuleDialog(context: FragmentActivity, list: GoddessServiceRuleBean) {
    private val context: FragmentActivity = context
    private val rules: GoddessServiceRuleBean = list
    private val binding: ServiceRuleDialogBinding =
        ServiceRuleDialogBinding.inflate(context.layoutInflater)
    val alertDialog: AlertDialog = DialogUtils.createAlertDialog(this.context, binding.root, 32, false)
    /**
     * Initialized after binding and alertDialog; it only needs rules, which is set above it.
     */
    private val adapter: ServiceRuleAdapter = ServiceRuleAdapter(rules.serviceNumRules)

    init {
        binding.recyclerView.setAdapter(adapter)
        // Without a layout manager, the RecyclerView lays out no items.
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.tvConfirm.setOnClickListener { dismissDialog(it) }
        binding.tvTip.text = rules.otherStr
    }

    private fun dismissDialog(view: View) {
        alertDialog.dismiss()
    }
}
