/*
 * Robolectric tests that drive the voice greeting screen on the main page against the backend
 * helpers' store. Each test signs in a user, grants the record permission, finds the single
 * VoiceChatFragment and clicks through its record dialog, with passTime between the two taps on
 * the record button. The first test checks three things: a four-second clip is uploaded, saved and
 * listed as the fifth; the add button then opens no dialog; and tapping a row removes a clip. The
 * second checks that a two-second clip is refused with a toast and leaves nothing stored.
 */
package com.torteren.secondmoveliveproject.fragment.voice

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.onekeyhi.VoiceAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.fragment.RecordAudioDialogFragment
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.passTime
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.tapRow
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VoiceChatFragmentTest {

    @Test
    fun recordsAClipThatIsUploadedAndListedUpToFiveAndDeletesOne() {
        val me = signIn("13900000200")
        val clips = backend().store.oneKeyHi
        // Four clips are seeded for this user, so the one recorded below makes five, the count at
        // which the label reads 5/5 and adding is closed.
        repeat(4) { clips.addItem(me, 2, backend().fileUrl("old$it.mp3"), 5) }
        // Granted on the application's shadow so the app finds the record permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val fragment = mainPage().supportFragmentManager.fragments.filterIsInstance<VoiceChatFragment>().single()
        val add = fragment.requireView().findViewById<TextView>(R.id.tvAdd)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as VoiceAdapter
        // Waits for the four seeded clips to load first, so that the size of five awaited below
        // comes from the new clip.
        waitUntil { adapter.items.size == 4 }

        click(add)
        val recorder = fragment.childFragmentManager.findFragmentByTag("RecordAudioDialogFragment") as RecordAudioDialogFragment
        click(recorder.requireView().findViewById(R.id.tvRecord))
        // The 4000 ms between the start and stop taps should be saved as voiceSize 4, which the
        // lookup below relies on.
        passTime(4000)
        click(recorder.requireView().findViewById(R.id.tvRecord))
        waitUntil { adapter.items.size == 5 }
        assertEquals("添加语音搭讪语（5/5）", add.text.toString())
        val clip = clips.items.single { it.userId == me.id && it.voiceSize == 4 }
        // The clip's content must end with a key of the stored files, which shows that the
        // recording went through the upload and its address was saved.
        assertTrue(backend().store.files.keys.any { clip.content.endsWith(it) })

        click(add)
        // With five clips, a tap on add opens no record dialog.
        assertNull(fragment.childFragmentManager.findFragmentByTag("RecordAudioDialogFragment"))

        // Tapping row 0 removes that clip, so the store must again hold four for this user.
        tapRow(list, 0)
        waitUntil { adapter.items.size == 4 }
        assertEquals(4, clips.items.count { it.userId == me.id })
    }

    @Test
    fun aClipShorterThanThreeSecondsIsDropped() {
        val me = signIn("13900000201")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val fragment = mainPage().supportFragmentManager.fragments.filterIsInstance<VoiceChatFragment>().single()
        click(fragment.requireView().findViewById(R.id.tvAdd))
        val recorder = fragment.childFragmentManager.findFragmentByTag("RecordAudioDialogFragment") as RecordAudioDialogFragment
        click(recorder.requireView().findViewById(R.id.tvRecord))
        // Two seconds is under the three-second minimum this test names.
        passTime(2000)
        click(recorder.requireView().findViewById(R.id.tvRecord))
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast())
        // After a clip that is too short, the dialog stays open and nothing reaches the store.
        assertTrue(recorder.isAdded)
        assertTrue(backend().store.oneKeyHi.items.none { it.userId == me.id })
    }
}
