/*
 * Lists requests to join a group with avatar and nickname. Pending requests show agree and reject
 * buttons; others show a status text. Every tap is passed, with the item and its position, to the
 * ActionListener set by setListener. The adapter changes neither list nor the row itself, so the
 * caller must update the data and notify the adapter before a new state appears.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean
import com.torteren.secondmoveliveproject.databinding.JoinGroupCheckItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class JoinGroupCheckAdapter(private val mContext: Context, var list: ArrayList<JoinGroupCheckBean> = ArrayList()) : RecyclerView.Adapter<JoinGroupCheckAdapter.ViewHolder>() {

    private var listener: ActionListener? = null

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = parent.inflateViewHolder(viewType)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bindItem(holder, position)

    private fun ViewGroup.inflateViewHolder(viewType: Int): ViewHolder =
        ViewHolder(JoinGroupCheckItemBinding.inflate(LayoutInflater.from(context), this, false))

    private fun bindItem(holder: ViewHolder, position: Int) = with(holder.binding) {
        val item = list[position]
        ImageLoader.load(item.pic, ivAvatar)
        tvName.text = item.nick
        // State 1 shows both buttons and hides the status; any other state does the reverse.
        // States 2 and 3 each set their own status text.
        if (item.state == 1) {
            tvAgree.visibility = View.VISIBLE
            tvReject.visibility = View.VISIBLE
            tvState.visibility = View.GONE
        } else {
            tvAgree.visibility = View.GONE
            tvReject.visibility = View.GONE
            tvState.visibility = View.VISIBLE
            if (item.state == 2) {
                tvState.text = "已通过"
            } else if (item.state == 3) {
                tvState.text = "已拒绝"
            }

        }

        // Clicks are rebound on each bind, so they carry the current row's item and position.
        tvAgree.setOnClickListener { onAgreeClick(item, position, it) }
        tvReject.setOnClickListener { onRejectClick(item, position, it) }
        ivAvatar.setOnClickListener { onAvatarClick(item, position, it) }
    }

    private fun onAvatarClick(item: JoinGroupCheckBean, position: Int, view: View) {
        listener?.onAvatar(item, position)
    }

    private fun onRejectClick(item: JoinGroupCheckBean, position: Int, view: View) {
        listener?.onReject(item, position)
    }

    private fun onAgreeClick(item: JoinGroupCheckBean, position: Int, view: View) {
        // With no listener set, agree, reject and avatar taps are ignored.
        listener?.onAgree(item, position)
    }

    inner class ViewHolder(val binding: JoinGroupCheckItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Callbacks the host implements to act on a request; each one receives the bound item and its
     * adapter position.
     */
    interface ActionListener {
        fun onAgree(item: JoinGroupCheckBean, position: Int)
        fun onReject(item: JoinGroupCheckBean, position: Int)
        fun onAvatar(item: JoinGroupCheckBean, position: Int)
    }

}
