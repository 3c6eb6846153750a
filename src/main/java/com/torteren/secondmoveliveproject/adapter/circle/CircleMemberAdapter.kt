/*
 * Binds circle members into a list where each row shows an avatar, a nickname, a role tag, a more
 * button and a divider. Roles 2, 3 and 4 each pick a tag background and label, and any other role
 * hides the tag. The owner sets filterType, and shouldShowMore uses it to decide which rows get
 * the more button. Tapping that button hands the row's position and member to listener, while
 * tapping the avatar opens PersonalDetailsActivityCSSJ for that user. list is a public var that is
 * read on each bind and again on each tap, so the owner must notify the adapter after changing it.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.bean.circle.CircleMember
import com.torteren.secondmoveliveproject.databinding.CircleMemberItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.user.UserManager

/**
 * 圈子成员适配器
 */
class CircleMemberAdapter(
    private val act: AppCompatActivity,
    var list: ArrayList<CircleMember> = arrayListOf()
) : RecyclerView.Adapter<CircleMemberAdapter.MemberViewHolder>() {

    // 决定哪些角色显示更多按钮的类型
    var filterType: Int = 1

    // 更多操作点击回调
    var listener: OnMemberClickListener? = null

    /**
     * The owning screen implements this to receive the bound row index and its member when that
     * row's more button is tapped.
     */
    interface OnMemberClickListener {
        fun onMemberClick(position: Int, member: CircleMember)
    }

    inner class MemberViewHolder(val binding: CircleMemberItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val binding = CircleMemberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MemberViewHolder(binding)
    }

    /**
     * Every visibility is set on every bind, and the tag is first made visible before the role
     * switch, because holders are recycled: a holder that hid the tag for an ordinary member would
     * otherwise stay hidden when reused for an owner.
     */
    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val binding = holder.binding
        val member = list[position]
        // 头像
        ImageLoader.load(member.pic, binding.ivAvatar)
        // 昵称
        binding.tvName.text = member.nick ?: ""
        // 角色标签
        binding.tvTag.visibility = View.VISIBLE
        // 更多按钮
        binding.ivMore.visibility = if (shouldShowMore(member.role)) View.VISIBLE else View.GONE
        // 根据角色设置标签
        when (member.role) {
            2 -> { // 圈主
                binding.tvTag.setBackgroundResource(R.drawable.circle_member_tab1)
                binding.tvTag.text = "圈主"
            }
            3 -> { // 管理员
                binding.tvTag.setBackgroundResource(R.drawable.circle_member_tab2)
                binding.tvTag.text = "管理员"
            }
            4 -> { // 合伙人
                binding.tvTag.setBackgroundResource(R.drawable.circle_member_tab3)
                binding.tvTag.text = "合伙人"
            }
            else -> { // 其他角色
                binding.tvTag.visibility = View.GONE
            }
        }
        // Only the last row hides its divider, so with 5 members position 4 has none. Both
        // branches are set because views are reused.
        binding.divider.visibility = if(position==list.size-1) View.GONE else View.VISIBLE
        // 更多按钮点击
        binding.ivMore.setOnClickListener {
            // The position is captured when the row is bound, and the member is looked up in list
            // only when the button is tapped.
            onMoreClick(position, it)
        }

        // 头像点击
        binding.ivAvatar.setOnClickListener {
            onAvatarClick(position, it)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * 更多按钮点击
     */
    private fun onMoreClick(position: Int, view: View) {
        listener?.onMemberClick(position, list[position])
    }

    /**
     * 头像点击
     */
    private fun onAvatarClick(position: Int, view: View) {
        // The member's userId is sent as a string, and "self" is sent only when it equals the
        // signed-in user's id from UserManager.
        act.startActivity(
            Intent(act, PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", list[position].userId.toString())
                .putExtra("isSelfOrOther", if (list[position].userId==UserManager.getInstance(act).getData().id) "self" else "other")
        )
    }

    /**
     * 判断是否显示更多按钮
     * @param role 2圈主 3管理员 4合伙人
     */
    private fun shouldShowMore(role: Int): Boolean {
        // For example, filterType 2 shows the button for every role except 2, type 3 only for role
        // 1, and type 4 for roles 1 and 3, while 1 or any other value shows it for nobody.
        return when (filterType) {
            1 -> false
            2 -> role != 2
            3 -> role == 1
            4 -> role == 1 || role == 3
            else -> false
        }
    }
}
