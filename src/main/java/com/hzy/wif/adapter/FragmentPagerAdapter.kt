/*
 * Serves a list of fragments to a ViewPager through FragmentStatePagerAdapter, where page i is
 * fragments[i] and the page count is the list size.
 */
package com.hzy.wif.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

/**
 * @param fragments 页面列表
 */
class FragmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {

    private var fragments: List<Fragment> = fragments

    /**
     * Swaps the list without notifying the pager, so callers must call notifyDataSetChanged
     * themselves for the new pages to show.
     */
    fun setfragments(fragments: List<Fragment>) {
        this.fragments = fragments
    }

    override fun getItem(i: Int) = fragments[i]

    override fun getCount() = fragments.size
}
