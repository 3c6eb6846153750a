/*
 * Robolectric tests of the three-step set-up of a one-key-hi combination, with text, voice and
 * image lists. Items are seeded with addItem, whose second argument chooses the step an item
 * appears in. The user taps tvNext with a row picked, tvSkip to pass a step, or tvPrev to go back.
 * The last step saves a group in the store and finishes. The tests check that a skipped step
 * leaves its part null, that a save with nothing picked is refused, that an empty step shows its
 * list after a resume, and that a list answering late stays in its own step.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.view.View
import com.torteren.secondmoveliveproject.adapter.onekeyhi.TextAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.content
import com.torteren.secondmoveliveproject.databinding.ActivityOneKeyHiGroupSetBinding
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.idle
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.tapRow
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OneKeyHiGroupSetActivityTest {

    @Test
    fun picksATextSkipsTheVoiceAndSavesTheImageAsACombination() {
        val user = signIn("13900000901")
        val state = backend().store.oneKeyHi
        val text = state.addItem(user, 1, "你好呀", 0)
        state.addItem(user, 2, "http://127.0.0.1/v.mp3", 12)
        val image = state.addItem(user, 3, "http://127.0.0.1/a.jpg", 0)
        val activity = Robolectric.setupActivity(OneKeyHiGroupSetActivity::class.java)
        val binding = ActivityOneKeyHiGroupSetBinding.bind(content(activity))
        waitUntil { binding.rvText.adapter!!.itemCount == 1 }

        // With nothing picked, tvNext is refused with a toast.
        click(binding.tvNext)
        assertEquals("请选择内容", ShadowToast.getTextOfLatestToast())
        tapRow(binding.rvText, 0)
        click(binding.tvNext)
        waitUntil { binding.rvVoice.adapter!!.itemCount == 1 }
        // Moving on to the voice step hides the text list.
        assertEquals(View.GONE, binding.rvText.visibility)
        click(binding.tvSkip)
        waitUntil { binding.rvImage.adapter!!.itemCount == 1 }
        // On the last step tvNext reads 完成 and saves.
        assertEquals("完成", binding.tvNext.text.toString())
        tapRow(binding.rvImage, 0)
        click(binding.tvNext)

        waitUntil { activity.isFinishing }
        val group = state.groups.single { it.userId == user.id }
        assertEquals(text.content, group.txt)
        assertEquals(image.content, group.image)
        // The skipped voice step leaves group.voice null.
        assertNull(group.voice)
    }

    @Test
    fun nothingPickedSavesNothingAndAnEmptyStepShowsItsListOnceFilled() {
        val user = signIn("13900000902")
        // buildActivity keeps the controller, so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(OneKeyHiGroupSetActivity::class.java).setup()
        val binding = ActivityOneKeyHiGroupSetBinding.bind(content(controller.get()))
        waitUntil { binding.layoutEmpty.visibility == View.VISIBLE }
        assertEquals(View.GONE, binding.rvText.visibility)

        backend().store.oneKeyHi.addItem(user, 1, "晚上好", 0)
        // Pausing and resuming loads the step's list again, and now it has the new text, so the
        // list replaces the empty layout.
        controller.pause().resume()
        waitUntil { binding.rvText.visibility == View.VISIBLE }
        assertEquals(View.GONE, binding.layoutEmpty.visibility)

        click(binding.tvSkip)
        click(binding.tvSkip)
        click(binding.tvSkip)
        // Skipping all three steps with nothing picked tries to save, and idle lets that attempt
        // end in the refusal toast, with no group stored.
        idle()
        assertEquals("请选择搭讪组合", ShadowToast.getTextOfLatestToast())
        assertTrue(backend().store.oneKeyHi.groups.none { it.txt == "晚上好" })
    }

    @Test
    fun aStepsListThatAnswersAfterTheUserMovedOnStaysInItsOwnStep() {
        val user = signIn("13900000903")
        backend().store.oneKeyHi.addItem(user, 1, "早安", 0)
        backend().store.oneKeyHi.addItem(user, 2, "http://127.0.0.1/v.mp3", 12)
        val binding = ActivityOneKeyHiGroupSetBinding.bind(content(Robolectric.setupActivity(OneKeyHiGroupSetActivity::class.java)))
        waitUntil { binding.rvText.adapter!!.itemCount == 1 }
        // Skip and prev are tapped while the store is locked, so the voice list asked for by skip
        // answers after the user is back on text, and it must not replace the text list.
        tapBeforeTheAnswers(binding.tvSkip, binding.tvPrev)
        assertEquals(listOf("早安"), (binding.rvText.adapter as TextAdapter).items.map { it.content })
        click(binding.tvSkip)
        waitUntil { binding.rvVoice.adapter!!.itemCount == 1 }

        // An empty list asked for the next step, too, leaves the step the user went back to.
        backend().store.oneKeyHi.addItem(signIn("13900000904"), 1, "午安", 0)
        val second = ActivityOneKeyHiGroupSetBinding.bind(content(Robolectric.setupActivity(OneKeyHiGroupSetActivity::class.java)))
        waitUntil { second.rvText.adapter!!.itemCount == 1 }
        tapRow(second.rvText, 0)
        tapBeforeTheAnswers(second.tvNext, second.tvPrev)
        assertEquals(listOf("午安"), (second.rvText.adapter as TextAdapter).items.map { it.content })
        // The empty layout of the next step must not show over the text step.
        assertEquals(View.GONE, second.layoutEmpty.visibility)
    }

    /** Taps the views while the backend holds the lists they ask for, then lets the answers come. */
    private fun tapBeforeTheAnswers(vararg views: View) {
        synchronized(backend().store) { views.forEach { click(it) } }
        // The 500 ms sleep gives the held requests time to be answered after the lock is released,
        // and idle() is then called so their answers reach the views before the checks.
        Thread.sleep(500)
        idle()
    }
}
