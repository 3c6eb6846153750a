/*
 * Renders a circle's comment list and hides identity and content unless the viewer may see them.
 * Each bind asks isSelf, which passes for comments whose author id equals the constructor's
 * userId, or for every comment once mode is 2. A comment that fails gets a flat avatar colour, an
 * anonymous nick, a private-comment placeholder and no image. Like and row taps go to the
 * listener, while avatar taps open a profile screen directly.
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
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleCommentBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.user.UserManager

/**
 * 圈子评论列表，非本人的评论以匿名、私密形式显示
 */
class CircleCommentAdapter(
    private val activity: AppCompatActivity,
    private val userId: String,
    var list: ArrayList<CircleCommentBean> = ArrayList(),
) :
    RecyclerView.Adapter<CircleCommentAdapter.CommentViewHolder>() {

    /**
     * Only the value 2 has an effect: it makes isSelf pass for every comment. The initial -1 keeps
     * filtering by author.
     */
    var mode: Int = -1

    /**
     * Nullable; while it is unset, like and reply taps do nothing.
     */
    var listener: OnCommentClickListener? = null


    // 本人的评论，或 mode 为 2 时，显示完整内容
    private fun isSelf(id: String): Boolean {
        return (id == userId) || mode == 2
    }


    inner class CommentViewHolder(val binding: ItemCircleCommentBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Callbacks receive the position captured at bind time together with that row's bean.
     */
    interface OnCommentClickListener {

        fun onLike(position: Int, data: CircleCommentBean)

        fun onReply(position: Int, data: CircleCommentBean)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding =
            ItemCircleCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommentViewHolder(binding)
    }


    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {

        val binding = holder.binding

        val bean = list[position]

        // The same check is repeated for the avatar, nick, content, image and avatar tap. Every
        // else branch must reset its view, because holders are recycled between authors.
        if (isSelf(bean.userId.toString())) {
            ImageLoader.loadAvatar(
                bean.pic,
                binding.ivAvatar
            )
        } else {
            binding.ivAvatar.setImageResource(R.color.circle_color)
        }
        if (isSelf(bean.userId.toString())) {
            binding.tvNick.text = bean.nick.toString()
        } else {
            binding.tvNick.text = "匿名用户"
        }
        binding.tvTime.text = bean.createTime.toString()

        // Any action other than 1 or 0 leaves the icon set by this holder's previous bind.
        if (bean.action == 1) {
            binding.ivLike.setImageResource(R.drawable.ic_circle_like)
        } else if (bean.action == 0) {
            binding.ivLike.setImageResource(R.drawable.ic_circle_no_like)
        }

        binding.ivLike.setOnClickListener {
            listener?.onLike(position, bean)
        }

        // A non-blank replyNick marks a reply. Its text is prefixed with the replied nick, so
        // replyNick "A" with content "hi" shows 回复A：hi. Its like icon is hidden, so only top-level
        // comments can be liked.
        if (!bean.replyNick.isNullOrBlank()) {

            if (isSelf(bean.userId.toString())) {
                binding.tvContent.text = "回复${bean.replyNick}：${bean.content}"
            } else {
                binding.tvContent.text = "[私密评论]"
            }
            binding.ivLike.visibility = View.GONE

        } else {
            if (isSelf(bean.userId.toString())) {
                binding.tvContent.text = bean.content.toString()
            } else {
                binding.tvContent.text = "[私密评论]"
            }
            binding.ivLike.visibility = View.VISIBLE
        }
        if (isSelf(bean.userId.toString())) {
            ImageLoader.loadImage(bean.image, binding.ivImage)
            binding.ivImage.visibility = View.VISIBLE
        } else {
            binding.ivImage.visibility = View.GONE
        }

        binding.ivAvatar.setOnClickListener {
            // Tapping an anonymous author's avatar does nothing. For a visible author,
            // isSelfOrOther is "self" only when that author is the logged-in user per UserManager,
            // which is a separate check from the constructor's userId.
            if (isSelf(bean.userId.toString())) {
                activity.startActivity(
                    Intent(
                        activity,
                        PersonalDetailsActivityCSSJ::class.java
                    )
                        .putExtra("userid", list[position].userId.toString())
                        .putExtra(
                            "isSelfOrOther",
                            if (list[position].userId == UserManager.getUserInfo(activity).data.id) "self" else "other"
                        )
                )
            }
        }

        // Taps on rows that are themselves replies are ignored, so a reply cannot be replied to.
        binding.root.setOnClickListener {
            val replyNick = list[position].replyNick
            if (replyNick.isNullOrBlank()) {
                listener?.onReply(position, list[position])
            }
        }


    }

    override fun getItemCount(): Int {
        return list.size
    }
}
