/*
 * Lists users as avatar and nick in a strip; setData hands the adapter the caller's list, which
 * each bind reads by position.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.UserBean
import com.torteren.secondmoveliveproject.databinding.ItemFeedUserBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The feed's strip of users: avatar and nick. */
class UserAdapter(private val act: FragmentActivity) : RecyclerView.Adapter<UserAdapter.ViewHolder>() {
    private var list = ArrayList<UserBean>()

    class ViewHolder(val binding: ItemFeedUserBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps the caller's list object rather than a copy, and does not notify the view, so rows
     * change only after the caller's own notify call.
     */
    fun setData(data: ArrayList<UserBean>) {
        list = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemFeedUserBinding.inflate(LayoutInflater.from(act), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvNick.text = list[position].nick
        ImageLoader.loadAvatar(list[position].pic, holder.binding.ivAvatar)
    }
}
