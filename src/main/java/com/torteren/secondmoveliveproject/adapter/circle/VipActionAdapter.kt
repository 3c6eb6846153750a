/*
 * Shows a list of actions, each drawn as an icon and a title taken from ItemVipAction. The list is
 * a val, so changes must be made to this same ArrayList and then notified.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.VipActionItemBinding

/**
 * 会员操作项适配器
 */
class VipActionAdapter(
    private val act: AppCompatActivity,
    val list: ArrayList<ItemVipAction> = arrayListOf()
) : RecyclerView.Adapter<VipActionAdapter.VipActionViewHolder>() {

    inner class VipActionViewHolder(val binding: VipActionItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * icon is a drawable resource id, passed straight to setImageResource, and title is shown as
     * given.
     */
    data class ItemVipAction(val title: String,val icon: Int )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipActionViewHolder {
        val binding = VipActionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VipActionViewHolder(binding)
    }

    /**
     * Only the icon and title are set here, and no click listener is bound to the rows.
     */
    override fun onBindViewHolder(holder: VipActionViewHolder, position: Int) {
        val binding = holder.binding
        binding.ivIcon.setImageResource(list[position].icon)
        binding.tvTitle.text = list[position].title
    }

    override fun getItemCount(): Int = list.size
}
