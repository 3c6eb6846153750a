/*
 * Shows one list of people with avatar, nick and age, and forwards taps on the row, the chat
 * button and the heart button to a single listener. Rows are read from list, which callers fill
 * and then notify; the type value is kept for callers and is not read by this adapter.
 */
package com.torteren.secondmoveliveproject.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.databinding.ItemNearbyBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** People of one list type: avatar, nick and age; the heart until one has sent it, and chat. */
class NearbyAdapter(val type: Int) : RecyclerView.Adapter<NearbyAdapter.Holder>() {
    val list = mutableListOf<NearbyPeopleBean.DataBean>()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onUserClick(bean: NearbyPeopleBean.DataBean)
        fun onChatClick(bean: NearbyPeopleBean.DataBean)
        fun onBeckonClick(bean: NearbyPeopleBean.DataBean, position: Int)
    }

    class Holder(val binding: ItemNearbyBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemNearbyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.binding.tvNick.text = bean.usernick
        holder.binding.tvAge.text = "${bean.age}岁"
        ImageLoader.loadAvatar(bean.usericon, holder.binding.ivAvatar)
        // The heart button is hidden only when isBeckoning is 1; any other value, 0 included,
        // shows it.
        holder.binding.tvBeckon.visibility = if (bean.isBeckoning == 1) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { listener?.onUserClick(bean) }
        holder.binding.tvChat.setOnClickListener { listener?.onChatClick(bean) }
        // Passes adapterPosition read at tap time rather than the bound position, so it stays
        // right after rows above are added or removed; it is -1 once the row has left the adapter.
        holder.binding.tvBeckon.setOnClickListener { listener?.onBeckonClick(bean, holder.adapterPosition) }
    }
}
