/*
 * Binds each TransferBean.DataBean into one route row: its creation time, a combined line of node,
 * identity and customer, and its description.
 */
package com.hzy.wif.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.customer.TransferBean

/**
 * 转交 = 流转路线
 */
class TransitRouteAdapter(data: List<TransferBean.DataBean>?) : BaseQuickAdapter<TransferBean.DataBean, BaseViewHolder>(R.layout.item_customer_transitroute, data) {
    override fun convert(helper: BaseViewHolder, item: TransferBean.DataBean) {
        // The middle text joins transferNodeName, a comma, then operateIdentityName and
        // customerName with no separator. A null field would print as null.
        helper.setText(R.id.tv_cus_tra_time, item.createTime)
                .setText(R.id.tv_cus_tra_text, "${item.transferNodeName},${item.operateIdentityName}${item.customerName}")
                .setText(R.id.tv_cus_tra_sta, item.description)
    }
}
