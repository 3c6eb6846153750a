/*
 * Robolectric tests of the one-key-hi combination list. Groups are seeded straight into the
 * store's oneKeyHi state, the activity is bound through OneKeyHiGroupBinding, and each test waits
 * for the list. One test enters edit mode, then selects and deletes a row. It then leaves edit
 * mode and taps a row, catching the EventBus post in onPicked. The other test checks the empty
 * state and that the bottom button opens the set-up screen.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.view.View
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.content
import com.torteren.secondmoveliveproject.databinding.OneKeyHiGroupBinding
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.tapRow
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OneKeyHiGroupActivityTest {
    /**
     * onPicked sets this only while the test instance is registered on the default EventBus.
     */
    private var picked: OneKeyHiGroupBean? = null

    @Subscribe
    fun onPicked(bean: OneKeyHiGroupBean) {
        picked = bean
    }

    private fun combination(user: backend.User, text: String) {
        val state = backend().store.oneKeyHi
        // Ids come from nextId, which is incremented after each use, so every seeded group gets
        // its own id.
        state.groups.add(backend.OneKeyHiApi.Group().apply { id = state.nextId++; userId = user.id; txt = text })
    }

    @Test
    fun listsTheCombinationsDeletesTheSelectedOneAndHandsOnAPick() {
        val user = signIn("13900000911")
        combination(user, "第一组")
        combination(user, "第二组")
        val activity = Robolectric.setupActivity(OneKeyHiGroupActivity::class.java)
        val binding = OneKeyHiGroupBinding.bind(content(activity))
        waitUntil { binding.recyclerView.adapter!!.itemCount == 2 }

        click(binding.tvEdit)
        assertEquals("完成", binding.tvEdit.text.toString())
        // In edit mode the bottom button stays disabled until a row is selected.
        assertFalse(binding.btnBottom.isEnabled)
        tapRow(binding.recyclerView, 0)
        assertTrue(binding.btnBottom.isEnabled)
        click(binding.btnBottom)
        waitUntil { binding.recyclerView.adapter!!.itemCount == 1 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Only the other group of this user is left in the store.
        assertEquals(listOf("第二组"), backend().store.oneKeyHi.groups.filter { it.userId == user.id }.map { it.txt })

        click(binding.tvEdit)
        assertEquals("搭讪组合配置", binding.btnBottom.text.toString())
        // Registration surrounds just the tap, so the pick must be posted during the tap for
        // picked to be set.
        EventBus.getDefault().register(this)
        tapRow(binding.recyclerView, 0)
        EventBus.getDefault().unregister(this)
        assertEquals("第二组", picked!!.txt)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noCombinationShowsTheEmptyStateAndTheButtonOpensTheSetUp() {
        signIn("13900000912")
        val activity = Robolectric.setupActivity(OneKeyHiGroupActivity::class.java)
        val binding = OneKeyHiGroupBinding.bind(content(activity))
        waitUntil { binding.stateLayout.visibility == View.VISIBLE }
        // With no groups the state layout shows and the list is hidden.
        assertEquals(View.GONE, binding.recyclerView.visibility)
        click(binding.btnBottom)
        assertEquals(OneKeyHiGroupSetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
