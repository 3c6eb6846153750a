/*
 * Shows a list of visitors, each with a name and an avatar, and opens a personal-details screen
 * when an avatar is tapped. RecyclerView calls onCreateViewHolder to inflate a row binding, then
 * onBindViewHolder, which fills the row from list by position and wires the avatar click to
 * openPersonalDetails. The details screen is told which user to show and whether that user is the
 * signed-in one.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.bean.circle.CircleVisitorBean
import com.torteren.secondmoveliveproject.databinding.CircleVisitorItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.user.UserManager

class CircleVisitorAdapter2(private val act: AppCompatActivity, var list: ArrayList<CircleVisitorBean> = ArrayList()) : RecyclerView.Adapter<CircleVisitorAdapter2.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = parent.inflateViewHolder(viewType)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bindItem(holder, position)

    /**
     * Inflates with attachToParent false because RecyclerView adds the row itself; viewType is
     * ignored, so every row shares one layout.
     */
    private fun ViewGroup.inflateViewHolder(viewType: Int): ViewHolder = ViewHolder(CircleVisitorItemBinding.inflate(LayoutInflater.from(context), this, false))

    private fun bindItem(holder: ViewHolder, position: Int) = with(holder.binding) {
        // A null name is shown as empty text, which replaces the previous visitor's name on a
        // recycled row.
        tvName.text = list[position].gustname ?: ""

        ImageLoader.load(list[position].gustpic, ivAvatar)

        ivAvatar.setOnClickListener { openPersonalDetails(position, it) }
    }

    private fun openPersonalDetails(position: Int, view: View?) {
        // 自己 or 他人
        act.startActivity(
            Intent(act, PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", list[position].gustid.toString())
                .putExtra("isSelfOrOther", if (list[position].gustid == UserManager.getUserInfo(act).data.id) "self" else "other")
        )
    }

    inner class ViewHolder(val binding: CircleVisitorItemBinding) : RecyclerView.ViewHolder(binding.root)

}
