/*
 * Shows one row for each entry of items, with avatar, nickname and price. The owner fills items
 * and calls notify itself, since nothing here does.
 */
package com.by.im.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.databinding.ItemRedPackDetailBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The claims of a red pack: who and how many diamonds. */
class RedPackDetailAdapter : RecyclerView.Adapter<RedPackDetailAdapter.Holder>() {
    val items: MutableList<RedPackInfoBean.Detail> = ArrayList()

    class Holder(val binding: ItemRedPackDetailBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemRedPackDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        ImageLoader.loadAvatar(item.userheads, holder.binding.ivAvatar)
        holder.binding.tvNick.text = item.nick
        // The price goes into the template as it is, so a price of 20 reads "20钻".
        holder.binding.tvPrice.text = "${item.price}钻"
    }
}
