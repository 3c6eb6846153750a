/*
 * Lists greeting voice clips as a length label; when a listener is set, it takes over each row's
 * tap.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.View
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiItemBinding

/** Greeting voice clips, by length; a tap on a row also goes to the listener, when one is set. */
class VoiceAdapter(selectable: Boolean = false) : OneKeyHiItemAdapter(selectable) {
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(bean: OneKeyHiBean, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun getData() = items

    override fun bind(binding: OneKeyHiItemBinding, item: OneKeyHiBean) {
        binding.ivImage.visibility = View.GONE
        // voiceSize is shown as seconds: 5 gives the voice label followed by 5s.
        binding.tvContent.text = "语音 ${item.voiceSize}s"
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base bind. With a listener, this replaces the base selection toggle, so
        // taps no longer select; without one, the base handling stays.
        listener?.let { l -> holder.itemView.setOnClickListener { l.onItemClick(items[position], position) } }
    }
}
