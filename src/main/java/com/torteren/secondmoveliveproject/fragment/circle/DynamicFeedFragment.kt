/*
 * Shows a horizontal strip of users above a paged feed of posts, inside a nested scroll view with
 * pull-to-refresh and load-more. Requests go through CircleViewModel and DynamicViewModel, and
 * their WrapperBean results come back through LiveData to the handle* methods, which update the
 * two adapters and the refresh layout. A pull-down moves to the next user page and restarts the
 * feed at page 1, while load-more appends the next feed page. EventBus messages edit or remove
 * single feed rows. The adapters are created in initView, so it must run before initListener or
 * any handler touches them, or the lateinit fields throw.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.UserAdapter
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.bean.UserBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.FeedBinding
import com.torteren.secondmoveliveproject.event.DynamicEvent
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.DynamicViewModel
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicFeedFragment : BaseFragment2() {

    private lateinit var binding: FeedBinding
    private lateinit var userViewModel: CircleViewModel
    private lateinit var dynamicViewModel: DynamicViewModel
    private lateinit var userAdapter: UserAdapter
    private lateinit var dynamicAdapter: DynamicAdapter

    /**
     * Page of the user strip. Each refresh moves it forward by one, and it is set back to 1 when a
     * requested page comes back empty.
     */
    private var userPage = 1
    /**
     * Feed page. A value of 1 makes handleDynamicList replace the list, and any higher value makes
     * it append.
     */
    private var page = 1
    /**
     * A feed result of exactly this many items is taken to mean more pages may exist.
     */
    private var pageSize = 10

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FeedBinding.inflate(inflater, container, false)
        // Registration here is paired with the unregister in onDestroyView, so events arrive for as
        // long as the fragment's view exists.
        EventBus.getDefault().register(this)
        observeViewModels()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The view models are built with plain constructor calls, so each new view gets fresh
     * instances with no earlier state.
     */
    fun observeViewModels() {
        dynamicViewModel = DynamicViewModel()
        // 初始化查询用户列表和动态列表
        userViewModel = CircleViewModel()
        // These observers use the view's lifecycle, so they are removed with this fragment's view.
        userViewModel.userListLiveData.observe(viewLifecycleOwner) {
            handleUserList(it)
        }
        userViewModel.dynamicListLiveData.observe(viewLifecycleOwner) {
            handleDynamicList(it)
        }
        dynamicViewModel.likeLiveData.observe(viewLifecycleOwner) {
            handleLikeResult(it)
        }
    }

    /**
     * A code of 0 means success. An empty page keeps whatever users are already shown and only
     * resets userPage. The adapter is notified even when the request failed.
     */
    private fun handleUserList(bean: WrapperBean) {
        if (bean.code == 0) {
            if ((bean.data as Collection<*>).isEmpty()) {
                userPage = 1
            } else {
                userAdapter.setData(bean.data as ArrayList<UserBean>)
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
        userAdapter.notifyDataSetChanged()
    }

    /**
     * Page 1 replaces the list and ends the refresh animation. Later pages are appended and
     * inserted as a range that starts at the old size. For example, with 10 rows shown and 4 new
     * rows, positions 10 to 13 are inserted, and load-more is turned off because 4 is not equal to
     * pageSize.
     */
    private fun handleDynamicList(bean: WrapperBean) {
        if (bean.code == 0) {
            if (page == 1) {
                binding.smartRefresh.finishRefresh()
                dynamicAdapter.setData(bean.data as ArrayList<FindDynamicBean>)
                dynamicAdapter.notifyDataSetChanged()
            } else {
                val lastPosition: Int = dynamicAdapter.getList().size
                dynamicAdapter.getList().addAll(bean.data as ArrayList<FindDynamicBean>)
                dynamicAdapter.notifyItemRangeInserted(
                    lastPosition,
                    (bean.data as ArrayList<FindDynamicBean>).size
                )
                binding.smartRefresh.finishLoadMore()
            }
            if ((bean.data as ArrayList<FindDynamicBean>).size == pageSize) {
                binding.smartRefresh.setEnableLoadMore(true)
            } else {
                binding.smartRefresh.setEnableLoadMore(false)
            }
        } else {
            // Both finish calls are made because this handler cannot tell whether a refresh or a
            // load-more is waiting.
            binding.smartRefresh.finishRefresh()
            binding.smartRefresh.finishLoadMore()
            if (page > 1) page-- // 失败的页下次重新加载
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * The result carries the row position that was sent with the request. A status of 1 adds one
     * to givenum, and any other status takes one away. Only that row is redrawn.
     */
    private fun handleLikeResult(bean: WrapperBean) {
        if (bean.code == 0) {
            bean.data.let { result ->
                run {
                    val likeResult = result as DynamicViewModel.LikeResult
                    dynamicAdapter.getList()[likeResult.position].dzstate = likeResult.status
                    if (likeResult.status == 1) {
                        dynamicAdapter.getList()[likeResult.position].givenum += 1
                    } else {
                        dynamicAdapter.getList()[likeResult.position].givenum -= 1
                    }
                    dynamicAdapter.notifyItemChanged(likeResult.position)
                }
            }
        } else {
            bean.msg.let {
                ToastUtils.showToast(
                    bean.msg
                )
            }
        }
    }


    /**
     * Connects the refresh gestures, the adapter callbacks, the scroll watcher and the back-to-top
     * button. It uses dynamicAdapter, so initView must run first.
     */
    override fun initListener() {
        binding.smartRefresh.setOnRefreshListener(this::onUserRefresh)
        binding.smartRefresh.setOnLoadMoreListener(this::onDynamicLoadMore)
        dynamicAdapter.setListener(object : DynamicAdapter.DynamicAdapterListener {
            override fun onLikeClick(position: Int, like: Boolean) {
                // The position goes out with the request and comes back in LikeResult, which is
                // how handleLikeResult finds the row to update.
                dynamicViewModel.like(
                    dynamicAdapter.getList()[position].id.toString(),
                    if (like) "2" else "1",
                    position
                )
            }

            override fun onItemClick(position: Int, bean: FindDynamicBean) {
                startActivity(
                    Intent(requireActivity(), DynamicDetailsActivity::class.java)
                        .putExtra("dongtaiId", bean.id.toString())
                        .putExtra("guizu", bean.medal)
                        .putExtra("toushi", bean.toushi)
                        .putExtra("isBreaking", bean.isBeckoning)
                )
            }

            override fun onCircleClick(bean: FindDynamicBean) {
                // Only an isJoin of 2 opens the circle detail screen. Any other value opens the
                // join screen. Both screens get bean.lon as the circle_id string.
                if (bean.isJoin == 2) {
                    startActivity(
                        Intent(
                            requireActivity(),
                            CircleDetailActivity::class.java
                        ).putExtra("circle_id", bean.lon.toString())
                    )
                } else {
                    startActivity(
                        Intent(
                            requireActivity(),
                            CircleJoinActivity::class.java
                        ).putExtra("circle_id", bean.lon.toString())
                    )
                }

            }
        })
        binding.nsView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener
            { v, scrollX, scrollY, oldScrollX, oldScrollY -> onContentScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY) })
        binding.tvBackToTop.setOnClickListener { v -> onBackToTopClick(v) }
    }

    /**
     * Moves the user strip to its next page while the feed starts over at page 1.
     */
    private fun onUserRefresh(it: RefreshLayout) {
        userPage++
        loadFirstPage()
    }

    /**
     * The page is raised before the request is made. If the request fails, handleDynamicList
     * lowers it again so the same page is asked for next time.
     */
    private fun onDynamicLoadMore(it: RefreshLayout) {
        page++
        userViewModel.loadDynamics(page, pageSize)
    }

    /**
     * The button shows when scrollY is above 500 and hides when it is below 500. At exactly 500 it
     * keeps its current state. The isShown checks stop the visibility from being set again on
     * every scroll tick.
     */
    private fun onContentScrolled(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // 此处控制是否显示返回顶部按钮
        if (scrollY > 500) {
            if (!binding.tvBackToTop.isShown) {
                binding.tvBackToTop.visibility = View.VISIBLE
            }
        }

        if (scrollY < 500) {
            if (binding.tvBackToTop.isShown) {
                binding.tvBackToTop.visibility = View.GONE
            }
        }
    }

    /**
     * 返回顶部
     */
    private fun onBackToTopClick(v: View?) {
        // The parent fragment must be a ParentTabFragment, or the cast throws. Without a parent
        // fragment, requireParentFragment throws as well.
        binding.nsView.scrollTo(0, 0)
        (requireParentFragment() as ParentTabFragment).backToTop()
    }

    /**
     * The first load uses the current userPage, which starts at 1.
     */
    override fun initData() {
        loadFirstPage()

    }

    /**
     * Users scroll sideways and posts scroll down the page. Both recyclers sit inside nsView,
     * which does the scrolling for the feed.
     */
    override fun initView() {
        userAdapter = UserAdapter(requireActivity())
        binding.userRecycler.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        binding.userRecycler.adapter = userAdapter
        dynamicAdapter = DynamicAdapter(requireActivity())
        binding.dynamicRecycler.layoutManager = LinearLayoutManager(requireActivity())
        binding.dynamicRecycler.adapter = dynamicAdapter
    }

    /**
     * The page is reset first so that handleDynamicList treats the result as a replacement. The
     * user and feed requests are sent together and their results arrive separately.
     */
    private fun loadFirstPage() {
        page = 1
        userViewModel.loadUsers(userPage)
        userViewModel.loadDynamics(page, pageSize)
    }


    /**
     * Delivered on the main thread, so adapter changes here are safe from the UI side. Rows are
     * matched by id, and only the first match is changed. When the message marks a deletion, that
     * row is removed. Otherwise its comment count, dzstate and givenum are copied over and it is
     * redrawn with the "refresh" payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: DynamicEvent) {
        if (message.isDel) {
            for (i in 0 until dynamicAdapter.getList().size) {
                if (dynamicAdapter.getList()[i].id == message.bean.getId()) {
                    dynamicAdapter.getList().removeAt(i)
                    dynamicAdapter.notifyItemRemoved(i)
                    // Leaving right after removeAt stops the loop before it reads past the list,
                    // which has just become one row shorter.
                    break
                }
            }
        } else {
            for (i in 0 until dynamicAdapter.getList().size) {
                if (dynamicAdapter.getList()[i].id == message.bean.getId()) {
                    dynamicAdapter.getList()[i].commentnum = message.bean.getCommentnum()
                    dynamicAdapter.getList()[i].dzstate = message.bean.getDzstate()
                    dynamicAdapter.getList()[i].givenum = message.bean.getGivenum()
                    dynamicAdapter.notifyItemChanged(i, "refresh")
                    break
                }
            }
        }

    }

}
