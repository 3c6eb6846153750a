/*
 * Shows the orders of one circle that arrives in the intent extra "data", as a paged list.
 * onCreate subscribes to the view model's order-list result, then creates the adapter, then sends
 * the first request. Because the request goes out last, the adapter exists before any result
 * reaches the observer. The page field decides whether a result replaces the list (page 1) or is
 * appended to it. A non-zero result code only shows the server message as a toast.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleOrderAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleOrderBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

/**
 * 订单界面
 */
class CircleOrderActivity: BaseActivityNew() {
    /**
     * 传进来的圈子数据
     */
    private var circleBean: CircleBean? = null

    /**
     * 处理订单数据
     */
    private lateinit var viewModel: CircleViewModel
    private lateinit var binding: CircleOrderBinding

    /**
     * 订单列表适配器
     */
    private lateinit var adapter: CircleOrderAdapter
    /**
     * Current page, starting at 1; the observer reads it to choose between replacing and
     * appending.
     */
    private var page = 1
    /**
     * Rows asked for per request; it is sent with page to getOrderList.
     */
    private var pageSize = 20

    /**
     * Order matters here: initViewModel must come before initData, which calls viewModel, and
     * initView must come before any result, because the observer uses adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleLayout)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    /**
     * 实例化viewModel，订阅订单列表数据
     */
    private fun initViewModel() {
        viewModel = CircleViewModel()
        viewModel.orderListResult().observe(this) { bean ->
            if (bean.code == 0) {
                if (page == 1) {
                    // On the first page the adapter takes the response list object itself, so
                    // later pages grow that same list.
                    adapter.list = bean.data
                } else {
                    adapter.list.addAll(bean.data)
                }
                // A full refresh covers both the replace case and the append case.
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(bean.msg)
            }
        }
    }

    /**
     * 点击事件，返回上一级页面
     */
    private fun onBackClick(view: View) {
        finish()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { view -> this.onBackClick(view) }
    }

    private fun initView() {
        // 初始化订单列表适配器
        adapter = CircleOrderAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 在数据初始化的同时，请求订单列表数据
     */
    private fun initData() {
        // 获取意图传进来的圈子信息
        if (intent.getSerializableExtra("data") != null) {
            // The extra is cast to CircleBean; its id is the circle parameter of the order
            // request.
            circleBean = intent.getSerializableExtra("data") as CircleBean
        }
        // 请求订单列表数据，当前页数、条数、用户ID、圈子ID为参数
        viewModel.getOrderList(page, pageSize, getUserInfo().id.toString(), circleBean!!.id.toString())
    }
}
