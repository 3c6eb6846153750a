/*
 * Lists the visitors of one circle. initData reads the circle from the "data" intent extra, then
 * asks getLookAtMeList for page 1 of 20 using the current user's id and the circle id. The
 * lookAtMeListResult observer replaces the adapter's list when page is 1 and appends otherwise,
 * then redraws. Nothing in this file changes page, so every result replaces the list.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleVisitorAdapter2
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.LookAtMeBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils

class LookAtMeActivity : BaseActivityNew() {

    private lateinit var binding: LookAtMeBinding
    private lateinit var viewModel: CircleViewModel

    private var circleBean: CircleBean? = null
    /**
     * Built in initView, which runs before initData, so it exists before the first result arrives.
     */
    private lateinit var adapter: CircleVisitorAdapter2
    /**
     * Read by the observer to decide whether a result replaces the list or is appended to it.
     */
    private var page = 1
    private var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LookAtMeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        this.initViewModel()
        this.initListener()
        this.initView()
        this.initData()

    }

    private fun initViewModel() {
        viewModel = CircleViewModel()
        viewModel.lookAtMeListResult().observe(this, Observer {
            if (it.code == 0) {
                if (page == 1) {
                    adapter.list = it.data
                } else {
                    // Appending depends on adapter.list already holding the list assigned by an
                    // earlier page-1 result.
                    adapter.list.addAll(it.data)
                }
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(it.msg)
            }
        })
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }


    private fun initView() {
        adapter = CircleVisitorAdapter2(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initData() {
        val intentObj = intent.getSerializableExtra("data")
        if (intentObj != null) {
            circleBean = intentObj as CircleBean
        }

        // Both ids are passed as strings, together with the starting page 1 and page size 20.
        viewModel.getLookAtMeList(page, pageSize, getUserInfo().id.toString(), circleBean!!.id.toString())
    }

}
