/*
 * Robolectric tests of the one-key greeting flow, backed by the fake backend's oneKeyHi store. A
 * helper adds a greeting combination (text plus an optional image) owned by a user, with the
 * store's next id. The first test starts from the main page's greeting tab, opens the invite
 * dialog and waits for both its user list and its combination content to load. It then visits the
 * combination list and its setup screen, sends, and checks that one greeting per listed user was
 * stored. The second test checks that a cached selection whose group no longer exists is dropped;
 * the third covers the recommend-users dialog.
 */
package com.torteren.secondmoveliveproject.dialog.onekeyhi

import android.view.View
import androidx.fragment.app.FragmentActivity
import backend.OneKeyHiApi
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiGroupActivity
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiGroupSetActivity
import com.torteren.secondmoveliveproject.adapter.onekeyhi.OneKeyHiAddAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.UserSelectAdapter
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.databinding.OneKeyHiInviteBinding
import com.torteren.secondmoveliveproject.fragment.NearbyFragment
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.utils.storage.OneKeyHiGroupCache
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OneKeyHiInviteDialogTest {
    /**
     * A bare FragmentActivity to host dialogs that are built directly rather than reached through
     * the main page.
     */
    private fun host() = Robolectric.setupActivity(FragmentActivity::class.java)

    private fun group(user: backend.User, text: String, image: String? = null) = OneKeyHiApi.Group().apply {
        // Reads the store's counter and then advances it, so each group made here gets its own id.
        id = backend().store.oneKeyHi.nextId++
        userId = user.id
        txt = text
        this.image = image
        backend().store.oneKeyHi.groups.add(this)
    }

    @Test
    fun theMainPagesGreetingTabGreetsEveryListedUserWithTheFirstCombination() {
        (1..2).forEach { backend().store.addUser("1390000093$it", null) }
        val me = signIn("13900000930")
        group(me, "你好", "http://127.0.0.1/a.jpg")
        val page = mainPage()
        // The greeting tab is the one NearbyFragment whose arguments carry list_type 4; single()
        // fails if none or more than one match.
        val tab = page.supportFragmentManager.fragments.filterIsInstance<NearbyFragment>().single { it.arguments?.getInt("list_type") == 4 }
        val bar = tab.requireView().findViewById<View>(R.id.layoutOneKeyHi)
        assertEquals(View.VISIBLE, bar.visibility)
        click(bar.findViewById(R.id.btnOneKeyHi))
        // The binding is recovered from the send button's parent, the root view the dialog's
        // layout was inflated into.
        val binding = OneKeyHiInviteBinding.bind(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSend).parent as View)
        val users = binding.recyclerView.adapter as UserSelectAdapter
        // Both lists load asynchronously; two content items are expected for the single
        // combination created with both text and an image.
        waitUntil { users.getItems().isNotEmpty() && (binding.rvGroupContent.adapter as OneKeyHiAddAdapter).getItems().size == 2 }

        click(binding.ivMore)
        // The combination list is built from the intent the page just started, so it receives the
        // same extras the app passed.
        val groups = Robolectric.buildActivity(OneKeyHiGroupActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        click(groups.findViewById(R.id.btnBottom))
        assertEquals(OneKeyHiGroupSetActivity::class.java.name, shadowOf(groups).nextStartedActivity.component!!.className)
        click(binding.btnSend)
        // The dialog is dismissed once the send request completes, and only after that is the
        // toast checked.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast())
        val sent = backend().store.oneKeyHi.greetings.filter { it.from == me.tengxuncode }.map { it.to }
        // One greeting per listed user, in the same order as the list, all sent from my
        // tengxuncode.
        assertEquals(users.getItems().map { it.tengxuncode }, sent)
    }

    @Test
    fun aCachedCombinationThatIsGoneIsForgottenForTheFirstInTheList() {
        val me = signIn("13900000940")
        group(me, "还在")
        // No group in the store has id 99999, so the cached selection points at nothing.
        OneKeyHiGroupCache.saveSelectedGroup(OneKeyHiGroupBean().apply { id = 99999; txt = "已删除" })
        val dialog = OneKeyHiInviteDialog(host())
        waitUntil { dialog.adapter.getItems().isNotEmpty() }
        assertEquals("还在", dialog.adapter.getItems()[0].txt)
        // The stale cached selection is cleared, and the dialog shows the first group from the
        // store instead.
        assertNull(OneKeyHiGroupCache.getSelectedGroup())
    }

    @Test
    fun theRecommendDialogListsTheGivenUsersAndCloses() {
        val users = arrayListOf(RecommendHiUserBean().apply { nick = "甲" }, RecommendHiUserBean().apply { nick = "乙" })
        val dialog = RecommendHiUserDialog(host(), users)
        dialog.alertDialog.show()
        // Two given users produce two rows; nothing is fetched for this dialog.
        assertEquals(2, dialog.binding.recyclerView.adapter!!.itemCount)
        click(dialog.binding.ivClose)
        assertFalse(dialog.alertDialog.isShowing)
    }
}
