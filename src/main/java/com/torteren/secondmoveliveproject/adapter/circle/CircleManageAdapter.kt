/*
 * Shows the user's circles for management, using the same placeholder-or-card layout, with an edit
 * mode switched by isUpdate. In edit mode every card tap opens the circle detail screen; outside
 * it, isJoin decides between the join screen and the detail screen. A tap on the placeholder
 * checks the stored user's isSettled status before allowing creation. isUpdate is read both at
 * bind time (edit icon) and at tap time (routing), so after toggling it the caller must rebind, or
 * the icons on screen will disagree with what a tap does.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleMasterAuthenticationActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleManageBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager

class CircleManageAdapter(private val act: Activity, var list:ArrayList<CircleBean> = arrayListOf()): RecyclerView.Adapter<CircleManageAdapter.CircleManageViewHolder>() {
    //region ViewHolder声明
    inner class CircleManageViewHolder(val binding: ItemCircleManageBinding) : RecyclerView.ViewHolder(binding.root)
    //endregion
    //region 接口事件
    private var listener: OnManageSelectListener? = null
    //endregion
    //region 适配器公开参数
    var isUpdate = false
    //endregion
    //region 适配器重写方法

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleManageViewHolder {
        return CircleManageViewHolder(ItemCircleManageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CircleManageViewHolder, position: Int) {
        holder.binding.apply {
            if(list[position].isCreate){
                flLayoutCircle.visibility = View.GONE
                flLayoutCircleEmpty.visibility = View.VISIBLE
            }else{
                flLayoutCircle.visibility = View.VISIBLE
                flLayoutCircleEmpty.visibility = View.GONE
            }
            // This runs only during binding, so changing isUpdate without calling
            // notifyDataSetChanged leaves the old edit icons showing.
            if(isUpdate) {
                ivEdit.visibility = View.VISIBLE
            }else {
                ivEdit.visibility = View.GONE
            }
            list[position].apply {
                tvTitle.text = minGroupName
                ImageLoader.loadImage(groupHeads, ivCover)
            }

            root.setOnClickListener {
                // In edit mode the row opens detail even when isJoin is 1, and the listener is
                // always told true.
                if(isUpdate){
                    act.startActivity(
                        Intent(act, CircleDetailActivity::class.java)
                            .putExtra("data",list[position])
                            .putExtra("circle_id", list[position].id.toString())
                    )
                    listener?.onSelectChanged(true)
                }else{
                    // isJoin 1 opens the join screen and reports false; every other value opens
                    // detail and reports true.
                    if(list[position].isJoin == 1){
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
            flLayoutCircleEmpty.setOnClickListener {
                // The status is fetched from UserManager on every tap, so a settlement change made
                // after binding is still seen.
                val status = UserManager.getUserInfo(act).getData().isSettled
                // Status 0 only shows a toast, 1 opens creation, and 2 or 3 open master
                // authentication. Any other value makes the tap do nothing.
                when (status) {
                    //审核中
                    0 -> {
                        ToastUtils.showToast("审核中")
                    }

                    //已认证
                    1 -> {
                        act.startActivity(
                            Intent(
                                act,
                                CircleCreateActivity::class.java
                            )
                        )
                    }

                    //去认证
                    2,3 -> {
                        act.startActivity(Intent(act, CircleMasterAuthenticationActivity::class.java))
                    }
                }
            }
        }
    }
    //endregion
    //region 公开方法
    interface OnManageSelectListener{
        fun onSelectChanged(openedDetail: Boolean)
    }
    //endregion
}
