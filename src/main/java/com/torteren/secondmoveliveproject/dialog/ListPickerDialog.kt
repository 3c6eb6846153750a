/*
 * Shows a list of strings in a dialog and reports the one the user taps. The outer class owns the
 * dialog, the items list and the optional listener. The inner ItemAdapter reads that list, passes
 * the tapped string to the listener and then dismisses the dialog, so one tap both reports the
 * choice and closes the dialog. Call setData and setOnItemClickListener before showing the dialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.DialogListPickerBinding
import com.torteren.secondmoveliveproject.databinding.ItemListPickerBinding

class ListPickerDialog(act: Activity) {
    val activity: Activity = act
    val binding: DialogListPickerBinding = DialogListPickerBinding.inflate(act.layoutInflater)
    /**
     * The dialog wraps binding.root, so the views wired up in init are the ones on screen.
     */
    val dialog: Dialog = DialogUtils.createDialog(binding.root)
    var items = ArrayList<String>()
        private set
    private val adapter: ItemAdapter
    var itemClickListener: OnItemSelectedListener? = null
        private set

    init {
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        adapter = ItemAdapter()
        binding.rvList.layoutManager = LinearLayoutManager(activity)
        binding.rvList.adapter = adapter
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every row; an empty list
     * shows no rows.
     */
    fun setData(items: ArrayList<String>) {
        this.items = items
        adapter.notifyDataSetChanged()
    }

    private fun onCancelClick(v: View) {
        dialog.dismiss()
    }

    fun setOnItemClickListener(listener: OnItemSelectedListener?) {
        this.itemClickListener = listener
    }


    inner class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(ItemListPickerBinding.inflate(LayoutInflater.from(activity), parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // The click lambda keeps the position from this bind, so tapping the row bound at
            // position 2 reports items[2].
            holder.binding.root.setOnClickListener { onItemClick(position, it) }
            holder.binding.tvTitle.text = items[position]
        }

        private fun onItemClick(position: Int, v: View) {
            // With no listener set, a tap still dismisses the dialog.
            itemClickListener?.onItemSelected(items[position])
            dialog.dismiss()
        }

    }

    inner class ItemViewHolder(val binding: ItemListPickerBinding) : RecyclerView.ViewHolder(binding.root)


    interface OnItemSelectedListener {
        fun onItemSelected(item: String)
    }

}
