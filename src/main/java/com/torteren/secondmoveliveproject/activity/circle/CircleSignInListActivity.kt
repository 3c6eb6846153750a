/*
 * Shows one circle's sign-in posts as a paged list with pull-to-refresh and load-more, above a
 * pager that holds either a stats fragment or a sign-in fragment. onCreate first creates the view
 * models and their observers, then the listeners and list adapter, then reads the circle from the
 * intent and requests sign-in info and the first page. Every server reply arrives through a
 * LiveData observer that updates the adapter or the pager. The fields page and actionPosition are
 * written when a request is sent and read when its reply comes back, which is how each reply is
 * matched to its request.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.Resource
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivityCircleSignInListBinding
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.fragment.circle.CircleSignInFragment
import com.torteren.secondmoveliveproject.fragment.circle.CircleStatsFragment
import com.torteren.secondmoveliveproject.viewmodel.Circle2ViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.ArrayList
import java.util.HashMap

/**
 * Each request goes out through CircleViewModel or Circle2ViewModel and is handled only in the
 * observers registered in observeViewModels.
 */
class CircleSignInListActivity: BaseActivityNew() {

    private lateinit var binding: ActivityCircleSignInListBinding
    private lateinit var viewModel: CircleViewModel
    private lateinit var circle2ViewModel: Circle2ViewModel
    /**
     * This is set only in initData from the "data" intent extra; loadList dereferences it with !!,
     * so the activity must be started with that extra.
     */
    private var circle: CircleBean? = null
    /**
     * Only one of these two fragments is created, chosen by the circle's role, and later sign-in
     * info results rebind that same instance.
     */
    private var signInFragment: CircleSignInFragment?=null
    private var recordFragment: CircleStatsFragment?=null

    private lateinit var adapter: CircleDynamicAdapter
    /**
     * Page numbers start at 1; refresh and a successful delete reset it to 1, and handleListResult
     * checks for 1 to decide between replacing and appending.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * This holds the row index of the last like or unlike tap, so the reply handlers know which
     * item to patch; it stays -1 until the first tap.
     */
    private var actionPosition = -1

