/*
 * A Robolectric test of the match list on the main page, using three rooms added to the fake
 * backend's store. Each room is joined through its row's join button. The test checks that
 * RoomManager switches to the joined room, that the room screen is started in a new task, and that
 * the user's membership moves from the previous room to the new one. A room removed from the store
 * after it was listed is refused with a toast, and the current room stays the same.
 */
package com.torteren.secondmoveliveproject.fragment

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import backend.MatchApi
import com.by.im.manager.RoomManager
import com.by.im.ui.SingleRoomActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.MatchListAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MatchListFragmentTest {

    @Test
    fun joiningARoomOpensItAndLeavesTheOneBefore() {
        val me = signIn("13900000120")
        val rooms = backend().store.rooms
        val first = MatchApi.Room(120, "一号房").also { rooms += it }
        val second = MatchApi.Room(121, "二号房").also { rooms += it }
        val closed = MatchApi.Room(122, "三号房").also { rooms += it }
        val activity = mainPage()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MatchListFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as MatchListAdapter
        // Waits until the last of the three rooms is listed, so its row exists before any tap.
        waitUntil { adapter.list.any { it.roomId == closed.roomId } }
        // Finds the room's row by id rather than by position, so the order in which the list shows
        // the rooms does not matter.
        fun join(room: MatchApi.Room) = click(list.row(adapter.list.indexOfFirst { it.roomId == room.roomId }).findViewById(R.id.tvJoin))

        join(first)
        waitUntil { RoomManager.getInstance().roomId == first.roomId }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SingleRoomActivity::class.java.name, opened.component!!.className)
        // The room screen is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(me.id in first.members())

        join(second)
        // The switch and the leave may complete at different times, so both are awaited in one
        // condition.
        waitUntil { RoomManager.getInstance().roomId == second.roomId && me.id !in first.members() }
        assertTrue(me.id in second.members())

        // The room is gone from the store but still shown in the list, so the join request meets a
        // room that no longer exists.
        rooms -= closed
        join(closed)
        waitUntil { ShadowToast.getTextOfLatestToast() == "房间已关闭" }
        assertEquals(second.roomId, RoomManager.getInstance().roomId)
    }
}
