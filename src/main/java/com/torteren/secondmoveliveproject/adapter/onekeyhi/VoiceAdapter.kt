package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.View
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiItemBinding

/** Greeting voice clips, by length. */
class VoiceAdapter(selectable: Boolean) : OneKeyHiItemAdapter(selectable) {
    override fun bind(binding: OneKeyHiItemBinding, item: OneKeyHiBean) {
        binding.ivImage.visibility = View.GONE
        binding.tvContent.text = "语音 ${item.voiceSize}s"
    }
}
