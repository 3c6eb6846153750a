/*
 * Shows a post's photo URLs as square, center-cropped image cells. Assigning list redraws the
 * grid, and getItemCount limits how many cells are shown.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * Photos of a post in a grid, by URL; at most [maxCount] of them, or all with -1.
 */
class PhotoAdapter(private val act: AppCompatActivity, private val maxCount: Int) : RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {
    var list = ArrayList<String>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A negative maxCount shows every photo: with five URLs, maxCount 3 gives 3 cells and -1 gives
     * 5.
     */
    override fun getItemCount(): Int = if (maxCount < 0) list.size else minOf(list.size, maxCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each cell is a square a quarter of the screen wide, e.g. 270 px on a 1080 px screen,
        // with 4 px margins on every side.
        val size = parent.resources.displayMetrics.widthPixels / 4
        val image = ImageView(act)
        image.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(4, 4, 4, 4) }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return ViewHolder(image)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = ImageLoader.loadCoverImage(list[position], holder.image)

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
