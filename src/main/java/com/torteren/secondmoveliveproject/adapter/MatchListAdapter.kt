/*
 * Shows MatchListBean rooms with cover, title and head count. Callers fill the public list and
 * must notify, because the adapter never does. Each join tap reports the row's position and room
 * to the listener.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.MatchListBean
import com.torteren.secondmoveliveproject.databinding.ItemMatchListBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The match rooms: cover, title and head count; the join button hands the room to the listener. */
class MatchListAdapter : RecyclerView.Adapter<MatchListAdapter.Holder>() {
    /**
     * Starts empty and is changed only from outside the adapter.
     */
    val list = mutableListOf<MatchListBean>()
    private var listener: OnJoinRoomListener? = null

    interface OnJoinRoomListener {
        fun joinRoom(position: Int, bean: MatchListBean)
    }

    class Holder(val binding: ItemMatchListBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnJoinRoomListener(listener: OnJoinRoomListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemMatchListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.binding.tvTitle.text = bean.title
        // The count is followed by the 人 suffix. For example, num 5 shows "5人".
        holder.binding.tvNum.text = "${bean.num}人"
        ImageLoader.loadCoverImage(bean.pic, holder.binding.ivCover)
        // The position is read when the button is tapped, while the bean is the one captured when
        // the row was bound.
        holder.binding.tvJoin.setOnClickListener { listener?.joinRoom(holder.adapterPosition, bean) }
    }
}
