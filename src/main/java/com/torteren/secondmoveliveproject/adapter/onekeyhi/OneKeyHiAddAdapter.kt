/*
 * Lists the parts of a greeting combination followed by one extra add tile, reusing the greeting
 * row layout and holder. Only the add tile reacts to taps, by calling the listener.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * The parts of the chosen combination (one text, image or voice each), then a tile that adds more.
 */
class OneKeyHiAddAdapter : RecyclerView.Adapter<OneKeyHiItemAdapter.ViewHolder>() {
    private val items = ArrayList<OneKeyHiGroupBean>()
    private var listener: OnAddClickListener? = null

    fun getItems(): MutableList<OneKeyHiGroupBean> = items

    fun setOnAddClickListener(listener: OnAddClickListener) {
        this.listener = listener
    }

    /**
     * One more row than there are items: with two parts there are three rows, and position 2 is
     * the add tile.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OneKeyHiItemAdapter.ViewHolder(OneKeyHiItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: OneKeyHiItemAdapter.ViewHolder, position: Int) = with(holder.binding) {
        tvSelect.visibility = View.GONE
        // getOrNull gives null for the last position, and that null marks the add tile.
        val item = items.getOrNull(position)
        ivImage.visibility = if (item?.image.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (item?.image != null) ImageLoader.loadCoverImage(item.imageShoot ?: item.image, ivImage)
        // The text shows only when no image does, so a row holds either an image or a label.
        tvContent.visibility = if (ivImage.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        tvContent.text = when {
            item == null -> "+ 添加"
            // A part with any voice value is labelled as voice, even when it also has text.
            item.voice != null -> "语音"
            else -> item.txt
        }
        root.setOnClickListener { if (item == null) listener?.onAddClick() }
    }

    interface OnAddClickListener {
        fun onAddClick()
    }
}
