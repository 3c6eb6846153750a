/*
 * A Robolectric test of the contacts tab, where the signed-in user follows one user and is
 * followed by another. The two ContactListFragment pages, keyed by their "type" argument, each
 * list exactly one contact. Tapping the second tab moves the pager to page 1, and a row in either
 * list starts ChatActivity with that contact's tengxuncode as "imId". After the tab's view is
 * rebuilt, the same list fragment instances are found under the new pager.
 */
package com.torteren.secondmoveliveproject.fragment.b

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.idle
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.rebuilt
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactTabFragmentTest {

    @Test
    fun bothTabsListTheirContactsAndARowOpensTheChat() {
        val me = signIn("13900000110")
        val store = backend().store
        val followed = store.addUser("13900000111", null)
        val fan = store.addUser("13900000112", null)
        store.follow(me, followed)
        store.follow(fan, me)
        val activity = mainPage()
        val lists = activity.supportFragmentManager.fragments.filterIsInstance<ContactListFragment>()
            .associateBy { it.requireArguments().getInt("type") }
        val rows = lists.mapValues { it.value.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        // One follow in each direction gives each list exactly one row.
        waitUntil { rows.values.all { it.adapter!!.itemCount == 1 } }

        val tab = activity.supportFragmentManager.fragments.filterIsInstance<ContactTabFragment>().single()
        click(tab.requireView().findViewById(R.id.tv2))
        assertEquals(1, tab.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem)
        // A tap on type 2's first row starts a chat with the fan.
        click(rows.getValue(2).row(0))
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(fan.tengxuncode, chat.getStringExtra("imId"))
        click(rows.getValue(1).row(0))
        assertEquals(followed.tengxuncode, shadowOf(activity).nextStartedActivity.getStringExtra("imId"))

        // The tab's view is built again: the same two lists, in its new pager.
        tab.rebuilt()
        idle()
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.itemCount)
        // Walks up each list's view parents to check that the new pager is an ancestor, so the
        // fragments kept from before are the ones now hosted by it.
        assertTrue(lists.values.all { list -> generateSequence(list.requireView().parent) { it.parent }.contains(pager) })
    }
}
