package com.calvero.mengdian.task.frag

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.calvero.sdk.base.BaseFragment

/**
 * Pages of the task tab; the tab titles come from [titles] by the same index.
 */
class TaskFragmentAdapter(
    fm: FragmentManager,
    private val fragments: ArrayList<BaseFragment>,
    private val titles: Array<String>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
