/*
 * Shows statistics as title and value text pairs, setting both strings exactly as the caller
 * supplies them. It does no formatting of its own.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.CircleStatisticsItemBinding

/**
 * 统计数据适配器
 */
class CircleStatisticsAdapter(
    val items: ArrayList<StatisticsItem> = arrayListOf()
    ) : RecyclerView.Adapter<CircleStatisticsAdapter.StatisticsViewHolder>() {

    inner class StatisticsViewHolder(val binding: CircleStatisticsItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holds one row, with title and value shown verbatim. Any number formatting or units must
     * already be part of value when the item is added to items.
     */
    data class StatisticsItem(val title: String, val value: String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsViewHolder {
        val binding = CircleStatisticsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StatisticsViewHolder(binding)
    }

    /**
     * Both text views are overwritten on each bind, so recycled rows never keep the values from an
     * earlier item.
     */
    override fun onBindViewHolder(holder: StatisticsViewHolder, position: Int) {
        holder.binding.tvTitle.text = items[position].title
        holder.binding.tvValue.text = items[position].value
    }

    /**
     * items is a val, so updates must change this same ArrayList and then notify the adapter.
     */
    override fun getItemCount(): Int = items.size
}
