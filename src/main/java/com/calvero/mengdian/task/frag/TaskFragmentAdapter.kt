package com.calvero.mengdian.task.frag

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of the task tab (and of the coupon tabs); the tab titles come from [titles] by the same
 * index.
 */
class TaskFragmentAdapter(
    fm: FragmentManager,
    private val fragments: ArrayList<out Fragment>,
    private val titles: Array<String>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
