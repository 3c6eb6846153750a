/*
 * Robolectric tests of the circle tab's pages on the main page, driven by the fake backend's
 * circle store. File-level helpers find the page of a given type among the ParentTabFragment's
 * child fragments, get a page's recycler view, and read the next intent the main activity started.
 * Each test changes the store, rebuilds the pages concerned so they load from it again, and then
 * checks the names shown and the screens that rows start. It also checks how the lists reload on
 * CircleRefreshListEvent, CircleQuitEvent and DynamicEvent. The feed test further covers paging,
 * likes, back-to-top scrolling and a refresh made with a changed token.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleSearchActivity
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleManageAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleTabAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.idle
import com.torteren.secondmoveliveproject.event.DynamicEvent
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.rebuilt
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.tapRow
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The circle tab's page of type T on the main page. */
inline fun <reified T : Fragment> MainActivity.circleTab(): T {
    // Waits until a page of type T exists and has a view; the lookup after it uses single(), so
    // two pages of the same type would fail.
    waitUntil { supportFragmentManager.fragments.filterIsInstance<ParentTabFragment>().single().childFragmentManager.fragments.any { it is T && it.view != null } }
    return supportFragmentManager.fragments.filterIsInstance<ParentTabFragment>().single().childFragmentManager.fragments.filterIsInstance<T>().single()
}

/**
 * Defaults to the common list id; the feed's user and post lists are reached by passing their own
 * ids.
 */
fun Fragment.list(id: Int = R.id.recyclerView): RecyclerView = requireView().findViewById(id)

/** Where the last screen this activity started was asked to go, with its extras. */
fun started(activity: MainActivity): Intent = shadowOf(activity).nextStartedActivity

@RunWith(RobolectricTestRunner::class)
class CircleListsTest {
    /**
     * Each test changes this data directly, both to set up what the pages load and to change it
     * between steps.
     */
    private val circles = backend().store.circles

    /**
     * Reduces any of the three adapters to the names shown, with "+" standing for the create tile
     * so that tile's position can be asserted; the tab adapter has no create tile.
     */
    private fun names(list: RecyclerView) = when (val a = list.adapter) {
        is CircleListAdapter -> a.list.map { if (it.isCreate) "+" else it.minGroupName }
        is CircleManageAdapter -> a.list.map { if (it.isCreate) "+" else it.minGroupName }
        else -> (a as CircleTabAdapter).list.map { it.minGroupName }
    }

    /**
     * Reads SmartRefreshLayout's private mEnableLoadMore flag by reflection, telling whether the
     * list still allows loading another page.
     */
    private fun loadMore(layout: SmartRefreshLayout) =
        SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").apply { isAccessible = true }.getBoolean(layout)

