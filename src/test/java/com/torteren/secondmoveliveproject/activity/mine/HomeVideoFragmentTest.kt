/*
 * Robolectric tests of the home video fragment, driven through the backend store returned by
 * backend(). Each test signs a user in, seeds the store with users and dynamics, opens the main
 * page, and finds the fragment's list and refresh layout by id. The tests cover paging, where a
 * load-more must append one insertion range seen by an adapter observer, and which profile a row
 * opens. They also cover recovery when a load fails while the token is cleared, an answer that
 * arrives after the fragment is removed, the same-sex chat block, and that each row shows covers
 * from its own post.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Dynamic
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.idle
import com.torteren.secondmoveliveproject.pullDown
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.assertCoversOfTheirOwn
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.tapRow
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeVideoFragmentTest {

    @Test
    fun pagesThroughTheDynamicsAndARowOpensItsAuthorsProfile() {
        val me = signIn("13900000190")
        val store = backend().store
        val her = store.addUser("13900000191", null)
        // Her eleven dynamics plus my one make twelve, more than the first page of ten, so a
        // load-more has min(20, 12) = 12 rows to reach.
        repeat(11) { store.dynamics += Dynamic(her.id, "动态$it", listOf()) }
        store.dynamics += Dynamic(me.id, "我的动态", listOf())
        val activity = mainPage()
        val view = activity.supportFragmentManager.fragments.filterIsInstance<HomeVideoFragment>().single().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recy_viewFans)
        // The observer is registered only after the first ten rows are shown, so it records only
        // the load-more insertion.
        waitUntil { list.adapter!!.itemCount == 10 }
        val inserted = mutableListOf<Pair<Int, Int>>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        view.findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout_atten).pullUp()
        waitUntil { list.adapter!!.itemCount == minOf(20, store.dynamics.size) }
        // Load-more must notify one inserted range starting at position 10 rather than a full
        // change; with twelve dynamics that is (10, 2).
        assertEquals(listOf(10 to list.adapter!!.itemCount - 10), inserted)

        // Row 0 must be my dynamic, the one added last, so the profile opens as "self".
        tapRow(list, 0)
        val own = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivityCSSJ::class.java.name, own.component!!.className)
        assertEquals("self", own.getStringExtra("isSelfOrOther"))
        // Row 1 is hers, so the profile opens as "other" with her id as userid.
        tapRow(list, 1)
        val hers = shadowOf(activity).nextStartedActivity
        assertEquals("other", hers.getStringExtra("isSelfOrOther"))
        assertEquals(her.id.toString(), hers.getStringExtra("userid"))
    }

    @Test
    fun loadingMoreWithNoPageYetOrAfterAFailedPageLoadsThatPage() {
        val me = signIn("13900000195")
        val store = backend().store
        repeat(12) { store.dynamics += Dynamic(me.id, "动态$it", listOf()) }
        val token = me.token
        // With the token cleared the first load fails, which the test sees as the state layout
        // becoming visible.
        me.token = null
        val view = mainPage().supportFragmentManager.fragments.filterIsInstance<HomeVideoFragment>().single().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recy_viewFans)
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout_atten)
        val state = view.findViewById<View>(R.id.state_layout)
        waitUntil { state.visibility == View.VISIBLE }
        // This load-more comes before any page has loaded and still without a token, so it fails
        // as well.
        refresh.pullUp()
        me.token = token
        // With the token back, a refresh loads the first ten rows and hides the state layout
        // again.
        refresh.pullDown()
        waitUntil { list.adapter!!.itemCount == 10 && state.visibility == View.GONE }
        // The early pull left no "no more data" mark, which the refresh would not clear.
        assertFalse(SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(refresh))
        me.token = null
        // A load-more that fails after page one shows the state layout once more.
        refresh.pullUp()
        waitUntil { state.visibility == View.VISIBLE }
        me.token = token
        // Retrying must ask for the page that failed, the second, so the list grows to min(20, 12)
        // = 12 without skipping or repeating a page.
        refresh.pullUp()
        waitUntil { list.adapter!!.itemCount == minOf(20, store.dynamics.size) }
    }

    @Test
    fun anAnswerAfterTheListLeftItsPageIsDropped() {
        signIn("13900000196")
        // The store's lock is held while the page opens and the fragment is removed, so the list's
        // answer can only be handled after removal; the test relies on the backend taking the same
        // lock.
        synchronized(backend().store) {
            val activity = mainPage()
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<HomeVideoFragment>().single()
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }
        // Fifty rounds of idling with 20 ms sleeps, about a second, let the late answer arrive;
        // the test passes if handling it throws nothing.
        repeat(50) { idle(); Thread.sleep(20) }
    }

    @Test
    fun chatOpensOnlyWithTheOtherSex() {
        // The signed-in user and him share sex 1, while she has 2.
        signIn("13900000192") { sex = 1 }
        val store = backend().store
        val her = store.addUser("13900000193", null).apply { sex = 2 }
        val him = store.addUser("13900000194", null).apply { sex = 1 }
        store.dynamics += Dynamic(her.id, "她的动态", listOf())
        store.dynamics += Dynamic(him.id, "他的动态", listOf())
        val activity = mainPage()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<HomeVideoFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.recy_viewFans)
        waitUntil { list.adapter!!.itemCount > 1 }

        // Row 0 is his dynamic, the one added last, so the chat button shows the same-sex toast
        // and starts no activity.
        click(list.row(0).findViewById(R.id.iv_chat))
        assertEquals("同性之间,禁止交流~", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // Row 1 is hers, so chat opens with her tengxuncode as imId.
        click(list.row(1).findViewById(R.id.iv_chat))
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(her.tengxuncode, chat.getStringExtra("imId"))
    }

    @Test
    fun aRowShowsUpToThreeCoversOfItsOwnPost() {
        signIn("13900000195")
        val store = backend().store
        val her = store.addUser("13900000196", null)
        // Posts 0 to 3 carry 0, 1, 2 and 3 image URLs, so every count up to the three covers a row
        // shows is present.
        val posts = (0..3).map { n -> Dynamic(her.id, "图$n", List(n) { "http://127.0.0.1/$it.jpg" }) }
        store.dynamics += posts
        val view = mainPage().supportFragmentManager.fragments.filterIsInstance<HomeVideoFragment>().single().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recy_viewFans)
        waitUntil { list.adapter!!.itemCount >= 4 }
        assertCoversOfTheirOwn(list)
        // Reloaded with four images each, the rows that showed fewer show the first three.
        synchronized(store) { posts.forEach { it.message = "图4"; it.imageList.addAll(List(4 - it.imageList.size) { "http://127.0.0.1/x.jpg" }) } }
        // Post 0 gets four new URLs and post 3 one more, so every post ends with four images. The
        // refresh must rebind reused rows, and row 3 reading 图4 shows the new data is bound before
        // the covers are checked again.
        view.findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout_atten).pullDown()
        waitUntil { list.row(3).findViewById<TextView>(R.id.tv_message).text.toString() == "图4" }
        assertCoversOfTheirOwn(list)
    }
}
