/*
 * Backs a ViewPager with a fixed list of fragments and an optional list of tab titles, where each
 * title can later be replaced and the pager is refreshed.
 */
package com.hzy.wif.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * @param fragments 页面列表
 */
class FragmentViewPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>, private val titles: ArrayList<String>?) : android.support.v4.app.FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Falls back to the default title when titles is null or shorter than the fragment list,
        // so a page with no title does not throw.
        return if (titles != null && position < titles.size) titles[position] else super.getPageTitle(position)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    fun setPageTitle(position: Int, title: String) {
        // Requires titles to be non-null; a position outside the list is ignored and does not
        // refresh the pager.
        if (position >= 0 && position < titles!!.size) {
            titles[position] = title
            this.notifyDataSetChanged()
        }
    }
}
