/*
 * Holds VideoWallBean pages. setNewData replaces every page and redraws them all, and addData
 * appends pages and notifies only the new range. Each bound page stores its bind position in the
 * root view's tag. Chat and call taps pass the page's bean to the listener.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.databinding.ItemVideoWallBinding

/**
 * The video pages: each page is tagged with its position and has an fl_video container for the shared player, the
 * user's nick and the chat and call buttons.
 */
class VideoWallAdapter(private val activity: Activity) : RecyclerView.Adapter<VideoWallAdapter.Holder>() {
    /**
     * Changed through setNewData and addData, which send the matching notification each time.
     */
    val list = mutableListOf<VideoWallBean>()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onChatClick(bean: VideoWallBean)
        fun onCallClick(bean: VideoWallBean)
    }

    class Holder(val binding: ItemVideoWallBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setNewData(data: List<VideoWallBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<VideoWallBean>) {
        list.addAll(data)
        // The range starts at the old size. For example, 10 pages plus 5 new ones gives start 10
        // and count 5. An empty data list notifies a range of count 0.
        notifyItemRangeInserted(list.size - data.size, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemVideoWallBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        // Holders are recycled, so the tag is set again on every bind to match the position
        // currently shown.
        holder.itemView.tag = position
        holder.binding.tvNick.text = bean.nick
        holder.binding.tvChat.setOnClickListener { listener?.onChatClick(bean) }
        holder.binding.tvCall.setOnClickListener { listener?.onCallClick(bean) }
    }
}
