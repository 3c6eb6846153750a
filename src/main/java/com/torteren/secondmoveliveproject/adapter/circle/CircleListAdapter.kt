/*
 * Shows a list of CircleBean rows where a row flagged isCreate becomes a "create circle"
 * placeholder and every other row becomes a card with title, cover and joined badge. A tap on a
 * card picks a destination from type and isJoin: a TUICore group chat, the group join screen, the
 * circle join screen or the circle detail screen. For the circle screens it also tells the
 * optional OnSelectListener which one it opened. The list is a public var, so a caller that
 * changes it must also notify the adapter, or getItemCount and onBindViewHolder will no longer
 * match the rows on screen.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.group.GroupJoinActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.tencent.qcloud.tuicore.TUICore

class CircleListAdapter(private val act: Activity, var list:ArrayList<CircleBean> = arrayListOf()): RecyclerView.Adapter<CircleListAdapter.CircleViewHolder>() {
    //region ViewHolder声明
    inner class CircleViewHolder(val binding: ItemCircleBinding) : RecyclerView.ViewHolder(binding.root)
    //endregion
    //region 接口事件
    private var listener: OnSelectListener? = null
    //endregion
    //region 适配器重写方法

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleViewHolder {
        return CircleViewHolder(ItemCircleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CircleViewHolder, position: Int) {
        holder.binding.apply {
            // A placeholder row hides the card and the badge and shows only the empty frame. The
            // empty frame's click handler starts circle creation.
            if(list[position].isCreate){
                flLayoutCircle.visibility = View.GONE
                ivJoined.visibility = View.GONE
                flLayoutCircleEmpty.visibility = View.VISIBLE
            }else{
                flLayoutCircle.visibility = View.VISIBLE
                ivJoined.visibility = View.VISIBLE
                flLayoutCircleEmpty.visibility = View.GONE
            }
            list[position].apply {
                tvTitle.text = minGroupName
                ImageLoader.loadImage(groupHeads, ivCover)
                // This overrides the visibility set just above. For example, a row with isCreate
                // false and isMoney 1 first gets VISIBLE and then ends up GONE.
                ivJoined.visibility = if (1 == isMoney || true == isCreate) View.GONE else View.VISIBLE
            }

            // The handler keeps the bind-time position and reads list[position] only when tapped,
            // so a list change has to be followed by a rebind.
            root.setOnClickListener {
                // For type 2, isJoin 2 opens the chat through TUICore by its registered name and
                // passes id as chatId. Any other isJoin opens GroupJoinActivity, keyed by shortId
                // rather than id.
                if(list[position].type == 2){
                    if(list[position].isJoin == 2){
                        val bundle = Bundle()
                        bundle.putInt("chatType", 2)
                        bundle.putString("chatId", list[position].id.toString())
                        bundle.putString("chatName", list[position].minGroupName)
                        bundle.putString("faceUrl", list[position].groupHeads)
                        TUICore.startActivity("GroupChatActivity", bundle)
                    }else{
                        val intent = Intent(act, GroupJoinActivity::class.java)
                        intent.putExtra("circle_id",list[position].shortId.toString())
                        act.startActivity(intent)
                    }
                }else{
                    // For types other than 2, the join check uses isJoin == 1 instead of 2. The
                    // listener hears false for the join screen and true for the detail screen.
                    if(list[position].isJoin == 1)
                    {
                        act.startActivity(Intent(act, CircleJoinActivity::class.java)
                            .putExtra("data",list[position])
                            .putExtra("circle_id", list[position].id.toString()))
                        listener?.onSelectChanged(false)
                    }else{
                        act.startActivity(Intent(act, CircleDetailActivity::class.java)
                            .putExtra("data",list[position])
                            .putExtra("circle_id", list[position].id.toString()))
                        listener?.onSelectChanged(true)
                    }
                }
            }
            // This frame is only visible on isCreate rows, so in practice only placeholders
            // respond to this click.
            flLayoutCircleEmpty.setOnClickListener {
                act.startActivity(Intent(act, CircleCreateActivity::class.java))
            }
        }
    }
    //endregion
    //region 公开方法
    fun setListener(listener: OnSelectListener?){
        // Replaces any earlier listener, and passing null turns off the callbacks.
        this.listener = listener
    }
    /**
     * Receives callbacks only from non-type-2 card taps; group taps and placeholder taps never
     * call it.
     */
    interface OnSelectListener{
        fun onSelectChanged(openedDetail: Boolean)
    }
    //endregion
}
