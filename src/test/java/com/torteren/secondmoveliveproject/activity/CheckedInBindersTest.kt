/*
 * Checks that two activities bind their view fields to the views of their layout and clear those
 * fields when destroyed. The backpack screen is only opened and destroyed. The older profile
 * screen is driven through follow, chat, friend settings and back before being destroyed. Every
 * lifecycle step runs through a Robolectric controller, so destroy can be reached in order and the
 * fields read afterwards.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.dongtai.FriendsSetingActivityCSSJ
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckedInBindersTest {

    @Test
    fun theBackpackBindsItsViewsAndUnbindsThemOnDestroy() {
        // The account has to be signed in before setup, so that the screen's first requests carry
        // a known token.
        signIn("13900001801")
        val controller = Robolectric.buildActivity(MyBackpackActivity::class.java).setup()
        val activity = controller.get()
        // assertSame checks identity: the field must hold the very view the layout inflated, not
        // an equal one.
        assertSame(activity.findViewById(R.id.recyview_backpack), activity.recyview_backpack)
        assertSame(activity.findViewById(R.id.smartrefreshlayout), activity.smartrefreshlayout)
        assertEquals(View.VISIBLE, activity.stateLayout.visibility)
        // Destroy is reached through pause and stop, the order a real lifecycle takes; the
        // assertions below read the fields after it.
        controller.pause().stop().destroy()
        assertNull(activity.recyview_backpack)
        assertNull(activity.stateLayout)
    }

    @Test
    fun theOlderProfileFollowsChatsAndGoesBackAsTheProfileDoesThenUnbinds() {
        // The two accounts differ in sex, so the chat tap below is expected to open ChatActivity.
        // PersonalDetailsActivityCSSJTest shows that a same-sex pair is refused.
        val me = signIn("13900001802") { sex = 1 }
        val other = backend().store.addUser("13900001803", null).apply { sex = 2; nick = "小青" }
        val controller = Robolectric.buildActivity(PersonalDetailsActivityBackup::class.java,
            Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivityBackup::class.java)
                .putExtra("userid", "" + other.id).putExtra("isSelfOrOther", "other")).setup()
        val activity = controller.get()
        assertSame(activity.findViewById(R.id.tvmeilisize), activity.tvMeili)
        // Waits until the profile request has been answered and its nick shown.
        waitUntil { activity.heard_text.text.toString() == "小青" }
        assertEquals(View.GONE, activity.rl_myself.visibility)

        click(activity.tv_guanzhuBtn)
        waitUntil { activity.tv_guanzhuBtn.text.toString() == "已关注" }
        // follows is keyed by the follower's id; this reads it directly after the button text
        // changed.
        assertTrue(backend().store.follows[me.id]!!.contains(other.id))
        click(activity.findViewById(R.id.tv_chat))
        // nextStartedActivity removes the intent it returns, so the next call below sees only the
        // settings intent.
        assertEquals(ChatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(activity.rl_other)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(FriendsSetingActivityCSSJ::class.java.name, settings.component!!.className)
        assertEquals("小青", settings.getStringExtra("nick"))

        // The view is kept in a local before destroy, because the activity's own fields are
        // expected to be null afterwards.
        val back = activity.findViewById<View>(R.id.rl_back_white)
        click(back)
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        assertNull(activity.heard_text)
        // The back view's click listener must have been removed on destroy as well.
        assertFalse(back.hasOnClickListeners())
    }
}
