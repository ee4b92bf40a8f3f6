/*
 * Builds the to-do tab: a pager with four child pages and a strip of matching titles bound to it.
 */
package com.hzy.wif.fragment

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.hzy.wif.R
import com.hzy.wif.adapter.FragmentPagerAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.fragment.daiban.CuiBanFragment
import com.hzy.wif.fragment.daiban.FollowUpFragment
import com.hzy.wif.fragment.daiban.ManualReceptionFragment
import com.hzy.wif.fragment.daiban.ReceptionFragment
import com.hzy.wif.widget.MyToDoPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 待办: the to-do tab, paging through reception, follow-up, urging and manual reception.
 */
class DaiBanFragment : BaseFragment() {
    /**
     * Titles are matched to pages by index, so their order must stay the same as the fragment list
     * in initView.
     */
    private val titles = arrayListOf("接待", "跟进", "催办", "人工接待")

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_daiban
    }

    override fun initView(view: View) {
        val viewPager = view.findViewById<ViewPager>(R.id.vp_daiban)
        val fragments = arrayListOf<Fragment>(ReceptionFragment(), FollowUpFragment(), CuiBanFragment(), ManualReceptionFragment())
        // A limit equal to the page count keeps all four pages alive, so switching tabs never
        // recreates them.
        viewPager.offscreenPageLimit = fragments.size
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.adapter = FragmentPagerAdapter(childFragmentManager, fragments)
        val magicIndicator = view.findViewById<MagicIndicator>(R.id.mi_daiban)
        val commonNavigator = CommonNavigator(mInstance)
        // Adjust mode spreads the titles over the strip's full width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = MyToDoPagerTitleView(mInstance)
                titleView.setNormalColor(Color.rgb(102, 102, 102))
                titleView.setTextSize(15f)
                titleView.setSelectedColor(Color.rgb(0, 0, 0))
                titleView.setText(titles[index])
                // Tapping a title moves the pager; the pager moving then selects the title through
                // the binding below.
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(mInstance)
                // Exact mode draws the line at the fixed width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setColors(Color.parseColor("#2D82FF"))
                indicator.setLineWidth(100f)
                return indicator
            }
        })
        magicIndicator.setNavigator(commonNavigator)
        // Keeps the indicator and the pager in step as pages are swiped or selected.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Nothing is loaded at this level.
     */
    override fun initData() {

    }

    override fun refresh() {

    }
}
