/*
 * Shows circles as tabs with a single-choice marker: selectedPosition holds the chosen row, and -1
 * means none is chosen. The marker icon appears only on rows with isJoin 1. Tapping it selects
 * that row and redraws the whole list so that only one marker uses the selected drawable. Tapping
 * a row opens the join screen for isJoin 1; otherwise it clears the selection and opens the detail
 * screen.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleTabBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class CircleTabAdapter(private val act: Activity, var list:ArrayList<CircleBean> = arrayListOf()): RecyclerView.Adapter<CircleTabAdapter.CircleTabViewHolder>() {
    //region ViewHolder声明
    inner class CircleTabViewHolder(val binding: ItemCircleTabBinding) : RecyclerView.ViewHolder(binding.root)
    //endregion
    //region 适配器公开参数
    var selectedPosition = -1
    //endregion
    //region 适配器重写方法

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleTabViewHolder {
        return CircleTabViewHolder(ItemCircleTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CircleTabViewHolder, position: Int) {
        holder.binding.apply {
            list[position].apply {
                tvTitle.text = minGroupName
                ImageLoader.loadImage(groupHeads, ivCover)
                // The joined badge stays hidden for paid rows (isMoney 1) and for isCreate rows.
                ivJoined.visibility = if (1 == isMoney || true == isCreate) View.GONE else View.VISIBLE
            }
            if(list[position].isJoin == 1){
                imgSettle.visibility = View.VISIBLE
            }else {
                imgSettle.visibility = View.GONE
            }

            // With selectedPosition 2, row 2 gets circle_tab_select and every other row gets
            // circle_tab_normal. The image is set even when imgSettle is hidden.
            if(selectedPosition == position) {
                imgSettle.setImageResource(R.drawable.circle_tab_select)
            }else {
                imgSettle.setImageResource(R.drawable.circle_tab_normal)
            }
            imgSettle.setOnClickListener {
                selectedPosition = position
                // A full refresh is needed because the previously selected row must also be
                // rebound back to the normal drawable.
                notifyDataSetChanged()
            }
            root.setOnClickListener {
                if(list[position].isJoin == 1){
                    act.startActivity(Intent(act, CircleJoinActivity::class.java)
                        .putExtra("data",list[position])
                        .putExtra("circle_id", list[position].id.toString()))
                }else {
                    // Opening detail resets the marker, while opening the join screen leaves the
                    // current selection as it is.
                    selectedPosition = -1
                    notifyDataSetChanged()
                    act.startActivity(Intent(act, CircleDetailActivity::class.java)
                        .putExtra("data",list[position])
                        .putExtra("circle_id", list[position].id.toString()))
                }
            }
        }
    }
    //endregion
}
