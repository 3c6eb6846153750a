/*
 * Signs in, opens the main page and reads the titles and fragments from the FragmentPagerAdapter
 * of its ViewPager. It checks which fragment class sits under each title, that every page is
 * resumed with a view, and that the first page is the one marked visible to the user.
 */
package com.torteren.secondmoveliveproject.activity

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.mine.HomeRecommendFragment
import com.torteren.secondmoveliveproject.activity.mine.HomeVideoFragment
import com.torteren.secondmoveliveproject.fragment.MatchListFragment
import com.torteren.secondmoveliveproject.fragment.NearbyFragment
import com.torteren.secondmoveliveproject.fragment.b.ContactTabFragment
import com.torteren.secondmoveliveproject.fragment.circle.CircleDetailListFragment
import com.torteren.secondmoveliveproject.fragment.circle.ParentTabFragment
import com.torteren.secondmoveliveproject.fragment.videowall.VideoWallFragment
import com.torteren.secondmoveliveproject.fragment.videowall.VideoWallFragment2
import com.torteren.secondmoveliveproject.fragment.voice.VoiceChatFragment
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensWithATabForEachTopLevelFragment() {
        signIn("13900000100")
        // mainPage pauses the choreographer and lets only a few frames run, because the video wall
        // animates endlessly.
        val activity = mainPage()
        val adapter = activity.findViewById<ViewPager>(R.id.viewPager).adapter as FragmentPagerAdapter
        // The titles become map keys, so two tabs with the same title would collapse into one
        // entry. For example, 附近 and 一键搭讪 are separate keys that both map to NearbyFragment. The
        // resumed check below only holds if getItem returns the fragments the pager already holds.
        val tabs = (0 until adapter.count).associate { adapter.getPageTitle(it).toString() to adapter.getItem(it) }
        // Map equality ignores order, so this pins the eleven titles and their classes but not the
        // tab order.
        assertEquals(mapOf("视频墙" to VideoWallFragment::class.java, "小视频" to VideoWallFragment2::class.java, "匹配" to MatchListFragment::class.java, "通讯录" to ContactTabFragment::class.java, "推荐" to HomeRecommendFragment::class.java, "动态" to HomeVideoFragment::class.java, "附近" to NearbyFragment::class.java, "一键搭讪" to NearbyFragment::class.java, "语音" to VoiceChatFragment::class.java, "看过的圈子" to CircleDetailListFragment::class.java, "圈子" to ParentTabFragment::class.java), tabs.mapValues { it.value.javaClass })
        assertTrue(tabs.values.all { it.isResumed && it.view != null })
        // associate builds a LinkedHashMap, so first() is the fragment at position 0 of the
        // adapter.
        assertTrue(tabs.values.first().userVisibleHint)
    }
}
