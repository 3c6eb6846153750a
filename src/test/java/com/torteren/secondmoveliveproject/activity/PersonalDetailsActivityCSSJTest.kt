/*
 * Tests the profile screen for another user and for the signed-in user. Each test puts accounts
 * and dynamics into the backend's store, opens PersonalDetailsActivityCSSJ with a userid and an
 * isSelfOrOther extra, and waits on the main thread until the screen shows what the backend
 * answered. It then taps buttons and reads the intents Robolectric recorded, the toasts, the
 * drawables and the windows. Backend state is changed only under the store's lock, because
 * requests are served off the main thread.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Dynamic
import backend.User
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.dongtai.FriendsSetingActivityCSSJ
import com.torteren.secondmoveliveproject.activity.login.LoginActivityCSSJ
import com.torteren.secondmoveliveproject.activity.mine.EditDataActivityCSSJ
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.assertCoversOfTheirOwn
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PersonalDetailsActivityCSSJTest {

    /**
     * The text colour a tag has when the signed-in user is not a VIP. toInt() is needed because
     * this hex literal is a Long outside Int range.
     */
    private val PLAIN_TAG = 0xFF666666.toInt()

    /**
     * Adds an account on the backend only; unlike signIn, it gets no token or local row on this
     * device.
     */
    private fun otherUser(phone: String, configure: User.() -> Unit = {}) = backend().store.addUser(phone, null).apply(configure)

    /**
     * setup runs create, start and resume, so the screen has sent its first requests when this
     * returns.
     */
    private fun open(extras: Intent.() -> Unit): PersonalDetailsActivityCSSJ {
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivityCSSJ::class.java).apply(extras)
        return Robolectric.buildActivity(PersonalDetailsActivityCSSJ::class.java, intent).setup().get()
    }

    private fun openOther(user: User) = open { putExtra("userid", "" + user.id); putExtra("isSelfOrOther", "other") }

    /**
     * createdFromResId tells which drawable resource an ImageView was last given.
     */
    private fun drawableId(view: android.widget.ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun showsAnotherUserFollowsChatsAndOpensTheFriendSettings() {
        // The signed-in user is a VIP, which makes the tag colours differ from PLAIN_TAG below.
        val me = signIn("13600000001") { sex = 1; vipMap["isVip"] = "1" }
        val other = otherUser("13600000002") {
            sex = 2; nick = "小红"; mysign = "你好"; shengao = "165cm"; tizhong = "50kg"; xingxiang = "爱旅行,爱读书"
            // The birthday is one day short of thirty years ago. For example, if today is the
            // 10th, the birthday is the 11th of the same month thirty years back, which has not
            // come yet this year, so the age shown is 29.
            birthday = LocalDate.now().minusYears(30).plusDays(1).toString() + " 00:00:00"
            // The viewed user is a VIP too, which is why the name is drawn in the vipName colour.
            vipMap["isVip"] = "1"
        }
        backend().store.dynamics.add(Dynamic(other.id, "第一条动态", listOf()))
        val activity = openOther(other)
        // Waits for both the profile answer and the dynamics list, which arrive separately.
        waitUntil { activity.heard_text.text.toString() == "小红" && activity.recyclerView.adapter!!.itemCount == 1 }
        assertEquals("年龄：29岁", activity.tvAge.text.toString())
        assertEquals(" | 165cm", activity.tvShenggao.text.toString())
        assertEquals(" | 50kg", activity.tvTizhong.text.toString())
        assertEquals("你好", activity.tvIntro.text.toString())
        assertEquals(R.drawable.ic_women_cssj, drawableId(activity.ivSex))
        assertEquals(activity.getColor(R.color.vipName), activity.heard_text.currentTextColor)
        val tags = activity.findViewById<RecyclerView>(R.id.rv_tags)
        // xingxiang holds two comma-separated values, so the tag list has two rows.
        assertEquals(2, tags.adapter!!.itemCount)
        // The signed-in user is a VIP, so the tags take the colourful pairs.
        assertTrue(tags.row(0).findViewById<TextView>(R.id.tv).currentTextColor != PLAIN_TAG)
        // With one dynamic, the no-data view stays hidden; the publish button is hidden on someone
        // else's profile.
        assertEquals(View.GONE, activity.ivNoData.visibility)
        assertEquals(View.GONE, activity.ivPublish.visibility)

        // The first tap follows and the second one unfollows. Each tap is checked both in the
        // store and in the drawable the button takes.
        click(activity.ivGuanzhu)
        waitUntil { backend().store.follows[me.id]?.contains(other.id) == true }
        waitUntil { drawableId(activity.ivGuanzhu) == R.drawable.ic_ygz_cssj }
        click(activity.ivGuanzhu)
        waitUntil { drawableId(activity.ivGuanzhu) == R.drawable.ic_guanzhu_cssj }
        assertFalse(backend().store.follows[me.id]!!.contains(other.id))

        click(activity.ivChat)
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat is addressed by the other user's tengxuncode.
        assertEquals(other.tengxuncode, chat.getStringExtra("imId"))

        click(activity.ivMore)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(FriendsSetingActivityCSSJ::class.java.name, settings.component!!.className)
        assertEquals("" + other.id, settings.getStringExtra("userid"))
        assertEquals("小红", settings.getStringExtra("nick"))
        // getIntExtra falls back to 0 when the extra is missing, so 2 proves that the sex was
        // passed.
        assertEquals(2, settings.getIntExtra("sex", 0))

        click(activity.findViewById(R.id.back_close))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ownProfileWithoutDynamicsShowsTheNoDataViewAndOpensTheEditor() {
        // No mysign is set, so the intro is expected to show the placeholder text; the account is
        // not a VIP, so tags take PLAIN_TAG.
        signIn("13600000003") { nick = "我自己"; xingxiang = "爱运动" }
        // Opening in self mode needs no userid extra; the screen shows the signed-in account.
        val activity = open { putExtra("isSelfOrOther", "self") }
        waitUntil { activity.heard_text.text.toString() == "我自己" && activity.ivNoData.visibility == View.VISIBLE }
        assertEquals(PLAIN_TAG, activity.findViewById<RecyclerView>(R.id.rv_tags).row(0).findViewById<TextView>(R.id.tv).currentTextColor)
        assertEquals("这家伙很懒，什么都没留下...", activity.tvIntro.text.toString())
        // On one's own profile, the follow and more buttons are hidden and the publish button is
        // shown.
        assertEquals(View.GONE, activity.ivGuanzhu.visibility)
        assertEquals(View.GONE, activity.ivMore.visibility)
        assertEquals(View.VISIBLE, activity.ivPublish.visibility)
        click(activity.tvMsgPub)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EditDataActivityCSSJ::class.java.name, next.component!!.className)
    }

    @Test
    fun dynamicsShowUpToThreeCoversOfTheirOwn() {
        signIn("13600000011")
        val other = otherUser("13600000012")
        // Post n carries n images and the message 图n, for n = 0 to 3, which is the form
        // assertCoversOfTheirOwn reads.
        val posts = (0..3).map { n -> Dynamic(other.id, "图$n", List(n) { "http://127.0.0.1/$it.jpg" }) }
        backend().store.dynamics += posts
        val controller = Robolectric.buildActivity(PersonalDetailsActivityCSSJ::class.java,
            Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", "" + other.id).putExtra("isSelfOrOther", "other")).setup()
        val activity = controller.get()
        waitUntil { activity.recyclerView.adapter!!.itemCount == 4 }
        assertCoversOfTheirOwn(activity.recyclerView)
        // Reloaded with four images each, the rows that showed fewer show the first three.
        synchronized(backend().store) { posts.forEach { it.message = "图4"; it.imageList.addAll(List(4 - it.imageList.size) { "http://127.0.0.1/x.jpg" }) } }
        // The test relies on resume reloading the dynamics. Row 3 reading 图4 shows that the new
        // answer has been bound.
        controller.pause().resume()
        waitUntil { activity.recyclerView.row(3).findViewById<TextView>(R.id.tv_message).text.toString() == "图4" }
        // Every post now has four images, so each row shows exactly three covers. For example, the
        // row that showed one cover gains two.
        assertCoversOfTheirOwn(activity.recyclerView)
    }

    @Test
    fun aDissolvedCircleOnAScreenOpenedWithoutItsModeChangesNothing() {
        signIn("13600000013")
        // Opened with no extras at all, so neither userid nor isSelfOrOther is set.
        open {}
        EventBus.getDefault().post(CircleQuitEvent(1, true))
        // An error logged under the EventBus tag would mean that a subscriber on this screen
        // failed on the event.
        assertTrue(ShadowLog.getLogsForTag("EventBus").none { it.type == Log.ERROR })
    }

    @Test
    fun chatIsJudgedByTheSignedInAccountNotAnEarlierOne() {
        signIn("13600000004") { sex = 1 }
        // The second signIn replaces the first on the device. The viewer is then a sex-2 account,
        // the same sex as the profile, so the chat is refused.
        signIn("13600000005") { sex = 2 }
        val activity = openOther(otherUser("13600000006") { sex = 2; nick = "同性" })
        waitUntil { activity.heard_text.text.toString() == "同性" }
        click(activity.ivChat)
        assertEquals("同性之间,禁止交流", ShadowToast.getTextOfLatestToast())
        // The toast is the only effect of the tap; no activity is started.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anUnknownTokenLogsOut() {
        val me = signIn("13600000007")
        // A second token is issued for the same account. The test relies on it making the token
        // stored by signIn unknown to the backend.
        backend().store.newToken(me)
        val activity = openOther(otherUser("13600000008"))
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below can
        // still read it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivityCSSJ::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theIntroVideoFloatsOnceAndLeavesWithTheScreen() {
        signIn("13600000009")
        // A video address with videostate 1 is what makes the profile float the intro video.
        val other = otherUser("13600000010") { video = "http://127.0.0.1/intro.mp4"; videostate = 1 }
        val controller = Robolectric.buildActivity(PersonalDetailsActivityCSSJ::class.java,
            Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", "" + other.id).putExtra("isSelfOrOther", "other")).setup()
        val activity = controller.get()
        waitUntil { activity.floatView != null }
        val floatView = activity.floatView
        val windows = shadowOf(activity.windowManager) as ShadowWindowManagerImpl
        // The pause and resume must not add the floating view to the window manager a second time.
        controller.pause().resume()
        waitUntil { activity.heard_text.text.isNotEmpty() }
        // The count is taken by identity, so only the very view stored in floatView counts.
        assertEquals(1, windows.views.count { it === floatView })
        controller.pause().stop().destroy()
        // Destroying the screen must remove its floating view from the window manager.
        assertFalse(windows.views.contains(floatView))
    }
}