    /**
     * These are the pages backing FragmentAdapter; showSignInInfo adds to it only on its first
     * call, so it holds at most one fragment.
     */
    private val fragments = arrayListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleSignInListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleLayout)
        // The order matters: the view models must exist before initData calls them, and
        // initListener creates the adapter that handleListResult writes to.
        observeViewModels()
        initListener()
        initView()
        initData()
    }

    private fun observeViewModels() {
        viewModel = CircleViewModel()
        circle2ViewModel = Circle2ViewModel()

        viewModel.dynamicsLiveData.observe(this) { handleListResult(it) }
        viewModel.likeLiveData.observe(this) { handleLaudResult(it) }
        viewModel.unlikeLiveData.observe(this) { handleUnlaudResult(it) }
        viewModel.deleteLiveData.observe(this) { handleActionResult(it) }
        circle2ViewModel.signInLiveData.observe(this) { handleSignInInfoResult(it) }
    }

    private fun handleListResult(bean: Resource<*>) {
        hideLoading()
        // Both indicators are stopped whatever started the request, since one handler serves
        // refresh, load-more and reloads.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()

        if (bean.code == 0) {
            if (page == 1) {
                // On page 1 the list is replaced, which drops any stale rows after a refresh or
                // delete.
                adapter.setData(bean.data as ArrayList<CircleDynamicBean>)
            } else {
                adapter.items.addAll(bean.data as ArrayList<CircleDynamicBean>)
            }
            adapter.notifyDataSetChanged()
            // A full page means more may follow; with pageSize 10, a reply of 10 items keeps
            // load-more on and a reply of 7 turns it off.
            binding.refreshLayout.setEnableLoadMore((bean.data as ArrayList<CircleDynamicBean>).size == pageSize)
        } else {
            binding.refreshLayout.setEnableLoadMore(false)
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun handleLaudResult(bean: Resource<*>) {
        if (bean.code == 0) {
            // The reply data is parsed as an Int and stored as the item's action state, and the
            // count is raised locally instead of reloading the list.
            adapter.items[actionPosition].action = bean.data.toString().toInt()
            adapter.items[actionPosition].laudCount++
            adapter.notifyItemChanged(actionPosition)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun handleUnlaudResult(bean: Resource<*>) {
        if (bean.code == 0) {
            // Unliking clears the action state to 0 and lowers the local count by one.
            adapter.items[actionPosition].action = 0
            adapter.items[actionPosition].laudCount--
            adapter.notifyItemChanged(actionPosition)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun handleActionResult(bean: Resource<*>) {
        if (bean.code == 0) {
            // After a delete the list reloads from the first page instead of removing one row, so
            // adapter positions stay in line with the server.
            page = 1
            loadList()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun handleSignInInfoResult(bean: Resource<*>) {
        // A failed sign-in info request is ignored without a toast, so the pager stays empty.
        if (bean.code == 0){
            showSignInInfo(bean.data as CircleSignInInfoBean)
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Only two indicator images exist: page 0 selects the first, and any other
                // position selects the second.
                if (position == 0) {
                    binding.ivIndicatorFirst.setImageResource(R.drawable.circle_shape_indicator_select)
                    binding.ivIndicatorSecond.setImageResource(R.drawable.circle_shape_indicator)
                } else {
                    binding.ivIndicatorFirst.setImageResource(R.drawable.circle_shape_indicator)
                    binding.ivIndicatorSecond.setImageResource(R.drawable.circle_shape_indicator_select)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Initialize Adapter
        adapter = CircleDynamicAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Item clicks do nothing; the two handlers below deal with the more menu and the like
        // toggle.
        adapter.setOnItemActionListener(object : CircleDynamicAdapter.OnItemActionListener {
            override fun onItemClick(position: Int, bean: CircleDynamicBean) {}

            override fun onMoreClick(position: Int, bean: CircleDynamicBean) {
                // The menu is built with one option, which calls deleteDynamic when chosen.
                val dialog = ListPickerDialog(this@CircleSignInListActivity)
                dialog.binding.tvTitle.text = "更多"
                val list = arrayListOf<String>()
                list.add("删除")
                dialog.setData(list)
                dialog.setOnItemClickListener(object : ListPickerDialog.OnItemSelectedListener {
                    override fun onItemSelected(item: String) {
                        // The user id is read when an option is picked, not when the dialog opens.
                        val userId = UserManager.getUserInfo(this@CircleSignInListActivity).data.id.toString()
                        val id = bean.id.toString()
                        when (item) {
                            "删除" -> viewModel.deleteDynamic(id, userId)
                            "精华", "取消精华" -> viewModel.setEssence(
                                id, userId,
                                if (bean.isEssence != 2) 2 else 1
                            )

                            "置顶", "取消置顶" -> viewModel.setTop(
                                id, userId,
                                if (bean.isTop != 2) 2 else 1
                            )
                        }
                    }
                })
                dialog.dialog.show()
            }

            override fun onActionClick(position: Int, isLaud: Boolean) {
                // The position is saved before the request because the like and unlike replies
                // carry no row index.
                actionPosition = position
                val userId = UserManager.getUserInfo(this@CircleSignInListActivity).data.id.toString()
                val id = adapter.items[position].id.toString()
                // isLaud chooses the request; both calls send the same final argument, 1.
                if (isLaud) viewModel.like(id,userId,1)
                else viewModel.unlike(id, userId,1)
            }
        })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadList()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before loading, so handleListResult sees a page other than 1 and
        // appends.
        page++
        loadList()
    }

    private fun initData() {
        // The extra is cast to CircleBean; sign-in info is requested only when the extra is
        // present.
        if (intent.getSerializableExtra("data") != null) {
            circle = intent.getSerializableExtra("data") as CircleBean
            val map = HashMap<String, Any>()
            map["userId"] = getUserInfo().id
            map["groupId"] = circle!!.id
            circle2ViewModel.getSignInInfo(map)
        }
        // The list loads whatever the outcome above, so it relies on circle having been set.
        loadList()
    }

    private fun loadList() {
        val map = HashMap<String, Any>()
        map["userId"] = UserManager.getUserInfo(this).data.id
        map["groupId"] = circle!!.id
        // The list is filtered by a fixed label string, so only posts with that label are shown.
        map["trendsLabel"] = "签到"
        map["page"] = page
        map["pageSize"] = pageSize
        viewModel.getDynamics(map)
    }

    private fun showSignInInfo(bean: CircleSignInInfoBean?) {
        // A first call builds the pager; any later call only pushes the new info into the fragment
        // that already exists.
        if (signInFragment!=null||recordFragment!=null){
            signInFragment?.bindSignInInfo(bean)
            recordFragment?.bindStatsInfo(bean)
        }else{
            // The info goes in through the arguments bundle so that the new fragment can read it
            // when it is created.
            val bundle = bundleOf("data" to bean)
            // Role 2 gets the stats fragment; any other role, or a null circle, gets the sign-in
            // fragment.
            if (circle?.role == 2) {
                recordFragment = CircleStatsFragment()
                recordFragment!!.arguments=bundle
                fragments.add(recordFragment!!)
            } else {
                signInFragment = CircleSignInFragment()
                signInFragment!!.arguments=bundle
                fragments.add(signInFragment!!)
            }

            binding.viewPager.adapter = FragmentAdapter(supportFragmentManager)
            // Setting the limit to the list size keeps every page alive, so the rebinds above
            // always reach a live fragment.
            binding.viewPager.offscreenPageLimit = fragments.size
        }

    }

    private fun initView() {}

    /**
     * It is an inner class so that it reads the activity's fragments list directly; getCount
     * follows that list's size.
     */
    inner class FragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
        override fun getCount(): Int {
            return fragments.size
        }
    }

}
