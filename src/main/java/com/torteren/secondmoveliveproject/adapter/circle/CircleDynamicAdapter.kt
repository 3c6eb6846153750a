/*
 * Binds CircleDynamicBean posts: avatar, nick, either the content or a locked price line with a
 * pay button, and a like label with its count. setData replaces the contents without notifying, so
 * callers must redraw. Every handler reports the position from bind time and the bound bean. Each
 * listener method has an empty default, so a screen overrides only the actions it handles.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleDynamicBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * A circle's posts: author, text (locked while a paid post is not bought), likes, the more menu.
 */
class CircleDynamicAdapter(private val act: Activity) : RecyclerView.Adapter<CircleDynamicAdapter.ViewHolder>() {
    val list = ArrayList<CircleDynamicBean>()
    /**
     * Another name for list that returns the same instance, so edits through either name change
     * the same data.
     */
    val items: ArrayList<CircleDynamicBean> get() = list
    private var listener: OnItemActionListener? = null
    private var shareEnabled = false

    /** Each screen implements the actions it handles; a like reaches both onLikeClick and onActionClick. */
    interface OnItemActionListener {
        fun onItemClick(position: Int, bean: CircleDynamicBean) {}
        fun onLikeClick(position: Int, isLike: Boolean) {}
        fun onActionClick(position: Int, isLaud: Boolean) {}
        fun onMoreClick(position: Int, bean: CircleDynamicBean) {}
        fun onPayClick(position: Int, bean: CircleDynamicBean) {}
    }

    class ViewHolder(val binding: ItemCircleDynamicBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Clears the list and copies in the given items, but the caller still has to notify the
     * adapter.
     */
    fun setData(data: List<CircleDynamicBean>) {
        list.clear()
        list.addAll(data)
    }

    fun setShareEnabled(enabled: Boolean) {
        shareEnabled = enabled
    }

    fun setOnItemActionListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemCircleDynamicBinding.inflate(LayoutInflater.from(act), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        val b = holder.binding
        ImageLoader.loadAvatar(bean.pic, b.ivAvatar)
        b.tvNick.text = bean.nick
        // Any isBuy other than 1 locks the post. For example, isBuy 0 with money 9 shows "付费内容 ¥9"
        // and the pay button.
        val locked = bean.isBuy != 1
        b.tvContent.text = if (locked) "付费内容 ¥${bean.money}" else bean.content
        b.tvPay.visibility = if (locked) View.VISIBLE else View.GONE
        // action 1 shows the liked label. For example, 12 likes show "已赞 12", and otherwise "赞
        // 12".
        b.tvLike.text = "${if (bean.action == 1) "已赞" else "赞"} ${bean.laudCount}"
        b.root.setOnClickListener { listener?.onItemClick(position, bean) }
        b.tvLike.setOnClickListener {
            // The flag is true when the post is not liked yet, so the tap asks for a like. The
            // adapter changes neither action nor the label on its own.
            listener?.onLikeClick(position, bean.action != 1)
            listener?.onActionClick(position, bean.action != 1)
        }
        b.tvMore.setOnClickListener { listener?.onMoreClick(position, bean) }
        b.tvPay.setOnClickListener { listener?.onPayClick(position, bean) }
    }
}
