/*
 * Hosts two ContactListFragment pages, type 1 and type 2, in a ViewPager2 that only the tv1 and
 * tv2 buttons switch. Each button click gives itself the purple background, resets the other
 * button and jumps to its own page. The fragment list is a field, so it is built once and reused
 * when the view is rebuilt.
 */
package com.torteren.secondmoveliveproject.fragment.b

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.databinding.ContactTabBinding

/**
 * Description: 通讯录容器页
 */
class ContactTabFragment : BaseFragment2() {
    private lateinit var binding: ContactTabBinding
    private val fragments = arrayListOf<Fragment>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContactTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initListener() {
        binding.tv1.setOnClickListener { onFirstTabClick(it) }
        binding.tv2.setOnClickListener { onSecondTabClick(it) }
    }

    private fun onFirstTabClick(it: View) {
        binding.tv1.setBackgroundResource(R.drawable.shape_btn_purple)
        binding.tv2.setBackgroundResource(R.drawable.shape_round_white12)
        binding.viewPager.currentItem = 0
    }

    private fun onSecondTabClick(it: View) {
        binding.tv2.setBackgroundResource(R.drawable.shape_btn_purple)
        binding.tv1.setBackgroundResource(R.drawable.shape_round_white12)
        binding.viewPager.currentItem = 1
    }

    /**
     * Returns the fragments from the given list by position instead of creating new ones, so
     * position 0 is type 1 and position 1 is type 2. Because it is built on the activity, its
     * pages belong to the activity's fragment manager.
     */
    class TabPagerAdapter(fm: FragmentActivity, private var list: ArrayList<Fragment>) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            return list[position]
        }
    }

    override fun initView() {
        // A rebuilt view gets the two lists made for the first one, which the activity's manager still holds.
        if (fragments.isEmpty()) {
            val frag1 = ContactListFragment()
                val args1=  Bundle()
                args1.putInt("type",1)
            frag1.arguments = args1
            val frag2 = ContactListFragment()
                val args2 = Bundle()
                args2.putInt("type",2)
                frag2.arguments=args2
            fragments.add(frag1)
            fragments.add(frag2)
        }
        // With swiping off, only the tab buttons change pages, so the button highlight always
        // matches the page shown.
        binding.viewPager.isUserInputEnabled=false
        binding.viewPager.adapter=TabPagerAdapter(requireActivity() ,fragments)
        // With a limit of 2, both list pages stay loaded instead of being created when first
        // shown.
        binding.viewPager.offscreenPageLimit = fragments.size
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
  


}
