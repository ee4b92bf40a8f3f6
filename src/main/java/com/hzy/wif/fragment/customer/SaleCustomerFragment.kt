/*
 * Hosts two pages, the distribution menu and a customer analysis page, in a pager kept in step
 * with a two-button radio group. initData builds the page list and attaches it through the child
 * fragment manager. It then adds a listener in each direction: checking a button selects its page,
 * and selecting a page checks its button.
 */
package com.hzy.wif.fragment.customer

import android.support.annotation.Px
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioGroup

import com.hzy.wif.R
import com.hzy.wif.adapter.ViewPageAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.widget.NoScrollViewPager

/**
 * @description 营销客源底层视图
 */
class SaleCustomerFragment : BaseFragment() {

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_sale_customer
    }

    override fun initData() {
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(DistributionCustomerFragment())
        fragmentList.add(SaleCustomerAnalysisFragment())
        //设置viewPager的adapter
        val viewPagerAdapter = ViewPageAdapter(childFragmentManager, fragmentList)
        with(requireView().findViewById<NoScrollViewPager>(R.id.vp_sale_customer)) {
            // A limit equal to the page count (2) means neither page is destroyed while the other
            // one is shown.
            offscreenPageLimit = fragmentList.size
            adapter = viewPagerAdapter
        }
        requireView().findViewById<RadioGroup>(R.id.rg_sale_customer).setOnCheckedChangeListener { _, checkId ->
            if (checkId == R.id.rb_sale_customer_left) {
                requireView().findViewById<NoScrollViewPager>(R.id.vp_sale_customer).currentItem = 0
            } else {
                requireView().findViewById<NoScrollViewPager>(R.id.vp_sale_customer).currentItem = 1
            }
        }
        requireView().findViewById<NoScrollViewPager>(R.id.vp_sale_customer).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, @Px positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Checking the button that matches the page fires the radio listener, which then
                // sets the pager to the page it already shows.
                if (position == 0) {
                    requireView().findViewById<RadioGroup>(R.id.rg_sale_customer).check(R.id.rb_sale_customer_left)
                } else {
                    requireView().findViewById<RadioGroup>(R.id.rg_sale_customer).check(R.id.rb_sale_customer_right)
                }
            }
        })
    }

    override fun initView(view: View) {

    }

    override fun refresh() {

    }
}
