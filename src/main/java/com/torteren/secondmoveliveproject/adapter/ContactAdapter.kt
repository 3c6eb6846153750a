/*
 * Binds LinkmanBean contacts to rows that show the nick and avatar. Callers fill the list through
 * getDataList and must notify the adapter themselves, since the adapter never calls notify. A tap
 * passes the row's contact to the listener, if one is set.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.LinkmanBean
import com.torteren.secondmoveliveproject.databinding.ItemContactBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The contacts list: avatar and nick; a tap hands the contact to the listener. */
class ContactAdapter : RecyclerView.Adapter<ContactAdapter.Holder>() {
    /**
     * Starts empty, so no rows are shown until a caller adds contacts.
     */
    private val dataList = mutableListOf<LinkmanBean>()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(bean: LinkmanBean)
    }

    class Holder(val binding: ItemContactBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns the backing list itself. Edits made through it show up only after the caller
     * notifies the adapter.
     */
    fun getDataList() = dataList

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemContactBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        holder.binding.tvNick.text = bean.nick
        ImageLoader.loadAvatar(bean.pic, holder.binding.ivAvatar)
        // The listener field is read when the row is tapped, so a listener set after binding still
        // receives the tap. With no listener, the tap does nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(bean) }
    }
}
