/*
 * A Robolectric test of the two video wall pages on the main page, seen by a male user while the
 * store holds 11 videos from one female user. The first wall plays a video in its flVideo frame,
 * pauses when hidden, and a tap opens the short-video screen for the first video's owner. The
 * second page loads 10 videos, pulls up for more, and its call button records a video call and
 * shows a toast. Once the saved user has the same sex as the owner, the chat button shows a
 * refusal toast and starts nothing. Detaching both fragments must leave both players idle.
 */
package com.torteren.secondmoveliveproject.fragment.videowall

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.VideoApi
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.VideoListShortActivity
import com.torteren.secondmoveliveproject.adapter.VideoWallAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.passTime
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class VideoWallFragmentTest {

    @Test
    fun bothWallsShowTheVideosAndRequestACallButNotWithTheSameSex() {
        val me = signIn("13900000140") { sex = 1 }
        val store = backend().store
        val her = store.addUser("13900000141", null).apply { sex = 2 }
        repeat(11) { store.videos += VideoApi.Video(her.id, "http://127.0.0.1/w$it.mp4") }
        // The owner of the first video, the user the wall's tap, call and chat are expected to
        // target.
        val first = store.userById(store.videos.first().userId)
        val activity = mainPage()
        val fragments = activity.supportFragmentManager.fragments
        val wallFragment = fragments.filterIsInstance<VideoWallFragment>().single()
        val wall = wallFragment.requireView()
        waitUntil { (wall.findViewById<FrameLayout>(R.id.flVideo).getChildAt(0) as? VideoView)?.isPlaying == true }
        // The assertion that follows checks that hiding the page has already paused playback,
        // without any wait.
        wallFragment.userVisibleHint = false
        assertFalse((wall.findViewById<FrameLayout>(R.id.flVideo).getChildAt(0) as VideoView).isPlaying)
        click(wall.findViewById(R.id.flVideo))
        val short = shadowOf(activity).nextStartedActivity
        assertEquals(VideoListShortActivity::class.java.name, short.component!!.className)
        assertEquals(first.id.toString(), short.getStringExtra("user_id"))

        val feed = fragments.filterIsInstance<VideoWallFragment2>().single().requireView()
        val adapter = feed.findViewById<ViewPager2>(R.id.viewPager).adapter as VideoWallAdapter
        // The first page holds 10 of the 11 videos, and pulling up loads the rest.
        waitUntil { adapter.list.size == 10 }
        feed.findViewById<SmartRefreshLayout>(R.id.srView).pullUp()
        waitUntil { adapter.list.size > 10 }
        // A ViewPager2's first child is its internal RecyclerView, and row 0 of it is the current
        // page.
        val page = (feed.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView).row(0)
        passTime()
        click(page.findViewById(R.id.tvCall))
        waitUntil { store.videoCalls.any { it[0] == me.id && it[1] == first.id } }
        waitUntil { ShadowToast.getTextOfLatestToast() == "视频请求已发送" }

        me.sex = first.sex
        // The same sex is written back to the saved "user" preference as JSON, so that code
        // reading the saved user sees it.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "user", Gson().toJson(me))
        passTime()
        click(wall.findViewById(R.id.llChat))
        assertEquals("同性之间,禁止交流", ShadowToast.getTextOfLatestToast())
        // The refusal starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        // Both players go with their fragments' views.
        val feedFragment = fragments.filterIsInstance<VideoWallFragment2>().single().apply { userVisibleHint = true }
        // Both players are taken before detaching, while their frames are still reachable.
        val players = listOf(wall.findViewById<FrameLayout>(R.id.flVideo), page.findViewById(R.id.fl_video)).map { it.getChildAt(0) as VideoView }
        // commitNow runs both detaches at once, so the player states can be checked on the next
        // line.
        activity.supportFragmentManager.beginTransaction().detach(wallFragment).detach(feedFragment).commitNow()
        assertEquals(listOf(VideoView.STATE_IDLE, VideoView.STATE_IDLE), players.map { it.currentPlayState })
    }
}
