/*
 * Shows the rule strings passed to the constructor, one per row. The adapter has no method to
 * change them after construction.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.ItemServiceRuleBinding

/** The service rules, one line each. */
class ServiceRuleAdapter(private val rules: List<String>) : RecyclerView.Adapter<ServiceRuleAdapter.Holder>() {
    class Holder(val binding: ItemServiceRuleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemServiceRuleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * An empty rules list gives no rows.
     */
    override fun getItemCount() = rules.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each row shows the string at its position exactly as given.
        holder.binding.tvRule.text = rules[position]
    }
}
