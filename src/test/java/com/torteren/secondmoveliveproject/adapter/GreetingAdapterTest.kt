/*
 * Checks the greeting slot list. Each slot's type decides which of the text label, image, audio
 * and delete views its row shows. Edits and picture requests are posted on the default EventBus,
 * where the Host subscriber redraws on an edit and keeps a picture request. The test edits a text
 * slot, asks for a picture on the empty slot, and then deletes a slot.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.mine.auth.CarAuthActivity
import com.torteren.secondmoveliveproject.bean.GreetingBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.signIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GreetingAdapterTest {
    /** The screen holding the list: an edited slot redraws, a picture or clip request is kept. */
    class Host(private val adapter: GreetingAdapter) {
        /**
         * Beans flagged as picture requests, in the order they arrived.
         */
        val requests = mutableListOf<GreetingBean>()

        @Subscribe
        fun onGreeting(bean: GreetingBean) {
            if (bean.isOpenPic) requests.add(bean) else adapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds a slot of the given type whose content is either text or a media URL.
     */
    private fun slot(type: Int, content: String?) = GreetingBean().apply { sayType = type; this.content = content }

    @Test
    fun showsTheSlotsEditsATextAndAsksForAPicture() {
        signIn("13900001702")
        val activity = Robolectric.setupActivity(CarAuthActivity::class.java)
        val adapter = GreetingAdapter(activity, arrayListOf(slot(1, "你好"), slot(2, "http://127.0.0.1/hi.jpg"), slot(3, "http://127.0.0.1/hi.mp3"), GreetingBean()))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        val host = Host(adapter).also { EventBus.getDefault().register(it) }
        // Flags come in this order: text label, image, audio, delete cross.
        fun shown(position: Int) = listOf(R.id.tv_add, R.id.iv_image, R.id.iv_audio, R.id.iv_del)
            .map { list.row(position).findViewById<View>(it).visibility == View.VISIBLE }

        assertEquals("你好", list.row(0).findViewById<TextView>(R.id.tv_add).text.toString())
        assertEquals(listOf(true, false, false, true), shown(0))
        assertEquals(listOf(false, true, false, true), shown(1))
        assertEquals(listOf(false, false, true, true), shown(2))
        // The fourth bean has no type and no content, so it is the empty slot. Only its label
        // shows, carrying the add placeholder checked below.
        assertEquals(listOf(true, false, false, false), shown(3))
        assertEquals("点击添加", list.row(3).findViewById<TextView>(R.id.tv_add).text.toString())

        click(list.row(0))
        val edit = ShadowDialog.getLatestDialog()
        assertEquals("你好", edit.findViewById<EditText>(R.id.etContent).text.toString())
        edit.findViewById<EditText>(R.id.etContent).setText("早上好")
        // Confirming writes the new text into slot 0, which is read back from the rebound row.
        click(edit.findViewById(R.id.tvConfirm))
        assertEquals("早上好", list.row(0).findViewById<TextView>(R.id.tv_add).text.toString())

        click(list.row(3))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvImage))
        // Choosing image on the empty slot posts a request for slot index 3 with sayType 2, the
        // same type as the image row at position 1.
        assertEquals(listOf(3 to 2), host.requests.map { it.index to it.sayType })
        assertTrue(host.requests.single().isOpenPic)

        // Deleting clears slot 0 instead of removing it: the list keeps 4 entries and row 0
        // becomes an empty slot.
        click(list.row(0).findViewById(R.id.iv_del))
        assertEquals(4, adapter.list.size)
        assertEquals(listOf(true, false, false, false), shown(0))
        // The default EventBus is shared across the process, so the host is unregistered to stop
        // it from receiving beans after this test.
        EventBus.getDefault().unregister(host)
    }
}
