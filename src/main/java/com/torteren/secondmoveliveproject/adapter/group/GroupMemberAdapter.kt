/*
 * Lists group members as avatars with an online marker, and opens the personal-details screen for
 * a tapped member. Binding reads each GroupMember from list by position. Only the avatar click
 * leads anywhere: openPersonalDetails passes the member's userId as a string, plus whether it
 * matches the signed-in user's id.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.bean.group.GroupMember
import com.torteren.secondmoveliveproject.databinding.GroupMemberItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.user.UserManager

class GroupMemberAdapter(private val act: AppCompatActivity, val list: ArrayList<GroupMember>) : RecyclerView.Adapter<GroupMemberAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = parent.inflateViewHolder(viewType)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bindItem(holder, position)

    private fun ViewGroup.inflateViewHolder(viewType: Int): ViewHolder =
        ViewHolder(GroupMemberItemBinding.inflate(LayoutInflater.from(context), this, false))

    private fun bindItem(holder: ViewHolder, position: Int) = with(holder.binding) {
        val item = list[position]
        ImageLoader.load(item.pic, ivAvatar)
        // Both branches set visibility, so a recycled row cannot keep the marker from an earlier
        // member. Only online == 1 counts as online; 0 or any other value hides the marker.
        if (item.online == 1){
            ivOnline.visibility = View.VISIBLE
        }else{
            ivOnline.visibility = View.GONE
        }
        ivAvatar.setOnClickListener {
           openPersonalDetails(position,it)
        }
    }
    private fun openPersonalDetails(position: Int, view: View?) {
        // 自己 or 他人
        act.startActivity(
            Intent(act, PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", list[position].userId.toString())
                .putExtra("isSelfOrOther", if (list[position].userId == UserManager.getUserInfo(act).data.id) "self" else "other")
        )
    }

    inner class ViewHolder(val binding: GroupMemberItemBinding) : RecyclerView.ViewHolder(binding.root)

}
