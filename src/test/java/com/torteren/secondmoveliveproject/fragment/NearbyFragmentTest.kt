/*
 * A Robolectric test of the nearby list as seen by a female user holding 15 diamonds. The list is
 * paged by pulling up until the second male user appears, and it never includes the viewer. A
 * beckon from a row marks that row and costs 10 diamonds. A second beckon, made with only 5
 * diamonds left, opens a dialog instead, and neither the balance nor the store's beckon records
 * change.
 */
package com.torteren.secondmoveliveproject.fragment

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.home.NearbyAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NearbyFragmentTest {

    @Test
    fun listsTheMenNearbyAndTheHeartMarksTheRowUntilTheBalanceRunsOut() {
        val me = signIn("13900000180") { sex = 2; diamonds = 15 }
        val store = backend().store
        val first = store.addUser("13900000181", null).apply { sex = 1 }
        val second = store.addUser("13900000182", null).apply { sex = 1 }
        val activity = mainPage()
        // The nearby tab is the NearbyFragment created without arguments, unlike the greeting tab,
        // which carries list_type.
        val view = activity.supportFragmentManager.fragments.filterIsInstance<NearbyFragment>().first { it.arguments == null }.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as NearbyAdapter
        waitUntil { adapter.list.isNotEmpty() }
        // Pulls up once per pass until the second user is listed; each wait requires the list to
        // grow, so the loop either ends or a wait fails.
        while (adapter.list.none { it.userid == second.id }) {
            val loaded = adapter.list.size
            view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).pullUp()
            waitUntil { adapter.list.size > loaded }
        }
        assertTrue(adapter.list.none { it.userid == me.id })
        // Taps the beckon button in the given user's row and returns that row's index.
        fun beckon(id: Int): Int = adapter.list.indexOfFirst { it.userid == id }.also { click(list.row(it).findViewById(R.id.tvBeckon)) }

        val marked = beckon(first.id)
        waitUntil { adapter.list[marked].isBeckoning == 1 }
        // 15 minus 10 for one beckon leaves 5.
        assertEquals(5, me.diamonds)

        beckon(second.id)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(5, me.diamonds)
        // Each store.beckons entry holds the sender id at index 0 and the receiver id at index 1;
        // no entry from me to the second user was added.
        assertTrue(store.beckons.none { it[0] == me.id && it[1] == second.id })
    }
}
