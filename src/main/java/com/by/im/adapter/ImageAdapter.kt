/*
 * Binds a grid where position 0 always shows the add icon, whatever dataList holds there, and each
 * later position loads its bean's url. dataList therefore carries an entry at index 0 that
 * getItemCount counts, so an empty list shows no add tile. In edit mode a tap toggles that
 * position in selectedMap, redraws the cell and calls onSelectChanged.
 */
package com.by.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.CustomImageBean
import com.torteren.secondmoveliveproject.databinding.ItemCustomImageBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * The user's own images in a grid; item 0 is the add tile. In edit mode a tap selects or unselects an image
 * (selectedMap, by position); otherwise the add tile asks the listener to add one.
 */
class ImageAdapter(private val context: Context) : RecyclerView.Adapter<ImageAdapter.Holder>() {
    val dataList: MutableList<CustomImageBean> = ArrayList()
    /**
     * Keys are adapter positions at the time of the tap, iterated in tap order. An edit that
     * shifts dataList leaves each key on whatever item now sits at that position.
     */
    val selectedMap: MutableMap<Int, CustomImageBean> = LinkedHashMap()
    private var editMode = false
    private var listener: Listener? = null

    interface Listener {
        fun onAddClick()
        fun onSelectChanged()
    }

    class Holder(val binding: ItemCustomImageBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Only the flag changes. Cells are not redrawn and selectedMap is kept, so the caller clears
     * and refreshes as needed.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCustomImageBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = holder.binding.ivImage
        if (position == 0) {
            image.setImageResource(R.drawable.ic_release_dynamic_add_img)
        } else {
            ImageLoader.load(dataList[position].url, image)
        }
        holder.binding.vSelected.visibility = if (selectedMap.containsKey(position)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            val at = holder.adapterPosition
            if (at == 0) {
                if (!editMode) listener?.onAddClick()
            } else if (editMode) {
                // remove returns null only when the position was not selected. So a first tap on
                // position 3 selects it and a second tap unselects it.
                if (selectedMap.remove(at) == null) selectedMap[at] = dataList[at]
                notifyItemChanged(at)
                listener?.onSelectChanged()
            }
        }
    }
}
