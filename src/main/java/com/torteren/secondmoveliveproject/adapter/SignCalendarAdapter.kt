/*
 * Shows one cell per entry in days, each with its diamond reward. The first signedDays cells show
 * "已签到" on the primary colour, and the rest show "第N天" on white. setSignedDays stores the count
 * and redraws every cell.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.SignBean
import com.torteren.secondmoveliveproject.databinding.ItemSignCalendarBinding

/** The seven sign-in days with their rewards; the days already signed are marked. */
class SignCalendarAdapter(private val days: ArrayList<SignBean.DataBean.ListBean>) :
    RecyclerView.Adapter<SignCalendarAdapter.Holder>() {
    /**
     * Zero until setSignedDays is called, so no cell is marked at first.
     */
    private var signedDays = 0

    class Holder(val binding: ItemSignCalendarBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Redraws every cell, because the count can move the boundary between signed and unsigned
     * cells anywhere in the list.
     */
    fun setSignedDays(days: Int) {
        signedDays = days
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSignCalendarBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = days.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With signedDays 3, positions 0 to 2 are signed and position 3 shows "第4天". A count of
        // zero or less marks no cell, and a count at or above the size marks every cell.
        val signed = position < signedDays
        holder.binding.tvDay.text = if (signed) "已签到" else "第${position + 1}天"
        holder.binding.tvReward.text = "${days[position].diamond}钻石"
        holder.binding.root.setBackgroundResource(if (signed) R.color.colorPrimary else R.color.white)
    }
}
