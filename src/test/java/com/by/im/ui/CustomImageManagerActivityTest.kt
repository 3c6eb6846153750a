package com.by.im.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.passTime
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CustomImageManagerActivityTest {

    @Test
    fun addsAPickedImageAndDeletesTheSelectedOne() {
        val user = signIn("13900004301")
        val activity = Robolectric.setupActivity(CustomImageManagerActivity::class.java)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { grid.adapter!!.itemCount == 1 }

        passTime() // the picker ignores a tap that comes too soon after start
        tapRow(grid, 0)
        val file = File.createTempFile("sticker", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val media = LocalMedia().apply { realPath = file.path; width = 120; height = 80 }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        waitUntil { grid.adapter!!.itemCount == 2 }
        val stored = backend().store.im.customImages.single { it.userId == user.id }
        assertEquals(listOf(1, 120, 80), listOf(stored.type, stored.width, stored.height))

        // Delete is enabled only while an image is selected.
        val delete = activity.findViewById<TextView>(R.id.tvDelete)
        click(activity.findViewById(R.id.tvManage))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutDelete).visibility)
        assertFalse(delete.isEnabled)
        tapRow(grid, 1)
        assertTrue(delete.isEnabled)
        assertEquals("删除（1）", delete.text.toString())
        tapRow(grid, 1)
        assertFalse(delete.isEnabled)
        tapRow(grid, 1)
        click(delete)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm))
        waitUntil { grid.adapter!!.itemCount == 1 }
        assertTrue(backend().store.im.customImages.none { it.userId == user.id })
    }
}
