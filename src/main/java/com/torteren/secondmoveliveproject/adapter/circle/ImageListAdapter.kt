/*
 * Shows a row of image slots in which an empty or blank string is an "add" slot and any other
 * string is loaded as an image. Clicks go to an ImageSelectAdapter.OnImageItemListener: a filled
 * slot's image frame reports its position, and a blank slot's root reports a root click.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.ItemImageBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class ImageListAdapter(private val act: Activity, val list: ArrayList<String>): RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {
    //region ViewHolder声明
    inner class ImageViewHolder(val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root)
    //endregion
    //region 接口事件
    private var listener: ImageSelectAdapter.OnImageItemListener? = null
    //endregion
    //region 适配器重写方法
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.binding.apply {
            // For example, "" or "   " hides the cover and image frames and shows only the flCover
            // placeholder.
            if (list[position].isNullOrBlank()) {
                ivCover.visibility = View.GONE
                flCover.visibility = View.VISIBLE
                flImage.visibility = View.GONE
            } else {
                flImage.visibility = View.VISIBLE
                ivCover.visibility = View.VISIBLE
                flCover.visibility = View.GONE
                ImageLoader.loadImage(list[position], ivCover, "")
            }
            // flImage is hidden on blank slots, so onCoverClick in practice comes only from filled
            // slots and carries the bind-time position.
            flImage.setOnClickListener {
                listener?.onCoverClick(position)
            }
            root.setOnClickListener {
                // The blank check runs at tap time, so tapping the root of a filled slot is
                // ignored.
                if(list[position].isNullOrBlank()){
                    listener?.onRootClick()
                }
            }
        }
    }

    //endregion
    //region 公开方法
    fun setListener(listener: ImageSelectAdapter.OnImageItemListener?){
        // Replaces any earlier listener; null stops both callbacks.
        this.listener = listener
    }
    //endregion
}
