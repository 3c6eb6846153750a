/*
 * Tests the recommendation list on the main page for a male viewer. It covers paging through
 * women, a heart shown as chat for someone already beckoned, and the VIP gate on photos for a
 * non-VIP against the photo viewer for a VIP. It also covers sending a heart, which costs
 * diamonds, and playing, stopping and replaying a voice clip, including recovery after a player
 * error. `rowOf` pulls the list up page by page until the wanted woman is loaded. The fragment's
 * private `mediaPlayer` field is read by reflection to follow the player's state.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.User
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class HomeRecommendFragmentTest {

    @Test
    fun aManPagesThroughWomenSendsTheHeartPlaysAClipAndMeetsTheVipGate() {
        // The viewer starts with 10 diamonds; the heart below uses all of them.
        val me = signIn("13900000150") { sex = 1; diamonds = 10 }
        val store = backend().store
        // Eleven women are created and a page holds 10, so the last one needs a second page.
        val women = (0 until 11).map { store.addUser("139000001${60 + it}", null).apply { sex = 2 } }
        val her = women.last().apply {
            photos.addAll(listOf(backend().fileUrl("p1.jpg"), backend().fileUrl("p2.jpg")))
            voiceSignature = backend().fileUrl("v.mp3")
        }
        // An existing beckon to `women[0]` makes her row show chat instead of the heart.
        store.beckons += intArrayOf(me.id, women[0].id)
        val activity = mainPage()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<HomeRecommendFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recy_viewFans)
        waitUntil { list.adapter!!.itemCount == 10 }
        // A woman who had the heart before shows chat in its place.
        val hearted = rowOf(fragment, women[0])
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.tvChat, R.id.rlHeart).map { hearted.findViewById<View>(it).visibility })
        val row = rowOf(fragment, her)
        assertEquals(her.nick, row.findViewById<TextView>(R.id.nickname).text)

        // For a non-VIP, tapping the second photo opens the VIP screen.
        click(row.findViewById<RecyclerView>(R.id.recyc_image_view).row(1).findViewById(R.id.circle_image))
        assertEquals(VipNewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        click(row.findViewById(R.id.rlHeart))
        waitUntil { row.findViewById<View>(R.id.tvChat).visibility == View.VISIBLE }
        assertEquals(View.GONE, row.findViewById<View>(R.id.rlHeart).visibility)
        // The heart adds one beckon pair after the earlier one, turns the row to chat and takes
        // the balance from 10 to 0.
        assertEquals(listOf(me.id to women[0].id, me.id to her.id), store.beckons.map { it[0] to it[1] }.filter { it.first == me.id })
        assertEquals(0, me.diamonds)

        val player = HomeRecommendFragment::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        click(row.findViewById(R.id.rlVoiceSign))
        // Each tap toggles the clip: the first starts it and the second stops it.
        waitUntil { (player.get(fragment) as MediaPlayer?)?.isPlaying == true }
        click(row.findViewById(R.id.rlVoiceSign))
        waitUntil { !(player.get(fragment) as MediaPlayer).isPlaying }
        assertFalse((player.get(fragment) as MediaPlayer).isPlaying)
        // The stopped player is let go when the next tap builds one; a failing clip leaves the row playable.
        val stopped = player.get(fragment) as MediaPlayer
        click(row.findViewById(R.id.rlVoiceSign))
        // The tap releases the stopped player, leaving it in END, and starts a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).state)
        waitUntil { (player.get(fragment) as MediaPlayer?)?.isPlaying == true }
        // After the error listener fires, a further tap still plays a clip.
        shadowOf(player.get(fragment) as MediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        click(row.findViewById(R.id.rlVoiceSign))
        waitUntil { (player.get(fragment) as MediaPlayer?)?.isPlaying == true }
    }

    @Test
    fun aVipSeesEveryPhotoInTheViewer() {
        signIn("13900000152") { sex = 1; vipMap["isVip"] = "1" }
        val her = backend().store.addUser("13900000153", null).apply { sex = 2; photos.addAll(listOf("a.jpg", "b.jpg")) }
        val activity = mainPage()
        val row = rowOf(activity.supportFragmentManager.fragments.filterIsInstance<HomeRecommendFragment>().single(), her)
        click(row.findViewById<RecyclerView>(R.id.recyc_image_view).row(1).findViewById(R.id.circle_image))
        // For a VIP the photo opens a dialog viewer instead of the VIP screen.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The list row of a woman, once the pages up to hers are loaded. */
    private fun rowOf(fragment: HomeRecommendFragment, her: User): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recy_viewFans)
        // The position is the woman's index among all women in store order, which assumes the list
        // follows that order.
        val position = backend().store.users.filter { it.sex == 2 }.indexOf(her)
        waitUntil { list.adapter!!.itemCount > 0 }
        while (list.adapter!!.itemCount <= position) {
            val loaded = list.adapter!!.itemCount
            // Each pull-up must raise the count before the loop checks again.
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout_atten).pullUp()
            waitUntil { list.adapter!!.itemCount > loaded }
        }
        return list.row(position)
    }
}
