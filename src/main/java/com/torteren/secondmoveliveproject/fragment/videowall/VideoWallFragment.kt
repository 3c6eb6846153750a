/*
 * Shows one looping video of the first user in a fetched video list, with buttons to open that
 * user's short videos, start a chat or request a video call. onCreateView builds the player, then
 * asks for page 1 of the list. The observer stores the first entry as currentVideo and attaches
 * the player to flVideo. Playback depends on three flags: this fragment's resume state, the
 * visibility hint and the parent's resume state. Each flag's setter calls updatePlayback, so the
 * video plays only while all three are true. Every click handler reads currentVideo and does
 * nothing until a list result has set it.
 */
package com.torteren.secondmoveliveproject.fragment.videowall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.VideoListShortActivity
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.databinding.FragmentVideoWallBinding
import com.torteren.secondmoveliveproject.utils.ActivityUtils
import com.torteren.secondmoveliveproject.utils.ClickUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.player.PlayerViewUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.VideoView

class VideoWallFragment : BaseFragment2() {

    lateinit var binding: FragmentVideoWallBinding
    lateinit var videoOrAudioVM: VideoOrAudioViewModel
    private var videoView: VideoView? = null
    /**
     * Starts false, so nothing plays until setUserVisibleHint(true) arrives.
     */
    private var isVisibleToUser = false
    private var resumed: Boolean = false
    /**
     * Defaults to true, so a host that never calls setParentResume does not block playback.
     */
    private var parentResumed = true
    /**
     * Null until the first successful non-empty list result; every click handler returns early
     * while it is null.
     */
    private var currentVideo: VideoWallBean? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoWallBinding.inflate(inflater, container, false)
        // The player must exist before the list observer can reach playVideo, which uses
        // videoView.
        initVideoView()
        initViewModel()
        return binding.root
    }

    private fun initViewModel() {
        videoOrAudioVM = VideoOrAudioViewModel()
        // Acts only on code 0 with a non-empty list; any other result leaves the current video in
        // place. Each accepted result replaces currentVideo with entry 0 and reloads the player.
        videoOrAudioVM.videoListLiveData.observe(requireActivity()) {
            it.data?.let { videos ->
                if (it.code == 0 && !videos.isEmpty()) {
                    currentVideo = it.data[0]
                    playVideo(it.data[0].video)
                }
            }
        }
        videoOrAudioVM.loadVideoList("", 1)
    }

    override fun initListener() {
        binding.flVideo.setOnClickListener {
            if (!ClickUtils.isFastDoubleClick()) {
                val video = currentVideo ?: return@setOnClickListener
                val intent = Intent(activity, VideoListShortActivity::class.java)
                startActivity(intent.putExtra("user_id", video.id.toString()))
            }
        }
        binding.llChat.setOnClickListener {
            if (!ClickUtils.isFastDoubleClick()) {
                val video = currentVideo ?: return@setOnClickListener
                if (checkGenderAllowed(video.sex))
                    ChatActivity.startChat(requireActivity(), video.usercode.toString(), video.nick)
            }
        }
        binding.llVideo.setOnClickListener {
            if (!ClickUtils.isFastDoubleClick()) {
                val video = currentVideo ?: return@setOnClickListener
                if (checkGenderAllowed(video.sex)) {
                    // No call is requested once the activity is going away.
                    if (ActivityUtils.isActivityDestroyed(requireActivity())) {
                        return@setOnClickListener
                    }
                    videoOrAudioVM.startVideoCall(video.usercode.toString(), video.id.toString(), requireActivity())
                }
            }
        }
    }

    override fun initView() {
        startScaleAnimation(binding.llVideo)
    }

    override fun initData() {

    }

    /**
     * Compares against the logged-in user's sex and needs UserManager data to be present. For
     * example, 1 against 1 shows a toast and returns false, while 1 against 2 returns true.
     */
    private fun checkGenderAllowed(sex: Int): Boolean {
        if (sex == UserManager.getInstance(requireActivity()).data!!.sex) {
            ToastUtils.show("同性之间,禁止交流")
            return false
        }
        return true
    }


    /**
     * Pulses the view around its centre between 80% and 90% of its size. Each 500 ms leg grows 0.8
     * to 0.9, REVERSE shrinks it back, and INFINITE repeats this without end. fillAfter keeps the
     * last frame applied.
     */
    fun startScaleAnimation(view: View?) {
        val scaleAnimation =
            ScaleAnimation(
                0.8f,
                0.9f,
                0.8f,
                0.9f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnimation.duration = 500
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE

        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        view?.startAnimation(animationSet)
    }

    /**
     * Emptied by clearViewCache.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Re-evaluates playback each time this fragment's own resume state changes.
        updatePlayback()
        println("xy-----> onresume")
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        updatePlayback()
        println("xy-----> onpause")

    }

    /**
     * Records the visibility hint and re-evaluates playback with it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        println("xy-----> setUserVisibleHint :  $isVisibleToUser")
        this.isVisibleToUser = isVisibleToUser
        updatePlayback()
    }

    /**
     * 初始化 VideoViews
     */
    private fun initVideoView() {
        videoView = VideoView(requireActivity())
        // Uses the Ijk-based engine. The cast gives the factory the AbstractPlayer type that
        // setPlayerFactory takes.
        videoView?.setPlayerFactory(IjkPlayerFactory.create() as PlayerFactory<AbstractPlayer>)
        videoView?.setLooping(true)
        videoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is made with the view, so it goes with it.
        videoView?.release()
    }

    /**
     * Lets the host report its own resume state. A false value pauses the video even while this
     * fragment is resumed and visible.
     */
    fun setParentResume(parentResume: Boolean) {
        println("xy----->  setParentResume ${parentResume}")
        this.parentResumed = parentResume
        updatePlayback()
    }

    private fun updatePlayback() {
        videoView?.apply {
            // Starts only when all three flags are true; any single false pauses. For example,
            // resumed=true, visible=true and parentResumed=false leads to pause().
            if (resumed && this@VideoWallFragment.isVisibleToUser && parentResumed) start() else pause()
        }
    }

    private fun playVideo(url: String) {
        // The online badge shows only for onlinestatus == 1; any other value hides it.
        binding.llOnline.visibility = if (currentVideo?.onlinestatus == 1) View.VISIBLE else View.GONE
        // Stops the previous clip and detaches the player from any earlier parent first, because
        // addView throws if the view still has a parent.
        videoView?.release()
        PlayerViewUtils.removeFromParent(videoView)
        videoView?.setUrl(url)
        videoView?.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        binding.flVideo.addView(videoView)
        println("xy---> changeItem  isResume  true")
        // Playback starts here only if the flags already allow it; otherwise the new URL waits for
        // the next flag change.
        updatePlayback()
    }


}
