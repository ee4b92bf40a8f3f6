/*
 * Shows one overdue record's details, read as string extras from the launching Intent. The bank
 * row is hidden when the "bank" extra is absent.
 */
package com.hzy.wif.ui.customer

import android.view.View

import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity

import kotlinx.android.synthetic.main.activity_overdue_detail.*

/**
 * 逾期详情
 */
class OverdueDetailActivity :BaseActivity(){
    override fun init() {
        initView()
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_overdue_detail
    }

    override fun refresh() {

    }

    fun initView(){
        titleText = "详情"
        // A missing extra returns null here, and the other fields then show no text.
        if (intent.getStringExtra("bank")==null){
            ll_bank.visibility = View.GONE
        }
        tv_date.text = intent.getStringExtra("date")
        tv_deal_type.text = intent.getStringExtra("deal_type")
        tv_room.text = intent.getStringExtra("room")
        tv_bank.text = intent.getStringExtra("bank")
        tv_type.text = intent.getStringExtra("type")
    }

}
