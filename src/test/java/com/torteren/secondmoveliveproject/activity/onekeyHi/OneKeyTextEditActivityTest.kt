/*
 * Drives the one-key greeting flow from end to end. The list screen's add button starts the text
 * editor for a result, and that request's intent is rebuilt into a real editor activity. The
 * editor's result is then fed back by hand so the list reloads from the test backend.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.app.Activity
import android.content.Intent
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.content
import com.torteren.secondmoveliveproject.databinding.ActivityOneKeyTextEditBinding
import com.torteren.secondmoveliveproject.databinding.OneKeyHiEditBinding
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OneKeyTextEditActivityTest {

    @Test
    fun aTextWrittenInTheEditorIsSavedAndListed() {
        val user = signIn("13900000921")
        val edit = Robolectric.buildActivity(OneKeyHiEditActivity::class.java, Intent().putExtra("select_menu", 0)).setup().get()
        val list = OneKeyHiEditBinding.bind(content(edit))
        click(list.tvAdd)
        val request = shadowOf(edit).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(OneKeyTextEditActivity::class.java, request.intent).setup().get()
        val binding = ActivityOneKeyTextEditBinding.bind(content(editor))

        // Input made only of whitespace counts as empty: save shows the fill-in toast and the
        // editor stays open.
        binding.etContent.setText("   ")
        click(binding.tvSave)
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        binding.etContent.setText("  你好，交个朋友吧！ ")
        // The counter uses the raw length with spaces: 2 leading + 9 characters + 1 trailing = 12
        // of 50. The stored content checked below is trimmed.
        assertEquals("12/50", binding.tvCount.text.toString())
        click(binding.tvSave)
        val result = shadowOf(editor)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        // Robolectric does not deliver activity results by itself. Passing back the original
        // request intent lets the list screen match the result to the request it made.
        shadowOf(edit).receiveResult(request.intent, result.resultCode, result.resultIntent)
        waitUntil { list.recyclerView.adapter!!.itemCount == 1 }
        // single fails unless this user owns exactly one saved item.
        val saved = backend().store.oneKeyHi.items.single { it.userId == user.id }
        assertEquals(1, saved.oneChatType)
        assertEquals("你好，交个朋友吧！", saved.content)
    }
}
