package com.torteren.secondmoveliveproject.activity.circle

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleMoreScreensTest {
    private val circles = backend().store.circles

    private fun switchIcon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun manageSavesEachSwitchAndEachEntryOpensItsScreen() {
        val (circle, bean) = circleOf(signIn("13900000801"))
        val activity = open(CircleManageActivity::class.java, bean)
        val share = activity.findViewById<ImageView>(R.id.ivShareSwitch)
        click(share)
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals(2, circle.isShare)
        assertEquals(R.drawable.mine_switch_close, switchIcon(share))
        click(activity.findViewById(R.id.ivSignLookSwitch))
        waitUntil { circle.isSignLook == 1 }

        val entries = mapOf(R.id.layoutNotice to CircleNoticeActivity::class.java, R.id.layoutJoinModel to CircleJoinModelActivity::class.java,
            R.id.layoutReleasePermissions to CircleReleasePermissionsActivity::class.java, R.id.layoutGuardModify to CircleGuardModifyActivity::class.java)
        for ((entry, screen) in entries) {
            click(activity.findViewById(entry))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(circle.id, (started.getSerializableExtra("data") as CircleBean).id)
        }
        EventBus.getDefault().post(CircleInfoChangeEvent(bean.apply { isMoney = 2 }))
        assertEquals("付费加入", activity.findViewById<TextView>(R.id.tvJoinModel).text.toString())
    }

    @Test
    fun aRefusedSwitchIsTurnedBack() {
        val owner = backend().store.addUser("13900000802", null)
        val (circle, bean) = circleOf(owner, role = 3)
        circles.join(circle, signIn("13900000803"), 1)
        val activity = open(CircleManageActivity::class.java, bean)
        val online = activity.findViewById<ImageView>(R.id.ivOnlineLookSwitch)
        click(online)
        waitUntil { ShadowToast.getTextOfLatestToast() == "无权修改圈子" }
        assertEquals(1, bean.isOnlineLook)
        assertEquals(R.drawable.mine_switch_open, switchIcon(online))
        assertEquals(1, circle.isOnlineLook)
    }

    @Test
    fun visitorsListTheLatestFirstAndARowOpensTheProfile() {
        val owner = signIn("13900000804")
        val (circle, bean) = circleOf(owner)
        val guests = (1..3).map { backend().store.addUser("1390000081$it", null) }
        guests.forEach { circles.visit(circle, it) }
        circles.visit(circle, owner)
        val list = open(LookAtMeActivity::class.java, bean).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(guests[2].nick, text(rows(list)[0], R.id.tvName))
        click(rows(list)[1].findViewById(R.id.ivAvatar))
        val started = shadowOf(list.context as Activity).nextStartedActivity
        assertEquals(PersonalDetailsActivityCSSJ::class.java.name, started.component!!.className)
        assertEquals(guests[1].id.toString(), started.getStringExtra("userid"))
        assertEquals("other", started.getStringExtra("isSelfOrOther"))
    }
}
