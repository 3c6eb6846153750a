/*
 * Drives the circle search screen under Robolectric against the in-process backend store. It first
 * creates a signed-in user and a circle owned by a second user, then starts the screen and feeds
 * queries through the local `search` helper, which types into the box and taps the search button.
 * Results arrive asynchronously, so each query is followed by a wait on the adapter's list, the
 * empty-state view or the next started activity. Started intents are consumed with
 * `nextStartedActivity`, so each profile check reads only the intent its own query produced.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.tapRow
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CircleSearchActivityTest {

    @Test
    fun aKeywordFindsTheCircleOrOpensTheUserAndNothingFoundShowsTheEmptyState() {
        val me = signIn("13900000811")
        val owner = backend().store.addUser("13900000812", null)
        val circle = backend().store.circles.create(owner, "搜索圈")
        val activity = Robolectric.setupActivity(CircleSearchActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as CircleListAdapter
        val empty = activity.findViewById<View>(R.id.state_layout)
        fun search(text: String) {
            activity.findViewById<EditText>(R.id.etSearch).setText(text)
            click(activity.findViewById(R.id.tvSearch))
        }
        // Before any query has run, the empty-state layout is already visible.
        assertEquals(View.VISIBLE, empty.visibility)

        // The short id is padded with spaces, so a single hit here shows that the query is trimmed
        // before matching.
        search("  ${circle.shortId} ")
        waitUntil { adapter.list.size == 1 }
        assertEquals("搜索圈", adapter.list[0].minGroupName)
        assertEquals(View.GONE, empty.visibility)

        // There is no wait here: a blank query empties the list and shows the empty state before
        // the click returns.
        search("   ")
        assertEquals(listOf(0, View.VISIBLE), listOf(adapter.list.size, empty.visibility))

        search("没有这个圈")
        waitUntil { adapter.list.isEmpty() && empty.visibility == View.VISIBLE }
        // A text that matches no circle opens no profile. `nextStartedActivity` is null because
        // the earlier searches started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        // A user code opens that user's profile instead of listing circles. For another user the
        // intent carries the numeric id as a string and the mode "other".
        search(owner.usercode)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivityCSSJ::class.java.name, profile.component!!.className)
        assertEquals(owner.id.toString(), profile.getStringExtra("userid"))
        assertEquals("other", profile.getStringExtra("isSelfOrOther"))
        // Searching the signed-in user's own code opens the profile in "self" mode with no user id
        // extra.
        search(me.usercode)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val self = shadowOf(activity).nextStartedActivity
        assertEquals("self", self.getStringExtra("isSelfOrOther"))
        assertNull(self.getStringExtra("userid"))

        // The bare id lists the circle again. `isFinishing` is checked as false first, so the
        // `true` after the tap shows that opening the join screen is what finishes the search
        // screen.
        search(circle.shortId.toString())
        waitUntil { adapter.list.size == 1 }
        assertFalse(activity.isFinishing)
        tapRow(list, 0)
        val join = shadowOf(activity).nextStartedActivity
        assertEquals(CircleJoinActivity::class.java.name, join.component!!.className)
        assertEquals(circle.id.toString(), join.getStringExtra("circle_id"))
        assertTrue(activity.isFinishing)
    }
}
