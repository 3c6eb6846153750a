/*
 * Shows invited users with avatar, nick and ID; items() exposes the backing list so callers can
 * fill it and then notify.
 */
package com.torteren.secondmoveliveproject.adapter.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.databinding.InviteItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * The invited users: avatar, nick and ID.
 */
class InviteAdapter : RecyclerView.Adapter<InviteAdapter.Holder>() {
    private val list = ArrayList<InviteBean.ListBean>()

    /**
     * Returns the adapter's own list, not a copy, so changes go straight into what getItemCount
     * and binding read.
     */
    fun items(): MutableList<InviteBean.ListBean> = list

    class Holder(val binding: InviteItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(InviteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        ImageLoader.loadAvatar(item.pic, holder.binding.ivAvatar)
        holder.binding.tvName.text = item.nick
        // The ID line is the usercode after an ID label with a full-width colon.
        holder.binding.tvCode.text = "ID：${item.usercode}"
    }
}
