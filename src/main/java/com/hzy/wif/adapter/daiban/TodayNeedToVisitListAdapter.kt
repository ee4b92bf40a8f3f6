/*
 * Binds a numbered list of visit entries, choosing which date, follow-up way and overdue count to
 * show from the type given at construction. The same type applies to every row. The call button's
 * click is always registered, even if filling the row fails.
 */
package com.hzy.wif.adapter.daiban

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.daiban.VisitPersonBean

class TodayNeedToVisitListAdapter (val type: String, data: List<VisitPersonBean.DataBean>?) : BaseQuickAdapter<VisitPersonBean.DataBean, BaseViewHolder>(R.layout.today_need_to_visit_item, data) {

    override fun convert(helper: BaseViewHolder, item: VisitPersonBean.DataBean) {
        //已逾期天数
        val tvVisitCount = helper.getView<TextView>(R.id.tv_visit_count)
        // Any exception while filling fields is swallowed, so the row may be partly filled, but
        // the callRL listener below is still added.
        try {
            // Numbering is 1-based from layoutPosition, e.g. position 0 shows "1".
            helper.getView<TextView>(R.id.itemPosition).text = "${helper.layoutPosition + 1}"
            helper.getView<TextView>(R.id.tvName).text = item.name
            helper.getView<TextView>(R.id.tvMobile).text = item.phone

            // Types outside "1"–"4" leave visitTime and the count view as the layout or an earlier
            // bind left them.
            when(type) {
                "1" -> { //今日待回访
                    // String templates turn null fields into "null", so this strips it. For
                    // example, followUpTime null and followWay "phone" show "   phone".
                    helper.getView<TextView>(R.id.visitTime).text = "${item.followUpTime}   ${item.followWay}".replace("null", "")//回访时间
                    tvVisitCount.visibility = View.GONE
                }
                "2" -> {
                    helper.getView<TextView>(R.id.visitTime).text = "${item.followUpTime}   ${item.followWay}".replace("null", "")//回访时间
                    tvVisitCount.visibility = View.VISIBLE
                    // Only type "2" fills the overdue-days text.
                    tvVisitCount.text = item.overdueDays
                }
                "3" -> { //新进客户
                    helper.getView<TextView>(R.id.visitTime).text = "${item.createTime}".replace("null", "")
                    tvVisitCount.visibility = View.GONE
                }
                "4" -> { //全部客户
                    helper.getView<TextView>(R.id.visitTime).text = "${item.sellTime}   ${item.followWay}".replace("null", "")
                    tvVisitCount.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }

        helper.addOnClickListener(R.id.callRL)
    }
}
