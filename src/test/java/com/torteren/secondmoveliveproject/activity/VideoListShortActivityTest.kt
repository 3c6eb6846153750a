/*
 * Tests the short-video pager for one user's videos. The backend holds twelve videos for that user
 * and one for someone else. The test checks that the first page of ten contains only hers and that
 * a pull-up loads the remaining two. It checks that a player sits on the shown page, that the chat
 * and call buttons act, and that a page chosen by scrolling plays once the pager settles. Time is
 * advanced by hand between taps and during the scroll.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import backend.VideoApi
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.idle
import com.torteren.secondmoveliveproject.passTime
import com.torteren.secondmoveliveproject.playableMedia
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class VideoListShortActivityTest {

    @Test
    fun pagesThroughOneUsersVideosWithThePlayerOnTheShownOneAndChatsOrCalls() {
        // Without a media info provider, Robolectric's player knows no address, and the VideoView
        // could not prepare.
        playableMedia()
        val me = signIn("13900000130") { sex = 1 }
        val store = backend().store
        val her = store.addUser("13900000131", null).apply { sex = 2 }
        val other = store.addUser("13900000132", null).apply { sex = 2 }
        // The other user's video is added so the check below can prove that the list is filtered
        // by the user_id extra.
        repeat(12) { store.videos += VideoApi.Video(her.id, "http://127.0.0.1/v$it.mp4") }
        store.videos += VideoApi.Video(other.id, "http://127.0.0.1/other.mp4")
        val controller = Robolectric.buildActivity(VideoListShortActivity::class.java,
            Intent().putExtra("user_id", her.id.toString())).setup()
        val activity = controller.get()
        waitUntil { activity.adapter.list.size == 10 }
        assertTrue(activity.adapter.list.all { it.id == her.id })
        // The pager's first child is the RecyclerView that holds its pages, which row() can lay
        // out.
        val pages = activity.binding.viewPager.getChildAt(0) as RecyclerView
        val first = pages.row(0)
        // Lets posted work run after the layout, so the player has been attached to the first
        // page.
        idle()
        assertTrue(first.findViewById<FrameLayout>(R.id.fl_video).getChildAt(0) is VideoView)

        // The list is 10 long after the first page, and the pull-up must bring it to all 12 of her
        // videos.
        activity.binding.srView.pullUp()
        waitUntil { activity.adapter.list.size == 12 }

        click(first.findViewById(R.id.tvChat))
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // Here the chat is addressed by usercode.
        assertEquals(her.usercode, chat.getStringExtra("imId"))
        // passTime lets 600 ms pass, which clears the guard against fast double taps. Without it,
        // the call tap that follows the chat tap could be dropped.
        passTime()
        click(first.findViewById(R.id.tvCall))
        // Each recorded call is a pair: caller id first, callee id second.
        waitUntil { store.videoCalls.any { it[0] == me.id && it[1] == her.id } }
        waitUntil { ShadowToast.getTextOfLatestToast() == "视频请求已发送" }

        // A page chosen before it is laid out plays once the pager rests on it.
        activity.binding.viewPager.setCurrentItem(1, true)
        // Five steps of 300 ms give the smooth scroll time to finish and the pager time to come to
        // rest.
        repeat(5) { passTime(300) }
        // The test relies on each page's view being tagged with its position.
        val second = activity.binding.viewPager.findViewWithTag<View>(1).findViewById<FrameLayout>(R.id.fl_video)
        assertTrue((second.getChildAt(0) as? VideoView)?.isPlaying == true)
    }
}
