/*
 * Shows FindDynamicBean posts with their content, comment count and like count. The like label is
 * coloured primary when dzstate is 1 and hint otherwise. setData swaps in the caller's list
 * without notifying, and getList exposes the current list so callers can change items and redraw.
 * The click handlers look up holder.adapterPosition when tapped, so they report the row's current
 * place rather than the position it was bound at.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.databinding.ItemDynamicBinding

/**
 * The posts of the dynamic feed: text, comment and like counts; the like, the circle and the row report to the listener.
 */
class DynamicAdapter(private val act: FragmentActivity) : RecyclerView.Adapter<DynamicAdapter.ViewHolder>() {
    /**
     * Empty until setData is called, so the adapter shows no rows before that.
     */
    private var list: MutableList<FindDynamicBean> = ArrayList()
    private var listener: DynamicAdapterListener? = null

    interface DynamicAdapterListener {
        /** [like] is whether the post is liked now. */
        fun onLikeClick(position: Int, like: Boolean)

        fun onItemClick(position: Int, bean: FindDynamicBean)

        fun onCircleClick(bean: FindDynamicBean)
    }

    class ViewHolder(val binding: ItemDynamicBinding) : RecyclerView.ViewHolder(binding.root)

    fun setData(data: ArrayList<FindDynamicBean>) {
        /**
         * Keeps the caller's list by reference and does not notify. The caller must redraw, and
         * later changes to that list appear on the next redraw.
         */
        list = data
    }

    fun getList(): MutableList<FindDynamicBean> = list

    fun setListener(listener: DynamicAdapterListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemDynamicBinding.inflate(LayoutInflater.from(act), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.binding.tvContent.text = bean.content
        holder.binding.tvComment.text = "评论 ${bean.commentnum}"
        holder.binding.tvLike.text = "赞 ${bean.givenum}"
        // dzstate 1 means liked. Any other value shows the hint colour.
        holder.binding.tvLike.setTextColor(act.resources.getColor(if (bean.dzstate == 1) R.color.colorPrimary else R.color.textHint))
        // The item is looked up at tap time. For example, a post with dzstate 1 reports like as
        // true.
        holder.binding.tvLike.setOnClickListener { listener?.onLikeClick(holder.adapterPosition, list[holder.adapterPosition].dzstate == 1) }
        holder.binding.tvCircle.setOnClickListener { listener?.onCircleClick(list[holder.adapterPosition]) }
        holder.binding.root.setOnClickListener { listener?.onItemClick(holder.adapterPosition, list[holder.adapterPosition]) }
    }
}
