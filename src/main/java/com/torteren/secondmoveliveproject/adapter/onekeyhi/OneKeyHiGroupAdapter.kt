/*
 * Lists saved greeting combinations, each with its text, a cover image and a voice mark when
 * present. Outside edit mode a tap passes the row to the listener. In edit mode a tap moves the
 * single selection marker, redraws all rows and then calls onSelectChanged. selectedPosition -1
 * means no row is selected.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiGroupItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * The saved greeting combinations. A tap hands the row to the listener; in edit mode it selects the row instead.
 */
class OneKeyHiGroupAdapter : RecyclerView.Adapter<OneKeyHiGroupAdapter.ViewHolder>() {
    private val dataList = ArrayList<OneKeyHiGroupBean>()
    private var selectedPosition = -1
    private var editMode = false
    private var listener: OneKeyHiGroupAdapterListener? = null

    fun getDataList(): MutableList<OneKeyHiGroupBean> = dataList

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun isEditMode() = editMode

    /**
     * Changes no row by itself: the markers appear or hide only once the rows are redrawn, e.g. by
     * setSelectedPosition or a notify call.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setListener(listener: OneKeyHiGroupAdapterListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(OneKeyHiGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding) {
        val item = dataList[position]
        tvText.text = item.txt ?: ""
        ivImage.visibility = if (item.image.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The thumbnail is loaded from imageShoot when present, falling back to image.
        ImageLoader.loadCoverImage(item.imageShoot ?: item.image, ivImage)
        tvVoice.visibility = if (item.voice.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvSelect.visibility = if (editMode) View.VISIBLE else View.GONE
        // A filled circle marks the selected row, and an empty circle marks the rest.
        tvSelect.text = if (position == selectedPosition) "●" else "○"
        root.setOnClickListener {
            if (editMode) {
                // Uses the position captured at bind time; redrawing all rows rebinds them, so
                // each row's captured position is current for the next tap.
                setSelectedPosition(position)
                listener?.onSelectChanged()
            } else {
                listener?.onItemClick(item)
            }
        }
    }

    class ViewHolder(val binding: OneKeyHiGroupItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface OneKeyHiGroupAdapterListener {
        fun onSelectChanged()
        fun onItemClick(bean: OneKeyHiGroupBean)
    }
}
