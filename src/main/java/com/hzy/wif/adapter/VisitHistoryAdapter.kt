/*
 * Binds follow-up history records into rows. Each row shows the creator name after st_zygw and
 * "--", the follow method, the time and the content, each behind its string-resource label. The
 * sell-state views are shown only when a state is present.
 */
package com.hzy.wif.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.customer.FollowBean

/**
 *
 * 回访历史
 */
class VisitHistoryAdapter(data: List<FollowBean.DataBean>?) : BaseQuickAdapter<FollowBean.DataBean, BaseViewHolder>(
        R.layout.item_visithistory_customer, data) {
    override fun convert(helper: BaseViewHolder, item: FollowBean.DataBean) {
        // content falls back to an empty string, so a missing value shows only its label.
        // createUserName and followWay are appended through String plus, which prints null for a
        // null value.
        helper.setText(R.id.tv_vis_his_name, mContext.getString(R.string.st_zygw) + "--" + item.createUserName)
                .setText(R.id.tv_vis_his_way, mContext.getString(R.string.str_follow_way2) + item.followWay)
                .setText(R.id.tv_vis_his_time, item.followUpTime)
                .setText(R.id.tv_vis_his_content, mContext.getString(R.string.str_follow_content2) + (item.content ?: ""))

        val tvState = helper.getView<TextView>(R.id.tv_state)
        val tvVisHisState = helper.getView<TextView>(R.id.tv_vis_his_state)
        // Both views are set on both paths because rows are recycled. A blank or whitespace-only
        // state such as "  " counts as missing and hides them.
        if (item.sellState.isNullOrBlank()){
            tvState.visibility = View.GONE
            tvVisHisState.visibility = View.GONE
        } else {
            tvState.visibility = View.VISIBLE
            tvVisHisState.visibility = View.VISIBLE
            tvVisHisState.text = item.sellState
        }
    }

}
