/*
 * Shows a vertically paged feed of short videos for the user id passed in the intent, and plays
 * one looping video at a time in the selected page. A single VideoView is moved between the item
 * containers by playItem. The pager callbacks drive playItem, and so does the first-page branch of
 * the list observer. Pages are fetched by number through the view model: refresh resets to page 1,
 * load-more increments it, and the observer replaces or appends the adapter list. The resumed
 * flag, set in onResume and onPause, decides whether a player that is newly attached or just
 * started may keep playing.
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.VideoWallAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.databinding.VideoListBinding
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel
import com.torteren.secondmoveliveproject.utils.ClickUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.ActivityUtils
import com.torteren.secondmoveliveproject.utils.preload.PreloadManager
import com.torteren.secondmoveliveproject.utils.player.PlayerViewUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class VideoListShortActivity : BaseActivityNew() {
    lateinit var binding: VideoListBinding
    lateinit var adapter: VideoWallAdapter
    lateinit var videoOrAudioVM: VideoOrAudioViewModel

    private var preloadManager: PreloadManager? = null
    private var videoView: VideoView? = null
    /**
     * -1 means no item has been played yet. playItem skips any call whose position equals this
     * value, except 0, so that a refresh attaches the player to the new first item.
     */
    private var currentPosition = -1
    /**
     * True until the first onPause. playItem starts playback only while this is set, and the state
     * listener pauses playback that starts while it is false.
     */
    private var resumed = true
    private var userId: String = ""
    /**
     * One-based page number sent to loadVideoList. The observer reads it to choose between
     * replacing and appending the list.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without the extra, userId keeps its initial value.
        intent.getStringExtra("user_id")?.let {
            userId = it
        }
        preloadManager = PreloadManager.getInstance(this)
        // Creates the shared VideoView, which playItem and the lifecycle callbacks use.
        setupPlayer()
        loadVideos()
        initView()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Restarts the shared player whenever the screen returns to the foreground.
        videoView!!.start()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player. The state listener then detaches it from its container when it reaches
        // the idle state.
        videoView?.release()
    }

    private fun loadVideos() {
        binding.srView.setEnableAutoLoadMore(true)
        videoOrAudioVM =
            VideoOrAudioViewModel().also {
                it.videoListLiveData.observe(this) { bean ->
                    binding.srView.finishLoadMore()
                    binding.srView.finishRefresh()
                    // Any other code leaves the list as it was.
                    if (bean.code == 0) {
                        if (page == 1) {
                            binding.srView.setEnableLoadMore(true)
                            // On the first load currentPosition is still -1, so playItem(-1)
                            // returns at once and the pager callbacks start the first video. After
                            // something has played, a refresh forces 0, which playItem accepts
                            // even if 0 was the last position.
                            if (currentPosition != -1) {
                                currentPosition = 0
                            }
                            adapter.setNewData(bean.data as ArrayList<VideoWallBean>)
                            playItem(currentPosition)
                        } else {
                            // An empty page means no more data, so load-more is turned off until
                            // the next page-1 load turns it back on.
                            if ((bean.data as ArrayList<VideoWallBean>).isEmpty()) {
                                binding.srView.setEnableLoadMore(false)
                            }
                            adapter.addData(bean.data as ArrayList<VideoWallBean>)
                        }
                    } else if (page > 1) {
                        // The next load-more asks for the failed page again.
                        page--
                    }
                }
            }
        videoOrAudioVM.loadVideoList(userId, page)
    }

    private fun initView() {
        adapter = VideoWallAdapter(this)
        adapter.setOnItemClickListener(object : VideoWallAdapter.OnItemClickListener {
            override fun onChatClick(bean: VideoWallBean) {
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                if (checkSexAllowed(bean.sex)) {
                    ChatActivity.startChat(this@VideoListShortActivity, bean.usercode, bean.nick)
                }

            }

            override fun onCallClick(bean: VideoWallBean) {
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                if (checkSexAllowed(bean.sex)) {
                    // The call request is sent only while this activity is still alive.
                    if (ActivityUtils.isActivityDestroyed(this@VideoListShortActivity)) {
                        return
                    }
                    videoOrAudioVM.startVideoCall(
                        bean.usercode.toString(),
                        bean.id.toString(),
                        this@VideoListShortActivity
                    )
                }
            }

        })
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager.adapter = adapter
        // Selection and scroll events both call playItem. The scroll path covers pages whose view
        // did not exist yet when they were selected.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                playItem(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // A page selected before it was laid out is played once the pager rests on it.
                if (positionOffsetPixels == 0 && position == binding.viewPager.currentItem && position != currentPosition) {
                    playItem(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })
        // The page is incremented before the request. If that page fails, the observer decrements
        // it again.
        binding.srView.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout ->
            page++
            videoOrAudioVM.loadVideoList(userId, page)
        })

        binding.srView.setOnRefreshListener(OnRefreshListener { refreshLayout: RefreshLayout ->
            page = 1
            videoOrAudioVM.loadVideoList(userId, page)
        })
    }

    private fun setupPlayer() {
        // One player instance is reused for every item, and it loops the current video.
        videoView = VideoView(this).also {
            it.setPlayerFactory(IjkPlayerFactory.create())
            it.setLooping(true)
        }
        videoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    BaseVideoView.STATE_IDLE -> {
                        // Whenever the player goes idle, it leaves its item's FrameLayout, so the
                        // next playItem starts from a detached view.
                        if (videoView!!.parent is FrameLayout) {
                            val container = videoView?.parent as FrameLayout
                            container.removeView(videoView)
                        }
                    }
                    BaseVideoView.STATE_PLAYING -> {
                        // Playback can reach the playing state after onPause, for example after an
                        // asynchronous prepare. This pauses it so nothing plays in the background.
                        if (!resumed) {
                            println("xy---> onPlayerStateChanged  pause $resumed")
                            videoView?.pause()
                        }
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
            }

        })
    }
    private fun playItem(position: Int) {
        // Repeated calls for the current page do nothing, except for 0.
        if (currentPosition == position && position != 0) {
            return
        }
        // Item views are located by a tag equal to their adapter position. A page that has not
        // been laid out yet returns null, and is not recorded, so a later call plays it.
        val itemView = binding.viewPager.findViewWithTag<View>(position)
        if (itemView == null) {
            return
        }
        currentPosition = position

        // The previous item's playback is stopped and the view detached before it is given a new
        // URL and parent.
        videoView?.release()
        PlayerViewUtils.removeFromParent(videoView)
        // An item with an empty video field records the position but leaves the player detached
        // and silent.
        if (!TextUtils.isEmpty(adapter.list[position].video)) {
            // The item's video address goes through the preload manager, and the URL it returns is
            // what the player opens.
            val playUrl = preloadManager!!.getPlayUrl(adapter.list[position].video!!)
            videoView?.setUrl(playUrl)
            videoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
            val container: FrameLayout? = itemView.findViewById(R.id.fl_video)
            // Index 0 places the video beneath the other children of the item's container, so the
            // overlay controls stay on top.
            container?.addView(videoView, 0)
            if (resumed) {
                println("xy---> changeItem  isResume  true")
                videoView?.start()
            }
        }
    }

    /**
     * Returns false and shows a toast when the item's sex equals the logged-in user's sex. Chat
     * and call both depend on this check.
     */
    private fun checkSexAllowed(sex: Int): Boolean {
        if (sex == UserManager.getInstance(this).data.sex) {
            ToastUtils.show("同性之间,禁止交流")
            return false
        }
        return true
    }

    companion object
}
