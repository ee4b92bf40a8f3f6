/*
 * Builds a tabbed pager with one SurroundingBuildFragment per category, giving each page a "type"
 * argument, and links a TabLayout to the pager.
 */
package com.hzy.wif.fragment.house

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.hzy.wif.R
import com.hzy.wif.adapter.ViewPageAdapter
import com.hzy.wif.base.BaseFragment

class SurroundingFragment : BaseFragment() {
    val list=ArrayList<Fragment>()
    override fun initView(view: View) {
    }

    override fun initData() {
        // The tab order sets both the page order and the titles returned by getPageTitle.
        val tabs= arrayListOf("交通","商场","加油站","银行","医疗","学校")
        for(i in 0 until  tabs.size){
            var  bundle= Bundle()
            bundle.putString("type",tabs[i])
            val fragment=SurroundingBuildFragment()
            fragment.arguments=bundle
            list.add(fragment)
        }
        val adapter=object :ViewPageAdapter(childFragmentManager,list){
            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position]
            }
        }
        view!!.findViewById<ViewPager>(R.id.vp_surrounding)!!.adapter=adapter
        // Keeps all six pages in memory.
        view!!.findViewById<ViewPager>(R.id.vp_surrounding)!!.offscreenPageLimit=tabs.size
        // setupWithViewPager creates the tabs from the adapter's page titles.
        view!!.findViewById<TabLayout>(R.id.tt_surrounding)!!.setupWithViewPager(view!!.findViewById(R.id.vp_surrounding) as ViewPager?)
    }



    override fun attachLayoutRes(): Int {
        return R.layout.fragment_surrounding
    }

    override fun refresh() {
    }
}
