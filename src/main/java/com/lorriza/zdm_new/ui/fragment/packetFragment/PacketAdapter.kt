package com.lorriza.zdm_new.ui.fragment.packetFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of a ViewPager: one fragment per page, in list order.
 */
class PacketAdapter(private val fragments: List<Fragment>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // The pager tags pages by position and reuses a page once it is made, so keep the list
        // order fixed.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
