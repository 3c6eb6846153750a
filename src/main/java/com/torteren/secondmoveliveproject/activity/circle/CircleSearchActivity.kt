/*
 * Searches with the typed text and listens on two view-model results: a circle search and a user
 * search. A circle result whose id is 0 counts as no match and shows the empty state; any other
 * circle becomes the only row in the list. A non-empty user result opens the profile page for its
 * first user, in self mode when the id is the logged-in user's, otherwise in other mode with that
 * user's id. Blank input sends no request and just clears the list.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.SearchAllBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleSearchBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import java.util.HashMap

class CircleSearchActivity: BaseActivityNew() {
    //圈子网络请求
    private lateinit var viewModel: CircleViewModel
    private lateinit var adapter: CircleListAdapter
    private lateinit var binding: CircleSearchBinding //视图绑定

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleLayout)
        initViewModel()//网络请求
        initListener()//事件监听
        initView()//初始化视图
        initData()//初始化数据
    }

    /**
     * Answers false to the base activity's isNeedToolbar query; the title row here is the
     * binding's titleLayout.
     */
    override fun isNeedToolbar(): Boolean {
        return  false
    }
    private fun initViewModel() {
        viewModel = CircleViewModel()
        //搜索圈子结果回调
        viewModel.searchCircleResult().observe(this) { bean ->
            if(bean.code == 0){
                // The list is cleared first, so it shows at most the one circle from this result.
                adapter.list.clear()
                // An id of 0 marks an empty circle result: the list stays empty and the empty
                // state is shown.
                if((bean.data as CircleBean).id == 0){
                    adapter.notifyDataSetChanged()
                    binding.includeState.stateLayout.visibility = View.VISIBLE
                }else{
                    adapter.list.add(bean.data as CircleBean)
                    adapter.notifyDataSetChanged()
                    binding.includeState.stateLayout.visibility = View.GONE
                }
            }else{
                ToastUtils.showToast(bean.msg)
            }
        }
        //搜索用户结果回调
        viewModel.searchUserResult().observe(this) { bean ->
            if(bean.code == 0){
                // Only the user part of SearchAllBean is read; an empty list leaves the page as it
                // is.
                val list=(bean.data as SearchAllBean).user
                if (list.isNotEmpty()){
                    // The first hit is compared with getUserInfo().id to choose self mode or other
                    // mode for the profile page.
                    if (list[0].id == getUserInfo().id) {
                        startActivity(
                            Intent(
                                this,
                                PersonalDetailsActivityCSSJ::class.java
                            ).putExtra("isSelfOrOther", "self")
                        )
                    } else {
                        startActivity(
                            Intent(
                                this,
                                PersonalDetailsActivityCSSJ::class.java
                            ).putExtra(
                                "userid",
                                list[0].id.toString()
                            ).putExtra(
                                "isSelfOrOther",
                                "other"
                            )
                        )
                    }
                    // After opening the profile, the circle list is cleared and the empty state is
                    // shown, so returning to this page starts blank.
                    adapter.list.clear()
                    adapter.notifyDataSetChanged()
                    binding.includeState.stateLayout.visibility = View.VISIBLE
                }

            }else{
                ToastUtils.showToast(bean.msg)
            }
        }
    }

    private fun onBackClick(view: View){
        finish()
    }

    private fun onSearchClick(view: View){
        // The text is trimmed, so input of only spaces counts as empty and sends no request.
        if(binding.etSearch.text.toString().trim().isEmpty()){
            adapter.list.clear()
            adapter.notifyDataSetChanged()
            binding.includeState.stateLayout.visibility = View.VISIBLE
        }else{
            // The request carries userId, taken from UserManager, and content, the trimmed search
            // text.
            val params = HashMap<String,Any>()
            params.put("userId",UserManager.getUser(this).data.id)
            params.put("content",binding.etSearch.text.toString().trim())
            viewModel.search(params)
        }

    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { view -> this.onBackClick(view) }//返回
        binding.tvSearch.setOnClickListener { view -> this.onSearchClick(view) }//搜索
    }

    private fun initView() {
        adapter = CircleListAdapter(this@CircleSearchActivity)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // When a tapped row reports that no detail page opened, the search page closes itself.
        adapter.setListener(object : CircleListAdapter.OnSelectListener {
            override fun onSelectChanged(openedDetail: Boolean) {
                if (!openedDetail){
                    finish()
                }
            }
        })
        // The empty state is shown before any search runs.
        binding.includeState.stateLayout.showEmpty()
    }

    private fun initData() {

    }

}
