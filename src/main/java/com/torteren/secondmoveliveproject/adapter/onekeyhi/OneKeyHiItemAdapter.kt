/*
 * Base for greeting-item lists: subclasses fill each row through bind, and this class then sets
 * the selection marker and the tap handling. At most one row is selected, held in
 * selectedPosition, with -1 for none.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiItemBinding

/**
 * The user's greeting items of one type. With [selectable], a tap picks the row, and a second tap drops it.
 */
abstract class OneKeyHiItemAdapter(private val selectable: Boolean) : RecyclerView.Adapter<OneKeyHiItemAdapter.ViewHolder>() {
    val items: MutableList<OneKeyHiBean> = ArrayList()
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(OneKeyHiItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bind(holder.binding, items[position])
        // Set after bind, so the marker follows selectedPosition whatever a subclass does; a
        // position set from outside shows even when taps can't select.
        holder.binding.tvSelect.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (selectable) {
                // Tapping the selected row clears it: with row 2 selected, tapping 2 gives -1 and
                // tapping 3 gives 3. Every row is redrawn so the old marker goes too.
                selectedPosition = if (selectedPosition == position) -1 else position
                notifyDataSetChanged()
            }
        }
    }

    protected abstract fun bind(binding: OneKeyHiItemBinding, item: OneKeyHiBean)

    class ViewHolder(val binding: OneKeyHiItemBinding) : RecyclerView.ViewHolder(binding.root)
}
