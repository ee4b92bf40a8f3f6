/*
 * Details screen whose init only sets the title; it loads no data.
 */
package com.hzy.wif.ui.customer

import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity

class SaleCustomerActivity : BaseActivity() {
    override fun setLayoutResourceID(): Int = R.layout.activity_sale_customer

    override fun refresh() {
        TODO("not implemented")
    }

    override fun init() {
        setTitleText("详情")
    }
}
