/*
 * Exercises the image grid adapter with two images and an add tile. The caller supplies the add,
 * open and delete behaviour as listeners, just as a screen would. Cells are read straight from
 * getView to check which image each position maps to, before and after the grid becomes full.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.View
import android.widget.GridView
import com.luck.picture.lib.entity.LocalMedia
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.mine.auth.CarAuthActivity
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.lookimage.ImageViewerBuilder
import com.torteren.secondmoveliveproject.lookimage.bean.ImageViewInfo
import com.torteren.secondmoveliveproject.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ArticleImageAdapterTest {

    @Test
    fun theGridAddsOpensTheViewerOnAnImageAndRemovesOne() {
        signIn("13900001701")
        val activity = Robolectric.setupActivity(CarAuthActivity::class.java)
        val images = arrayListOf(LocalMedia().apply { path = "http://127.0.0.1/a.jpg" }, LocalMedia().apply { path = "http://127.0.0.1/b.jpg" })
        val adapter = ArticleImageAdapter(activity, images, 0)
        var adds = 0
        var opened = -1
        // As a caller would: the add tile picks more, an image opens the viewer, its cross removes it.
        adapter.setAddClickListener { adds++ }
        adapter.setImageClickListener { i ->
            opened = i
            ImageViewerBuilder.with(activity).addImage(ImageViewInfo().apply { url = images[i].path }).setPosition(0).start()
        }
        adapter.setDeleteListener { i -> images.removeAt(i); adapter.notifyDataSetChanged() }
        // getView needs a parent to inflate into. The GridView only supplies that parent and is
        // never laid out.
        val grid = GridView(activity).apply { this.adapter = adapter }
        fun cell(position: Int) = adapter.getView(position, null, grid)

        // Two images plus the leading add tile give a count of 3, and the add cell hides its
        // delete cross.
        assertEquals(3, adapter.count)
        assertEquals(View.GONE, cell(0).findViewById<View>(R.id.iv_delet).visibility)
        click(cell(0).findViewById(R.id.img))
        assertEquals(1, adds)
        // With the add tile at position 0, position p shows image p - 1, so cell 2 opens image 1
        // (b.jpg).
        click(cell(2).findViewById(R.id.img))
        assertEquals(1, opened)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivImage) != null)
        // Deleting from cell 2 removes image 1. That leaves only a.jpg, so the count is 1 image +
        // 1 add tile = 2.
        click(cell(2).findViewById(R.id.iv_delet))
        assertEquals(listOf("http://127.0.0.1/a.jpg"), images.map { it.path })
        assertEquals(2, adapter.count)

        // Full, the grid has no add tile: positions are the images themselves.
        adapter.setMaxCount(1)
        // At a maximum of 1 the add tile is dropped, so the count equals the single image and cell
        // 0's cross removes it.
        assertEquals(1, adapter.count)
        click(cell(0).findViewById(R.id.iv_delet))
        assertTrue(images.isEmpty())
    }
}
