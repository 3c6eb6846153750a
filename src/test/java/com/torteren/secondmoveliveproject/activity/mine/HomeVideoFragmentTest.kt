package com.torteren.secondmoveliveproject.activity.mine

import androidx.recyclerview.widget.RecyclerView
import backend.Dynamic
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.mainPage
import com.torteren.secondmoveliveproject.pullUp
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.tapRow
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeVideoFragmentTest {

    @Test
    fun pagesThroughTheDynamicsAndARowOpensItsAuthorsProfile() {
        val me = signIn("13900000190")
        val store = backend().store
        val her = store.addUser("13900000191", null)
        repeat(11) { store.dynamics += Dynamic(her.id, "动态$it", listOf()) }
        store.dynamics += Dynamic(me.id, "我的动态", listOf())
        val activity = mainPage()
        val view = activity.supportFragmentManager.fragments.filterIsInstance<HomeVideoFragment>().single().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recy_viewFans)
        waitUntil { list.adapter!!.itemCount == 10 }
        view.findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout_atten).pullUp()
        waitUntil { list.adapter!!.itemCount == minOf(20, store.dynamics.size) }

        tapRow(list, 0)
        val own = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivityCSSJ::class.java.name, own.component!!.className)
        assertEquals("self", own.getStringExtra("isSelfOrOther"))
        tapRow(list, 1)
        val hers = shadowOf(activity).nextStartedActivity
        assertEquals("other", hers.getStringExtra("isSelfOrOther"))
        assertEquals(her.id.toString(), hers.getStringExtra("userid"))
    }
}
