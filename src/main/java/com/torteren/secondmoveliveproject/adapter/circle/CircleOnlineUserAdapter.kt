/*
 * Shows online users as avatars only, and tapping one opens PersonalDetailsActivityCSSJ for that
 * user. The extra "isSelfOrOther" is "self" when the user's id matches the signed-in user from
 * UserManager. list is a public var read at bind time and again at tap time, so the owner replaces
 * or fills it and then notifies the adapter.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean
import com.torteren.secondmoveliveproject.databinding.CircleOnlineUserItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.user.UserManager

/**
 * 在线用户适配器
 */
class CircleOnlineUserAdapter(
    private val act: AppCompatActivity,
    var list: ArrayList<CircleOnlineUserBean> = arrayListOf()
) : RecyclerView.Adapter<CircleOnlineUserAdapter.OnlineUserViewHolder>() {

    inner class OnlineUserViewHolder(val binding: CircleOnlineUserItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineUserViewHolder {
        val binding = CircleOnlineUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OnlineUserViewHolder(binding)
    }

    /**
     * The avatar listener is set again on each bind, so a recycled view opens the user now at this
     * position rather than the one it showed before.
     */
    override fun onBindViewHolder(holder: OnlineUserViewHolder, position: Int) {
        ImageLoader.load(list[position].pic, holder.binding.ivAvatar)
        // 头像点击
        holder.binding.ivAvatar.setOnClickListener {
            onAvatarClick(position, it)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * 头像点击
     */
    private fun onAvatarClick(position: Int, view: View) {
        // The id is sent as a string under "userid", and the self check runs when tapped, against
        // whichever user is signed in at that moment.
        act.startActivity(
            Intent(act, PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", list[position].id.toString())
                .putExtra("isSelfOrOther", if (list[position].id==UserManager.getInstance(act).getData().id) "self" else "other")
        )
    }
}
