/*
 * Shows a vertical, full-page feed of user videos that reuses a single VideoView, moving it into
 * whichever page is selected and loading more items on pull-up or refresh. onCreateView builds the
 * player, creates the view model and sends the first request, whose LiveData result fills the
 * adapter that initView creates, so the adapter must exist before the first result arrives. Page
 * callbacks from ViewPager2 go through changeItem, which re-parents and restarts the player.
 * Playback runs only while isResume, userVisible and parentResume are all true, and
 * updatePlayState re-checks them after each of them changes.
 */
package com.torteren.secondmoveliveproject.fragment.videowall

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.VideoWallAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.databinding.FragmentVideoWall2Binding
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel
import com.torteren.secondmoveliveproject.utils.ActivityUtils
import com.torteren.secondmoveliveproject.utils.ClickUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.preload.PreloadManager
import com.torteren.secondmoveliveproject.utils.player.PlayerViewUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class VideoWallFragment2 : BaseFragment2() {
    /**
     * Starts false, so nothing plays until setUserVisibleHint(true) is received.
     */
    private var userVisible = false
    private var preloadManager: PreloadManager? = null
    lateinit var videoModel: VideoOrAudioViewModel
    lateinit var binding: FragmentVideoWall2Binding
    lateinit var adapter: VideoWallAdapter
    /**
     * One player is shared by every page and is moved from item to item rather than created per
     * item.
     */
    private var videoView: VideoView? = null
    var viewCache = mutableMapOf<Int, View>()
    /**
     * -1 means no page has been played yet; changeItem sets it only after it finds the page's
     * view.
     */
    private var currentPosition = -1
    private var isResume = true
    /**
     * Set from outside through setParentResume so a hosting container can pause this feed.
     */
    private var parentResume = true
    private var userId = ""
    /**
     * Page numbers are 1-based; 1 tells the observer to replace the list rather than append to it.
     */
    private var page = 1
    private val videoList = ArrayList<VideoWallBean>()

    override fun initView() {
        adapter = VideoWallAdapter(requireActivity())
        adapter.setOnItemClickListener(object : VideoWallAdapter.OnItemClickListener {
            override fun onChatClick(bean: VideoWallBean) {
                // Repeated taps in quick succession are dropped before any navigation.
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                // Chat opens only when checkSexAllowed passes, meaning the item's sex differs from
                // the signed-in user's.
                if (checkSexAllowed(bean.sex)) {
                    ChatActivity.startChat(requireActivity(), bean.usercode,bean.nick)
                }
            }

            override fun onCallClick(bean: VideoWallBean) {
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                if (checkSexAllowed(bean.sex)) {
                    // The call is not started if the activity has already been destroyed by the
                    // time the tap is handled.
                    if (ActivityUtils.isActivityDestroyed(requireActivity()))return
                    videoModel.startVideoCall(
                        bean.usercode.toString(),
                        bean.id.toString(),
                        requireActivity()
                    )
                }
            }
        })
        binding.viewPager.orientation =
            ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                changeItem(position)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // A page selected before it was laid out is played once the pager rests on it.
                if (positionOffsetPixels == 0 && position == binding.viewPager.currentItem && position != currentPosition) {
                    changeItem(position)
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })
        // load the next page
        binding.srView.setOnLoadMoreListener(OnLoadMoreListener {
            // The page is advanced before the request, and a failed result rolls it back in the
            // observer.
            page++
            videoModel.loadVideoList(userId,page)
        })
        // reload from the first page
        binding.srView.setOnRefreshListener(OnRefreshListener {
            // Going back to page 1 makes the observer clear the old list and restart playback at
            // the top.
            page = 1
            videoModel.loadVideoList(userId,page)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = FragmentVideoWall2Binding.inflate(inflater, container, false)
        // Must be set before any changeItem call, which dereferences it with !!.
        preloadManager = PreloadManager.getInstance(requireActivity())
        initPlayer()
        observeVideoList()
        return binding.root
    }


    private fun observeVideoList(){
        binding.srView.setEnableAutoLoadMore(true)
        // The observer below uses the activity as lifecycle owner rather than the fragment's view.
        videoModel = VideoOrAudioViewModel()
        videoModel.videoListLiveData.observe(requireActivity()) {
            // Both indicators are closed on every result, because the observer cannot tell which
            // gesture started the request.
            binding.srView.finishLoadMore()
            binding.srView.finishRefresh()
            if (it.code == 0) {
                if (page == 1) {
                    videoList.clear()
                    videoList.addAll(it.data)
                    binding.srView.setEnableLoadMore(true)
                    // Stays -1 if nothing has played yet; otherwise it is reset to 0 so that
                    // changeItem(0) restarts the first page, since position 0 is exempt from the
                    // same-position check.
                    if (currentPosition != -1){
                        currentPosition =0
                    }
                    adapter.setNewData(it.data)
                    changeItem(currentPosition)
                } else {
                    if (it.data.isEmpty()){
                        adapter.addData(videoList)
                    }else{
                        videoList.addAll(it.data)
                    }
                    // New items are appended to the adapter after the pages already shown.
                    adapter.addData(it.data)
                }
            } else if (page > 1) {
                // The next load-more asks for the failed page again.
                page--
            }
        }

        // The first request uses page 1 and the empty userId set at declaration.
        videoModel.loadVideoList(userId,page)
    }

    override fun initListener() {
    }

    override fun initData() {
    }


    private fun initPlayer(){
        videoView = VideoView(requireActivity())
        videoView?.setPlayerFactory(IjkPlayerFactory.create())
        // Looping keeps the current item replaying until the user swipes to another page.
        videoView?.setLooping(true)
        videoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(state: Int) {
                when (state) {
                    BaseVideoView.STATE_IDLE -> {
                        //将视频控制层从FrameLayout父容器中移除
                        val parent = videoView!!.parent
                        if (parent is FrameLayout) {
                            parent.removeView(videoView)
                        }
                    }
                    BaseVideoView.STATE_PLAYING ->{
                        // If preparation finishes while the fragment is paused, the player starts
                        // on its own, so it is paused right away.
                        if (!isResume){
                            println("xy---> onPlayerStateChanged  pause "+ isResume)
                            videoView?.pause()
                        }
                    }

                }
            }

            override fun onPlayerStateChanged(state: Int) {
            }
        })
    }

    /**
     * 切换播放Item
     */
    private fun changeItem(position: Int) {
        // Re-selecting the same page does nothing, except page 0, which a refresh must be able to
        // restart.
        if (currentPosition == position && position != 0) {
            return
        }
        //找到ViewPager2当前显示布局的播放控制器
        // A page not attached yet is not recorded, so a later call plays it.
        val view = binding.viewPager.findViewWithTag<View>(position)
            ?: return
        // Recorded only after the view is found, so the onPageScrolled check can retry the same
        // position.
        currentPosition = position
        //将视频控制层从原FrameLayout父容器中移除
        videoView?.release()
        PlayerViewUtils.removeFromParent(videoView)

        //添加到当前布局中
        if (!TextUtils.isEmpty(adapter.list[position].video)) {
            val playUrl =
                preloadManager!!.getPlayUrl(adapter.list[position].video)
            videoView?.setUrl(playUrl)
            videoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
            val flPlayerContainer = view.findViewById<FrameLayout>(R.id.fl_video)
            // Index 0 puts the player beneath the item's other children, so the overlay controls
            // stay on top.
            flPlayerContainer?.addView(videoView,0)
            // Even when resumed, updatePlayState still requires visibility and parentResume before
            // it starts playback.
            if (isResume){
                println("xy---> changeItem  isResume  true")
               updatePlayState()
            }
        }
    }

    private fun checkSexAllowed(sex: Int): Boolean {
        // Compares the item's sex with that of the signed-in user read from UserManager, and
        // blocks contact when they match.
        if (sex == UserManager.getUserInfo(requireContext()).data.sex){
            ToastUtils.show("同性之间,禁止交流")
          return false
        }
        return true
    }


    override fun onResume() {
        super.onResume()
        isResume = true
        // The flag changes first so updatePlayState sees the new state.
        updatePlayState()
        println("xy-----> onresume")
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        updatePlayState()
        println("xy-----> onpause")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        println("xy-----> setUserVisibleHint :  "+isVisibleToUser)
        // A pager that hides this fragment pauses playback here, even while the fragment stays
        // resumed.
        userVisible = isVisibleToUser
        updatePlayState()
    }

    fun setParentResume(resume:Boolean){
        println("xy----->  setParentResume ${resume}")
        parentResume = resume
        updatePlayState()
    }

    private fun updatePlayState(){
        if (videoView != null){
            // All three gates must hold; for example, resumed and visible but parentResume false
            // leads to a pause.
            if (isResume && userVisible && parentResume){
                videoView?.start()
            }else{
                videoView?.pause()
            }
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared along with the view hierarchy whose views it may hold.
        clearViewCache()
        // The player is made with the view, so it goes with it.
        videoView?.release()
    }

}
