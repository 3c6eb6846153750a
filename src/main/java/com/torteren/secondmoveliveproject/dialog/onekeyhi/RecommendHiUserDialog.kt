/*
 * Shows a list of recommended users in a two-column grid inside an alert dialog that `DialogUtils`
 * builds, with a close icon that dismisses it.
 */
package com.torteren.secondmoveliveproject.dialog.onekeyhi

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.adapter.onekeyhi.RecommendUserAdapter
import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean
import com.torteren.secondmoveliveproject.databinding.RecommendHiUserBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

class RecommendHiUserDialog(act: Activity, list: ArrayList<RecommendHiUserBean>) {

    private val activity: Activity = act
    private val list: ArrayList<RecommendHiUserBean> = list
    val binding = RecommendHiUserBinding.inflate(act.layoutInflater)
    val alertDialog = DialogUtils.createAlertDialog(activity, binding.root,true)
    private var adapter: RecommendUserAdapter

    init {

        // The adapter takes the list passed in by the caller, with no copy or filtering in
        // between.
        adapter = RecommendUserAdapter(this.list)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(activity,2)
        binding.ivClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        alertDialog.dismiss()
    }



}
