package com.ralnero.weathermenow3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

// Hands the pager its pages, one fragment per page, in the order of the list.
class VPagerAdapter(fragmentManager: FragmentManager, private val list: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Fragment = list[position]
}
