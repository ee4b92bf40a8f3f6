/*
 * Fills each item_mine_customer row from a DataBean and only registers tv_mine_customer_state for
 * child clicks, so a tap on it goes to the adapter's item-child click listener set by the host.
 */
package com.hzy.wif.adapter.mine

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.mine.MineCustomerBean

/**
 * 我的公海: one customer of the public pool per row, with the claim button tv_mine_customer_state.
 */
class MineCustomerAdapter(private val context: Context, list: List<MineCustomerBean.DataBean>?) :
    BaseQuickAdapter<MineCustomerBean.DataBean, BaseViewHolder>(R.layout.item_mine_customer, list) {

    override fun convert(helper: BaseViewHolder, item: MineCustomerBean.DataBean) {
        // Name and phone go in as given; a null intention or last-contact time becomes "", so the
        // row shows its label alone instead of the label followed by "null".
        helper.setText(R.id.tv_mine_customer_name, item.name)
            .setText(R.id.tv_mine_customer_phone, item.phone)
            .setText(R.id.tv_mine_customer_intention,
                context.getString(R.string.framework_intention) + (item.intention ?: ""))
            .setText(R.id.tv_mine_customer_time,
                context.getString(R.string.framework_last_contact) + (item.lastContactTime ?: ""))
            .addOnClickListener(R.id.tv_mine_customer_state)
    }
}
