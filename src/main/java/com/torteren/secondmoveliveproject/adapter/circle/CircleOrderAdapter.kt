/*
 * Lists order records, and each row shows a title taken from the order type, the creation time as
 * the bean gives it, and the amount.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleOrderBean
import com.torteren.secondmoveliveproject.databinding.CircleOrderItemBinding

/**
 * 订单记录适配器
 */
class CircleOrderAdapter(
    var list: ArrayList<CircleOrderBean> = arrayListOf()
) : RecyclerView.Adapter<CircleOrderAdapter.OrderViewHolder>() {

    inner class OrderViewHolder(val binding: CircleOrderItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val binding = CircleOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // Type 1 is paying to join a circle and type 2 is viewing a post. Any other type leaves
        // the title empty instead of keeping text from a recycled row.
        holder.binding.tvTitle.text = when(list[position].type){
            1 -> "付费加入小圈"
            2 -> "查看帖子"
            else -> ""
        }
        holder.binding.tvTime.text = list[position].createtime
        // The amount is shown with two decimals, so 3.5 shows as "3.50". The default locale is
        // used, so some locales show a comma as the separator.
        holder.binding.tvAmount.text = "%.2f".format(list[position].money)
    }

    override fun getItemCount(): Int = list.size
}
