/*
 * Renders the circle feature's adapters and its tag picker inside real RecyclerViews hosted by a
 * circle-create screen. Each test checks what every row shows and what its clicks report. Listener
 * calls are recorded as strings, so one assertion checks both the order of the calls and the
 * clicks that reported nothing. The second test signs in users with different certification states
 * and follows where the manage grid's create tile leads. It then checks what a row click does in
 * edit mode.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleMasterAuthenticationActivity
import com.torteren.secondmoveliveproject.activity.circle.text
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean
import com.torteren.secondmoveliveproject.bean.circle.CircleMember
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.dialog.circle.TagPickDialog
import com.torteren.secondmoveliveproject.row
import com.torteren.secondmoveliveproject.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleAdaptersTest {

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    private fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Overloads the standard listOf for an activity plus an adapter, so every other listOf call in
     * the file still reaches the standard one. The LinearLayoutManager is required, because a
     * RecyclerView with no layout manager lays out no rows.
     */
    private fun listOf(activity: CircleCreateActivity, adapter: RecyclerView.Adapter<*>) = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        this.adapter = adapter
    }

    @Test
    fun commentsMembersImageSlotsVipRowsAndTheTagPickerShowWhatTheyAreGiven() {
        val me = signIn("13900000821")
        val activity = Robolectric.setupActivity(CircleCreateActivity::class.java)
        val replies = mutableListOf<String>()
        // The signed-in user's id is passed in as a string. Rows 0 and 2 belong to that user and
        // row 1 belongs to someone else.
        val comments = CircleCommentAdapter(activity, me.id.toString(), arrayListOf(
            CircleCommentBean().apply { userId = me.id; nick = "我"; content = "你好"; action = 1 },
            CircleCommentBean().apply { userId = me.id + 1; nick = "他"; content = "秘密" },
            CircleCommentBean().apply { userId = me.id; nick = "我"; content = "收到"; replyNick = "他" }))
        comments.listener = object : CircleCommentAdapter.OnCommentClickListener {
            override fun onLike(position: Int, data: CircleCommentBean) { replies += "like$position" }
            override fun onReply(position: Int, data: CircleCommentBean) { replies += "reply$position" }
        }
        val commentList = listOf(activity, comments)
        assertEquals(listOf("我", "你好"), listOf(text(commentList.row(0), R.id.tvNick), text(commentList.row(0), R.id.tvContent)))
        // The other user's comment is masked: an anonymous nick, a private-comment placeholder and
        // no image.
        assertEquals(listOf("匿名用户", "[私密评论]"), listOf(text(commentList.row(1), R.id.tvNick), text(commentList.row(1), R.id.tvContent)))
        assertTrue(!shown(commentList.row(1), R.id.ivImage))
        // A replyNick puts a reply prefix and that nick before the content. Such a row also hides
        // its like icon.
        assertEquals("回复他：收到", text(commentList.row(2), R.id.tvContent))
        assertTrue(!shown(commentList.row(2), R.id.ivLike))
        click(commentList.row(0).findViewById(R.id.ivLike))
        click(commentList.row(1))
        click(commentList.row(2))
        // The like on row 0 reports like0 and the click on row 1 reports reply1. The click on row
        // 2 reports nothing.
        assertEquals(listOf("like0", "reply1"), replies)
        click(commentList.row(0).findViewById(R.id.ivAvatar))
        // The avatar on the user's own comment opens a profile flagged as self.
        assertEquals("self", shadowOf(activity).nextStartedActivity.getStringExtra("isSelfOrOther"))

        val picked = mutableListOf<String>()
        // Roles 1 to 4 go to users me.id + 1 to me.id + 4, with nicks 成员1 to 成员4.
        val members = CircleMemberAdapter(activity, arrayListOf(1, 2, 3, 4).mapTo(ArrayList()) { r -> CircleMember().apply { userId = me.id + r; role = r; nick = "成员$r" } })
        members.filterType = 2
        members.listener = object : CircleMemberAdapter.OnMemberClickListener {
            override fun onMemberClick(position: Int, member: CircleMember) { picked += member.nick!! }
        }
        val memberList = listOf(activity, members)
        // Role 1 gets no tag, while roles 2, 3 and 4 each show their own tag text.
        assertEquals(listOf("", "圈主", "管理员", "合伙人"), (0..3).map { if (shown(memberList.row(it), R.id.tvTag)) text(memberList.row(it), R.id.tvTag) else "" })
        // With filterType 2, only the role-2 row hides its more button.
        assertEquals(listOf(true, false, true, true), (0..3).map { shown(memberList.row(it), R.id.ivMore) })
        // The divider shows under row 2 but not under the last row.
        assertEquals(listOf(true, false), listOf(shown(memberList.row(2), R.id.divider), shown(memberList.row(3), R.id.divider)))
        click(memberList.row(3).findViewById(R.id.ivMore))
        assertEquals(listOf("成员4"), picked)
        click(memberList.row(3).findViewById(R.id.ivAvatar))
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivityCSSJ::class.java.name, profile.component!!.className)
        // Another member's avatar opens the profile with that member's id and the other flag.
        assertEquals(listOf((me.id + 4).toString(), "other"), listOf(profile.getStringExtra("userid"), profile.getStringExtra("isSelfOrOther")))

        val slots = mutableListOf<String>()
        val images = ImageListAdapter(activity, arrayListOf("", "https://img/1.png"))
        images.setListener(object : ImageSelectAdapter.OnImageItemListener {
            override fun onCoverClick(position: Int) { slots += "cover$position" }
            override fun onRootClick() { slots += "add" }
        })
        val imageList = listOf(activity, images)
        // Row 0 shows the cover frame and not the image frame.
        assertEquals(listOf(true, false), listOf(shown(imageList.row(0), R.id.flCover), shown(imageList.row(0), R.id.flImage)))
        click(imageList.row(0))
        click(imageList.row(1))
        click(imageList.row(1).findViewById(R.id.flImage))
        // A click anywhere on row 0 reports add. The plain row click on row 1 reports nothing, and
        // only row 1's image frame reports cover1.
        assertEquals(listOf("add", "cover1"), slots)
        val vip = listOf(activity, VipActionAdapter(activity, arrayListOf(VipActionAdapter.ItemVipAction("隐身", R.drawable.circle_tab_select))))
        assertEquals("隐身", text(vip.row(0), R.id.tvTitle))

        val dialog = TagPickDialog(activity)
        dialog.setData(arrayListOf("免费", "付费"))
        dialog.setOnTagSelectedListener(object : TagPickDialog.OnTagSelectedListener {
            override fun onTagSelected(tag: String) { picked += tag }
        })
        // The inner dialog is shown directly so that its views can be found.
        dialog.dialog.show()
        click(dialog.dialog.findViewById(R.id.tvConfirm))
        // Confirming with no tag chosen shows a toast and keeps the dialog open.
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.dialog.isShowing)
        click(dialog.dialog.findViewById<RecyclerView>(R.id.rvList).row(1))
        click(dialog.dialog.findViewById(R.id.tvConfirm))
        // Choosing row 1 and then confirming passes 付费 into the same picked list and closes the
        // dialog.
        assertEquals("付费", picked.last())
        assertTrue(!dialog.dialog.isShowing)
    }

    @Test
    fun theManageGridsCreateTileGoesByTheUsersCertificationAndEditModeOpensTheDetail() {
        // Each pass signs in a new user with the given isSettled value, so the five screens see
        // five different certification states.
        val screens = listOf(0, 1, 2, 3, 5).map { settled ->
            signIn("1390000083$settled") { isSettled = settled }
            val activity = Robolectric.setupActivity(CircleCreateActivity::class.java)
            val grid = listOf(activity, CircleManageAdapter(activity, arrayListOf(CircleBean().apply { isCreate = true })))
            click(grid.row(0).findViewById(R.id.flLayoutCircleEmpty))
            // Null when the tile started no activity.
            shadowOf(activity).nextStartedActivity?.component?.className
        }
        // States 0 and 5 start nothing, state 1 opens circle creation, and states 2 and 3 open the
        // master authentication screen.
        assertEquals(listOf(null, CircleCreateActivity::class.java.name, CircleMasterAuthenticationActivity::class.java.name,
            CircleMasterAuthenticationActivity::class.java.name, null), screens)
        // Only the latest toast from the five passes is checked.
        assertEquals("审核中", ShadowToast.getTextOfLatestToast())

        // This screen runs under the last user signed in by the loop, whose isSettled is 5.
        val activity = Robolectric.setupActivity(CircleCreateActivity::class.java)
        val adapter = CircleManageAdapter(activity, arrayListOf(CircleBean().apply { id = 7; isJoin = 1; minGroupName = "未加入" }))
        // Edit mode shows the edit icon and sends a row click to the circle's detail screen.
        adapter.isUpdate = true
        val grid = listOf(activity, adapter)
        assertTrue(shown(grid.row(0), R.id.ivEdit))
        click(grid.row(0))
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(CircleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("7", detail.getStringExtra("circle_id"))
        // The click starts exactly one activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
