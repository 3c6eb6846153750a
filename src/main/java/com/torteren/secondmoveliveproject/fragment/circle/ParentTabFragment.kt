/*
 * Hosts six child fragments in a ViewPager, titled by the keys of an insertion-ordered map. The
 * adapter turns a position into a title and the title into its fragment, so the map's order is the
 * tab order. Setting the offscreen limit to the tab count keeps all pages alive.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.torteren.secondmoveliveproject.databinding.ParentTabBinding

/**
 * The main page's circle tab: the feed and the circle lists, one child tab each.
 */
class ParentTabFragment : Fragment() {
    private lateinit var binding: ParentTabBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParentTabBinding.inflate(inflater, container, false)
        // linkedMapOf keeps insertion order, which fixes the tab order. Titles must be unique, or
        // a later entry replaces an earlier one.
        val tabs = linkedMapOf<String, Fragment>(
            "动态" to DynamicFeedFragment(),
            "推荐" to CircleRecommendFragment(),
            "已加入" to JoinedCircleFragment(),
            "我创建的" to OwnedCircleFragment(),
            "加入的圈" to CircleJoinFragment(),
            "我的圈" to CircleGridFragment()
        )
        val titles = tabs.keys.toList()
        // With six tabs the limit keeps every page created on both sides, so switching tabs does
        // not rebuild a child.
        binding.tabPager.offscreenPageLimit = tabs.size
        // FragmentPagerAdapter reuses fragments it already added to childFragmentManager, so
        // getItem runs only for pages not yet there.
        binding.tabPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = tabs.getValue(titles[position])
            override fun getCount() = titles.size
            override fun getPageTitle(position: Int) = titles[position]
        }
        return binding.root
    }

    /** The feed's back-to-top: the tab's own pages go back to their start too. */
    fun backToTop() {
        binding.tabPager.scrollTo(binding.tabPager.scrollX, 0)
    }
}
