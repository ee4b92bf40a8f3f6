/*
 * Shows a menu of six entries and opens a separate customer screen for whichever one is tapped.
 * initData registers this fragment as the one click listener for all six views, and onClick routes
 * by view id to the matching activity through jump. initView and refresh are empty here.
 */
package com.hzy.wif.fragment.customer

import android.view.View

import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.jump
import com.hzy.wif.ui.customer.DealCustomerActivity
import com.hzy.wif.ui.customer.FollowCustomerActivity
import com.hzy.wif.ui.customer.NoDealCustomerActivity
import com.hzy.wif.ui.customer.OverdueCustomerActivity
import com.hzy.wif.ui.customer.PublicCustomerActivity
import kotlinx.android.synthetic.main.fragment_distribution_customer.*

/**
 * @description 分销中心底层页面
 */
class DistributionCustomerFragment : BaseFragment(), View.OnClickListener {

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_distribution_customer
    }

    override fun initView(view: View) {

    }

    override fun initData() {
        // The six views share this one listener, so adding an entry means both registering it here
        // and adding a branch in onClick.
        ll_dis_cus_search.setOnClickListener(this)
        ll_dis_cus_due.setOnClickListener(this)
        ll_dis_cus_public.setOnClickListener(this)
        ll_dis_cus_follow.setOnClickListener(this)
        ll_dis_cus_deal.setOnClickListener(this)
        ll_dis_cus_unsettled.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v may be null; a null id matches nothing and the click is ignored.
        when (v?.id) {
            // An id registered above but not listed here would be tapped with no effect, because
            // this when has no else branch.
            R.id.ll_dis_cus_deal -> {
                jump(DealCustomerActivity::class.java)
            }
            R.id.ll_dis_cus_follow -> {
                jump(FollowCustomerActivity::class.java)
            }
            R.id.ll_dis_cus_unsettled -> {
                jump(NoDealCustomerActivity::class.java)
            }
            R.id.ll_dis_cus_public -> {
                jump(PublicCustomerActivity::class.java)
            }
            R.id.ll_dis_cus_due -> {
                jump(OverdueCustomerActivity::class.java)
            }
            R.id.ll_dis_cus_search -> {
                jump(CustomerQuery::class.java)
            }
        }
    }

    override fun refresh() {

    }
}