    @Test
    fun aRecommendedCircleIsPickedAndJoinedAndTheJoinedGridReloads() {
        // Puts every circle already in the store into groupState 2 before the two below are
        // created; the recommended grid is then expected to list just those two.
        circles.circles.forEach { it.groupState = 2 }
        val me = signIn("13900000801")
        val owner = backend().store.addUser("13900000802", null)
        val open = circles.create(owner, "推荐一")
        circles.create(owner, "推荐二")
        val page = mainPage()
        page.circleTab<CircleRecommendFragment>().rebuilt()
        page.circleTab<CircleJoinFragment>().rebuilt()
        val grid = page.circleTab<CircleRecommendFragment>().list()
        waitUntil { names(grid) == listOf("推荐一", "推荐二") }
        val joinedGrid = page.circleTab<CircleJoinFragment>()
        // The user is in no circle yet, so the joined grid shows its empty view, and tapping that
        // view starts the search screen.
        waitUntil { joinedGrid.requireView().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        click(joinedGrid.requireView().findViewById(R.id.emptyView))
        assertEquals(CircleSearchActivity::class.java.name, started(page).component!!.className)

        assertFalse(grid.row(0).findViewById<View>(R.id.ivJoined) is TextView)
        // Selecting the first tile and then pressing the page's join button starts the join screen
        // with that circle's id as a string and its bean under "data".
        click(grid.row(0).findViewById(R.id.imgSettle))
        click(page.circleTab<CircleRecommendFragment>().requireView().findViewById(R.id.joinButton))
        val join = started(page)
        assertEquals(CircleJoinActivity::class.java.name, join.component!!.className)
        assertEquals(open.id.toString(), join.getStringExtra("circle_id"))
        assertEquals("推荐一", (join.getSerializableExtra("data") as CircleBean).minGroupName)

        // Joining through the store alone does not change the page; the posted event is what makes
        // the joined grid reload.
        circles.join(open, me, 1)
        EventBus.getDefault().post(CircleRefreshListEvent(open.id.toString()))
        waitUntil { names(joinedGrid.list()) == listOf("推荐一") }
        assertEquals(View.GONE, joinedGrid.requireView().findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun joinedAndOwnedListsShowTheirCirclesAndReloadOnTheirOwnQuitEvents() {
        val me = signIn("13900000803")
        val owner = backend().store.addUser("13900000804", null)
        val joined = circles.create(owner, "加入的").also { circles.join(it, me, 1) }
        val mine = circles.create(me, "自己的")
        val page = mainPage()
        page.circleTab<JoinedCircleFragment>().rebuilt()
        page.circleTab<OwnedCircleFragment>().rebuilt()
        page.circleTab<CircleGridFragment>().rebuilt()
        val joinedList = page.circleTab<JoinedCircleFragment>().list()
        val ownedList = page.circleTab<OwnedCircleFragment>().list()
        val myGrid = page.circleTab<CircleGridFragment>().list()
        // The joined and owned lists end with a "+" create tile, and the grid of my circles shows
        // the owned circle too.
        waitUntil { names(joinedList) == listOf("加入的", "+") && names(ownedList) == listOf("自己的", "+") && names(myGrid) == listOf("自己的", "+") }

        assertFalse(joinedList.row(0).findViewById<View>(R.id.ivJoined) is TextView)
        tapRow(joinedList, 0)
        val detail = started(page)
        assertEquals(CircleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(joined.id.toString(), detail.getStringExtra("circle_id"))
        assertEquals(joined.id, (detail.getSerializableExtra("data") as CircleBean).id)
        // Row 1 of the owned list is the create tile, which starts the create screen.
        click(ownedList.row(1).findViewById(R.id.flLayoutCircleEmpty))
        assertEquals(CircleCreateActivity::class.java.name, started(page).component!!.className)

        joined.members.remove(me.id)
        circles.circles.remove(mine)
        // A quit event with false reloads only the joined list; the owned list still shows "自己的"
        // even though it was already removed from the store. With true, the owned list and my grid
        // reload.
        EventBus.getDefault().post(CircleQuitEvent(joined.id, false))
        waitUntil { names(joinedList) == listOf("+") }
        assertEquals(listOf("自己的", "+"), names(ownedList))
        EventBus.getDefault().post(CircleQuitEvent(mine.id, true))
        waitUntil { names(ownedList) == listOf("+") && names(myGrid) == listOf("+") }
    }

    @Test
    fun joinedListPagesByTwentyBeforeTheCreateTile() {
        val me = signIn("13900000805")
        val owner = backend().store.addUser("13900000806", null)
        // 21 joined circles: the first load shows 20 plus "+", 21 names, and load more stays
        // enabled.
        repeat(21) { circles.join(circles.create(owner, "圈$it"), me, 1) }
        val fragment = mainPage().circleTab<JoinedCircleFragment>()
        val refresh = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitUntil { names(fragment.list()).size == 21 }
        assertTrue(loadMore(refresh))
        refresh.pullUp()
        // The second page adds one circle, making 22 names, with "+" kept last after 圈19 and 圈20;
        // the short page turns load more off.
        waitUntil { names(fragment.list()).size == 22 }
        assertEquals(listOf("圈19", "圈20", "+"), names(fragment.list()).takeLast(3))
        assertTrue(!loadMore(refresh))
    }

    @Test
    fun feedShowsUsersAndPostsByPageAndFollowsLikesAndPostEvents() {
        // Clears the posts so only the 11 created below exist.
        circles.dynamics.clear()
        val me = signIn("13900000807")
        val owner = backend().store.addUser("13900000808", null).apply { nick = "圈主" }
        val circle = circles.create(owner, "动态圈")
        val posts = (1..11).map { circles.post(circle, owner, "全部", "帖子$it", "0") }
        val feed = mainPage().run { circleTab<DynamicFeedFragment>().rebuilt() }
        val page = feed.requireActivity() as MainActivity
        val users = feed.list(R.id.userRecycler)
        val list = feed.list(R.id.dynamicRecycler)
        val adapter = list.adapter as DynamicAdapter
        // The first page holds 10 posts, newest first, so 帖子11 is at index 0; the pull-up adds the
        // eleventh, 帖子1, at index 10.
        waitUntil { adapter.itemCount == 10 && users.adapter!!.itemCount > 0 }
        assertEquals("帖子11", adapter.getList()[0].content)
        feed.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).pullUp()
        waitUntil { adapter.itemCount == 11 }
        assertEquals("帖子1", adapter.getList()[10].content)

        // The circle label on a post starts the join screen for its circle; the row itself starts
        // the details screen for posts[10], which is 帖子11.
        click(list.row(0).findViewById(R.id.tvCircle))
        val join = started(page)
        assertEquals(CircleJoinActivity::class.java.name, join.component!!.className)
        assertEquals(circle.id.toString(), join.getStringExtra("circle_id"))
        click(list.row(0))
        val details = started(page)
        assertEquals(DynamicDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(posts[10].id.toString(), details.getStringExtra("dongtaiId"))

        click(list.row(0).findViewById(R.id.tvLike))
        // Liking takes the count from 0 to 1 and sets dzstate 1, and the store records me in the
        // post's lauds.
        waitUntil { adapter.getList()[0].givenum == 1 && adapter.getList()[0].dzstate == 1 }
        assertTrue(me.id in posts[10].lauds)

        // The event targets posts[9], 帖子10, shown at index 1. With false, its counts are updated
        // in place; with true, it is removed, leaving 10 items with 帖子9 moving up to index 1.
        val changed = FindDynamicBean().apply { id = posts[9].id; commentnum = 4; givenum = 2; dzstate = 1 }
        EventBus.getDefault().post(DynamicEvent(false, changed))
        assertEquals(4, adapter.getList()[1].commentnum)
        EventBus.getDefault().post(DynamicEvent(true, changed))
        assertEquals(10, adapter.itemCount)
        assertEquals("帖子9", adapter.getList()[1].content)

        val scroll = feed.requireView().findViewById<NestedScrollView>(R.id.nsView)
        // After a 600 px scroll the back-to-top button is visible, and tapping it returns the
        // scroll to 0.
        scroll.scrollTo(0, 600)
        idle()
        assertEquals(View.VISIBLE, feed.requireView().findViewById<View>(R.id.tvBackToTop).visibility)
        click(feed.requireView().findViewById(R.id.tvBackToTop))
        assertEquals(0, scroll.scrollY)

        // A changed token is set before refreshing; the layout must still go through Refreshing
        // and come back to None.
        me.token = "过期"
        val refresh = feed.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)
        synchronized(backend().store) { // the answer waits until the layout is seen refreshing
            assertTrue(refresh.autoRefresh())
            waitUntil { refresh.state == RefreshState.Refreshing }
        }
        // Leaving the synchronized block lets the backend answer, after which the layout must
        // settle back to its idle state.
        waitUntil { refresh.state == RefreshState.None }
    }
}
