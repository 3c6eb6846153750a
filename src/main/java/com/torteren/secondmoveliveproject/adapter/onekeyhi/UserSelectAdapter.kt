/*
 * Shows users to greet as avatar and nick, from a list passed in or a new empty one. The class is
 * open so other user lists can reuse it.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean
import com.torteren.secondmoveliveproject.databinding.HiUserItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * Users to greet: avatar and nickname.
 */
open class UserSelectAdapter(private val items: MutableList<RecommendHiUserBean> = ArrayList()) :
    RecyclerView.Adapter<UserSelectAdapter.ViewHolder>() {

    /**
     * Hands out the backing list itself, so callers fill or clear it in place and then notify the
     * adapter.
     */
    fun getItems(): MutableList<RecommendHiUserBean> = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(HiUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadAvatar(items[position].pic, holder.binding.ivAvatar)
        holder.binding.tvName.text = items[position].nick
    }

    class ViewHolder(val binding: HiUserItemBinding) : RecyclerView.ViewHolder(binding.root)
}
