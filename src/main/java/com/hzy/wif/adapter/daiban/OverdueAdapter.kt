/*
 * Lists overdue customers who have not yet been contacted. Each row is numbered and shows the
 * customer's name, mobile number, sale time and state, plus a badge with the remaining days. Every
 * row's call area is registered as a child-click view, so the host handles dialling.
 */
package com.hzy.wif.adapter.daiban

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.daiban.OverdueBean

// 逾期未沟通
class OverdueAdapter(data: List<OverdueBean.DataBean>?)
    : BaseQuickAdapter<OverdueBean.DataBean, BaseViewHolder>(R.layout.today_need_to_visit_item, data) {

    override fun convert(helper: BaseViewHolder, item: OverdueBean.DataBean) {

        // 右侧数量标记
        val tv_visit_count = helper.getView<TextView>(R.id.tv_visit_count)

        // Any exception thrown while filling the views is swallowed, which can leave the row
        // partly filled. The call listener below is registered either way.
        try {
            // 序号
            val itemPosition = helper.getView<TextView>(R.id.itemPosition)
            // Numbering is 1-based: layoutPosition 0 shows "1".
            itemPosition.setText((helper.layoutPosition+1).toString())

            // 客户姓名
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.setText(item.realName)

            // 手机号码
            val tvMobile = helper.getView<TextView>(R.id.tvMobile)
            tvMobile.setText(item.mobile)

            // 成交状态
            val visitTime = helper.getView<TextView>(R.id.visitTime)
            visitTime.setText(item.sellTime+"  "+item.sellState+"")

            // The badge is always made visible. Its text is the fixed prefix followed by
            // overdueDays, so 3 becomes "剩余3".
            tv_visit_count.visibility = View.VISIBLE
            // 剩余天数
            tv_visit_count.text = "剩余" + item.overdueDays

        } catch (e: Exception) {
        }

        // 电话
        helper.addOnClickListener(R.id.callRL)


    }
}
