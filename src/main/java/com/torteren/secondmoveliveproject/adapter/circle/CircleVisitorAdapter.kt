/*
 * Lists circles as rows with a name and an avatar built from CircleVisitorBean, and tapping the
 * avatar opens CircleDetailActivity for that circle. Unlike the other adapters, it needs only a
 * plain Activity to start the screen. list is a public var read on bind and on tap, so changes to
 * it need a notify call.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleVisitorBean
import com.torteren.secondmoveliveproject.databinding.CircleVisitorItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 圈子访客适配器
 */
class CircleVisitorAdapter(
    private val act: Activity,
    var list: ArrayList<CircleVisitorBean> = arrayListOf()
) : RecyclerView.Adapter<CircleVisitorAdapter.VisitorViewHolder>() {


    inner class VisitorViewHolder(val binding: CircleVisitorItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorViewHolder {
        val binding = CircleVisitorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VisitorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VisitorViewHolder, position: Int) {
        // A null circle name shows as empty text rather than the word "null", which also clears
        // any text left on a recycled row.
        holder.binding.tvName.text = list[position].minGroupName ?: ""
        ImageLoader.load(
            list[position].groupHeads, holder.binding.ivAvatar
        )
        // 头像点击
        holder.binding.ivAvatar.setOnClickListener {
            // The position is fixed when the row is bound, and the circle is looked up in list
            // only when the avatar is tapped.
            onAvatarClick(position, it)
        }

    }

    override fun getItemCount(): Int = list.size

    /**
     * 头像点击
     */
    private fun onAvatarClick(position: Int, view: View) {
        // groupId is sent as a string under "circle_id" for the detail screen to read.
        act.startActivity(
            Intent(act, CircleDetailActivity::class.java)
                .putExtra("circle_id", list[position].groupId.toString())
        )
    }
}
