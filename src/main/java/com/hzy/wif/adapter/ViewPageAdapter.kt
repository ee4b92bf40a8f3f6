/*
 * Serves a fixed list of fragments to a pager by position. The page count is the list size.
 */
package com.hzy.wif.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * 描述    : Fragment的适配器
 */ open class ViewPageAdapter : FragmentPagerAdapter {

    private val fragments: List<Fragment>

    constructor(fm: FragmentManager, fragments: List<Fragment>) : super(fm) {
        this.fragments = fragments
    }

    override fun getItem(position: Int): Fragment {
        // position must lie in 0 until fragments.size. The pager asks only for positions below
        // getCount.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
