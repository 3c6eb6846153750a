/*
 * Shows CircleGuardBean rows with avatar, nick and intimacy. Callers fill the list through
 * getDataList and notify the adapter themselves, since the adapter never calls notify.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleGuardBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The guards ranked below the top three: avatar, nick and intimacy. */
class CircleGuardAdapter(private val act: Activity) : RecyclerView.Adapter<CircleGuardAdapter.ViewHolder>() {
    /**
     * Starts empty and is changed only through the list that getDataList returns.
     */
    private val dataList = ArrayList<CircleGuardBean>()

    class ViewHolder(val binding: ItemCircleGuardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getDataList(): MutableList<CircleGuardBean> = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemCircleGuardBinding.inflate(LayoutInflater.from(act), parent, false))

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadAvatar(dataList[position].pic, holder.binding.ivAvatar)
        holder.binding.tvNick.text = dataList[position].nick
        // Intimacy is shown as a number's plain text, so 120 displays as "120".
        holder.binding.tvIntimacy.text = dataList[position].intimacy.toString()
    }
}
