/*
 * Supplies item_public_customer rows for a list of CustomerTeamBean entries; convert leaves each
 * row's views as the layout inflates them.
 */
package com.hzy.wif.adapter.customer

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.customer.CustomerTeamBean

class PublicCustomerAdapter(val context: Context, var list: List<CustomerTeamBean>) :
        BaseQuickAdapter<CustomerTeamBean, BaseViewHolder>(R.layout.item_public_customer, list) {
    override fun convert(helper: BaseViewHolder?, item: CustomerTeamBean?) {
    }
}
