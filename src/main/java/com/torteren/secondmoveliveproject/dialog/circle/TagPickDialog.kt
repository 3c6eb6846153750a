/*
 * Shows tag strings in a RecyclerView, lets the user highlight one, and on confirm passes that
 * string to the optional listener and closes. The adapter and the confirm button share
 * selectIndex: -1 means nothing is picked, and any other value is a position in list. Callers
 * supply the strings through setData, which replaces the list and refreshes the adapter.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogTagBinding
import com.torteren.secondmoveliveproject.databinding.ItemTagBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils

class TagPickDialog(val act: Activity) {

    private lateinit var binding: DialogTagBinding
    val dialog: Dialog

    var list = ArrayList<String>()
        private set

    /**
     * Stays -1 until a row is tapped, and confirm refuses to proceed while it is -1.
     */
    private var selectIndex = -1
    private var listener: OnTagSelectedListener? = null
    /**
     * Declared above init, so it already exists when initEvent attaches it to the RecyclerView.
     */
    val adapter = TagAdapter()

    init {
        binding = DialogTagBinding.inflate(act.layoutInflater)
        dialog = DialogUtils.createDialog(binding.root)
        initEvent()
    }

    private fun initEvent() {
        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        binding.rvList.layoutManager = LinearLayoutManager(act)
        binding.rvList.adapter = adapter

        binding.tvConfirm.setOnClickListener {
            if (selectIndex == -1) {
                ToastUtils.showToast("请选择标签")
                return@setOnClickListener
            }
            // The listener is called before dismiss. With no listener set, confirm just closes the
            // dialog.
            listener?.onTagSelected(list[selectIndex])
            dialog.dismiss()
        }
    }

    interface OnTagSelectedListener {
        fun onTagSelected(tag: String)
    }

    fun setOnTagSelectedListener(listener: OnTagSelectedListener?) {
        this.listener = listener
    }

    fun setData(list: ArrayList<String>) {
        this.list = list
        adapter.notifyDataSetChanged()
    }

    inner class TagAdapter : RecyclerView.Adapter<TagViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val binding = ItemTagBinding.inflate(LayoutInflater.from(act), parent, false)
            return TagViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            // The handler captures the position from this bind. A tap stores it and rebinds every
            // row so the old highlight clears. For example, tapping row 2 sets selectIndex to 2;
            // row 2 then gets white text on the circle_shape_btn_323754 background, and every
            // other row gets circle_text4 text with no background.
            holder.binding.root.setOnClickListener {
                selectIndex = position
                notifyDataSetChanged()
            }
            holder.binding.tvTitle.text = list[position]
            //选中
            if (selectIndex == position) {
                holder.binding.tvTitle.setTextColor(act.resources.getColor(R.color.white))
                holder.binding.tvTitle.setBackgroundResource(R.drawable.circle_shape_btn_323754)
            } else {
                holder.binding.tvTitle.setTextColor(act.resources.getColor(R.color.circle_text4))
                holder.binding.tvTitle.setBackgroundDrawable(null)
            }
        }
    }

    inner class TagViewHolder(val binding: ItemTagBinding) :
        RecyclerView.ViewHolder(binding.root)
}
