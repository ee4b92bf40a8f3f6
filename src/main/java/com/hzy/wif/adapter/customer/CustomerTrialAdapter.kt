/*
 * Fills each trial-list row with the room name, the creation time and a payment label taken from a
 * TrialBean.DataBean.
 */
package com.hzy.wif.adapter.customer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.customer.TrialBean
import com.hzy.wif.utils.CommonUtil

class CustomerTrialAdapter(data: List<TrialBean.DataBean>?) : BaseQuickAdapter<TrialBean.DataBean, BaseViewHolder>(R.layout.item_trial_list, data) {

    override fun convert(helper: BaseViewHolder, item: TrialBean.DataBean) {
        // The setText calls are chained on the holder. payType is passed through
        // CommonUtil.getPayType before display, while roomName and createTime are shown as given.
        helper.setText(R.id.tv_trial_name, item.roomName)
                .setText(R.id.tv_trial_time, item.createTime)
                .setText(R.id.tv_trial_way, CommonUtil.getPayType(item.payType))
    }
}
