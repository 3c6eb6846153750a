/*
 * Fills a greeting row with an image: the text view is hidden and the item's content is loaded as
 * the image URL, while the base class handles selection.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.View
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** Greeting images. */
class ImageAdapter(selectable: Boolean) : OneKeyHiItemAdapter(selectable) {
    override fun bind(binding: OneKeyHiItemBinding, item: OneKeyHiBean) {
        binding.tvContent.visibility = View.GONE
        ImageLoader.loadCoverImage(item.content, binding.ivImage)
    }
}
