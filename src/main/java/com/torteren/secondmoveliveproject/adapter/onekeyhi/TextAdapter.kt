/*
 * Fills a greeting row with text: the image view is hidden and the item's content is shown, while
 * the base class handles selection.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.View
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiItemBinding

/** Greeting texts. */
class TextAdapter(selectable: Boolean) : OneKeyHiItemAdapter(selectable) {
    override fun bind(binding: OneKeyHiItemBinding, item: OneKeyHiBean) {
        binding.ivImage.visibility = View.GONE
        binding.tvContent.text = item.content
    }
}
