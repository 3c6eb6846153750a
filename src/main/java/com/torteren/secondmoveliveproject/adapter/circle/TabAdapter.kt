/*
 * Displays text tabs and tracks one selected index, which gets the highlighted background. A tap
 * moves the selection and rebinds every row, except on the "签到" tab, which keeps the current
 * selection. The listener is told about every tap, that tab included.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.ItemTabBinding

class TabAdapter(val list: ArrayList<String> = ArrayList()) :
    RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    /**
     * Starts at the first tab and changes only through taps, since the setter is private. If the
     * list is empty, no row is highlighted.
     */
    var selected: Int = 0
        private set

    var listener: OnTabClickListener? = null

    inner class TabViewHolder(val binding: ItemTabBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnTabClickListener {

        fun onTabSelected(position: Int, tab: String)

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TabViewHolder {

        val binding =
            ItemTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return TabViewHolder(binding)
    }


    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {

        val binding = holder.binding

        if (position == selected) {
            binding.tvTab.setBackgroundResource(R.drawable.circle_shape_tab_select_bg)
        } else {
            // Clearing is needed because a recycled view may still carry the highlight from an
            // earlier selected row.
            binding.tvTab.setBackgroundDrawable(null)
        }

        binding.tvTab.text = list[position]

        binding.root.setOnClickListener {
            // “签到”标签不改变选中状态
            if (list[position] != "签到") {
                selected = position

                // A full refresh is used so the previously selected row loses its highlight as
                // well.
                notifyDataSetChanged()
            }
            listener?.onTabSelected(position, list[position])
        }


    }

    override fun getItemCount(): Int {
        return list.size
    }


}
