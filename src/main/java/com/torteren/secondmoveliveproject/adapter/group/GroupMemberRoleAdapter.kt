/*
 * Lists group members with an avatar, a nickname, a role tag and an optional more button, and
 * hands more-button taps to an outside listener. bindItem picks the tag style from the member's
 * role. It then asks canShowMore, which checks that role against roleMode, whether to show the
 * more button. Avatar taps open the personal-details screen directly. More-button taps go through
 * onMoreClick to the OnMoreClickListener set by setListener, along with the row's position and
 * member.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.bean.group.GroupMember
import com.torteren.secondmoveliveproject.databinding.CircleMemberItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.user.UserManager

class GroupMemberRoleAdapter(private val act: AppCompatActivity, var list: ArrayList<GroupMember> = ArrayList()) : RecyclerView.Adapter<GroupMemberRoleAdapter.ViewHolder>() {

    private var listener: OnMoreClickListener? = null
    /**
     * Read only by canShowMore. Nothing here changes it, so it stays 2.
     */
    private var roleMode = 2 //显示权限

    fun setListener(listener: OnMoreClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = parent.inflateViewHolder(viewType)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bindItem(holder, position)

    private fun ViewGroup.inflateViewHolder(viewType: Int): ViewHolder =
        ViewHolder(CircleMemberItemBinding.inflate(LayoutInflater.from(context), this, false))

    private fun bindItem(holder: ViewHolder, position: Int) = with(holder.binding) {
        val item = list[position]
        ImageLoader.load(item.pic, ivAvatar)
        tvName.text = item.nick ?: ""
        // Made visible first and hidden again in the else branch, so a recycled row shows a tag
        // only for roles 2, 3 and 4.
        tvRole.visibility = View.VISIBLE

        ivMore.visibility = if (canShowMore(item.role)) View.VISIBLE else View.GONE

        when (item.role) {
            2 -> {
                tvRole.setBackgroundResource(R.drawable.circle_member_tab1)
                tvRole.text = "圈主"
            }
            3 -> {
                tvRole.setBackgroundResource(R.drawable.circle_member_tab2)
                tvRole.text = "管理员"
            }
            4 -> {
                tvRole.setBackgroundResource(R.drawable.circle_member_tab3)
                tvRole.text = "合伙人"
            }
            else -> {
                tvRole.visibility = View.GONE
            }
        }

        // Hides the divider under the last row only and shows it on every other row. It is set
        // both ways because rows are reused.
        if (position == list.size - 1) viewDivider.visibility = View.GONE else viewDivider.visibility = View.VISIBLE

        ivMore.setOnClickListener { onMoreClick(position, it) }
        ivAvatar.setOnClickListener { onAvatarClick(position, it) }
    }

    private fun onMoreClick(position: Int, view: View) {
        // Does nothing when no listener has been set.
        listener?.onMoreClick(position, list[position])
    }

    private fun onAvatarClick(position: Int, view: View) {
        act.startActivity(
            Intent(act, PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", list[position].userId.toString())
                .putExtra("isSelfOrOther", if (list[position].userId == UserManager.getUserInfo(act).data.id) "self" else "other")
        )
    }

    /**
     * Decides per role whether the more button shows. With roleMode 2, role 3 gives true and role
     * 2 gives false. Mode 4 allows roles 1 and 3, mode 3 allows only role 1, and mode 1 or any
     * other value allows none.
     */
    private fun canShowMore(role: Int): Boolean {
        return if (roleMode == 1) {
            false
        } else if (roleMode == 2) {
            role != 2
        } else if (roleMode == 4) {
            role == 1 || role == 3
        } else if (roleMode == 3) {
            role == 1
        } else {
            false
        }
    }

    inner class ViewHolder(val binding: CircleMemberItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnMoreClickListener {
        fun onMoreClick(position: Int, item: GroupMember)
    }

}
