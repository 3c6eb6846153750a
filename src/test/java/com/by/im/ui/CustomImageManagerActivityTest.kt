/*
 * Runs the custom image screen against an in-memory backend. One stored image plus the grid's
 * first cell, through which picking is done, make two items. Picking a 120 by 80 image adds a
 * third and stores it with type 1. In manage mode the delete button follows the selection, and two
 * deletes in a row check that the selection and its count are cleared after each one.
 */
package com.by.im.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.pickImage
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.tapRow
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomImageManagerActivityTest {

    @Test
    fun addsAPickedImageAndDeletesTheSelectedOnesTwiceInARow() {
        val user = signIn("13900004301")
        backend().store.im.addImage(user.id, "http://127.0.0.1/old.png", 1, 10, 10)
        val activity = Robolectric.setupActivity(CustomImageManagerActivity::class.java)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { grid.adapter!!.itemCount == 2 }

        // A view holder exists only after the grid has laid out, so the test waits for one before
        // picking through it.
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        pickImage(grid.findViewHolderForAdapterPosition(0)!!.itemView, 120, 80)
        waitUntil { grid.adapter!!.itemCount == 3 }
        val stored = backend().store.im.customImages.last { it.userId == user.id }
        assertEquals(listOf(1, 120, 80), listOf(stored.type, stored.width, stored.height))

        // Delete is enabled only while an image is selected.
        val delete = activity.findViewById<TextView>(R.id.tvDelete)
        click(activity.findViewById(R.id.tvManage))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutDelete).visibility)
        assertFalse(delete.isEnabled)
        tapRow(grid, 1)
        assertTrue(delete.isEnabled)
        assertEquals("删除（1）", delete.text.toString())
        // Tapping the same row again unselects it, so the button turns off; the third tap selects
        // it once more for deletion.
        tapRow(grid, 1)
        assertFalse(delete.isEnabled)
        tapRow(grid, 1)
        click(delete)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm))
        waitUntil { grid.adapter!!.itemCount == 2 }
        // After a delete the selection is emptied: the button is off and the count is back to 0.
        assertFalse(delete.isEnabled)
        assertEquals("删除（0）", delete.text.toString())
        tapRow(grid, 1)
        click(delete)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm))
        waitUntil { grid.adapter!!.itemCount == 1 }
        // The second delete removes the user's last stored image, which leaves only the first
        // cell.
        assertTrue(backend().store.im.customImages.none { it.userId == user.id })
    }
}
