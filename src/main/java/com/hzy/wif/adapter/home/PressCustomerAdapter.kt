/*
 * Binds customer rows that need follow-up. What the phone, second and time fields show depends on
 * the stage type given at construction. All rows share that type. The call button is wired on
 * every row, and its taps reach the adapter's item-child click listener.
 */
package com.hzy.wif.adapter.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.CuiBanListItemBan
import com.hzy.wif.utils.ScreenUtils

class PressCustomerAdapter(val type: String, val context: Context, data: List<CuiBanListItemBan.DataBean>?) : BaseQuickAdapter<CuiBanListItemBan.DataBean, BaseViewHolder>(R.layout.item_press_customer, data) {

    override fun convert(helper: BaseViewHolder, item: CuiBanListItemBan.DataBean) {
        val mlLayout = helper.getView<LinearLayout>(R.id.ll_press_customer)
        // Uses the raw layoutPosition, which counts any header rows, so only adapter position 0
        // gets the 15dp margin.
        if (helper.layoutPosition == 0) {
            //设置边距
            val layoutParams = mlLayout.layoutParams as LinearLayout.LayoutParams
            val margin = ScreenUtils.dip2px(context, 15f)
            layoutParams.setMargins(margin, margin, margin, margin)
        } else {
            // Recycled views: other rows keep the layout's top margin of 0.
            (mlLayout.layoutParams as LinearLayout.LayoutParams).topMargin = 0
        }
        helper.setText(R.id.tv_press_customer, item.customerName)
        //客户电话
        val tv_press_cutomer_phone = helper.getView<TextView>(R.id.tv_press_customer_phone)
        val tv_press_cutomer_addr = helper.getView<TextView>(R.id.tv_press_customer_addr)//楼盘
        val tv_press_cutomer_time = helper.getView<TextView>(R.id.tv_press_customer_time) //带看时间、签约时间等……

        // Each known branch sets the phone view's visibility, because recycled rows may carry a
        // hidden or shown state from another type. Unknown types leave all three fields as they
        // were.
        when (type) {
            "0" -> { //预约待确认
                // In type "0" the phone number moves into the second field, where other types show
                // roomName, and its own view is hidden.
                tv_press_cutomer_phone.visibility = View.GONE
                tv_press_cutomer_addr.text = item.customerPhone
                // The date and status are joined with two spaces. A null on either side prints as
                // "null".
                tv_press_cutomer_time.text = "${item.subscribeDate}  ${item.customerStatus}"
            }
            "1" -> {//待成交
                tv_press_cutomer_phone.visibility = View.VISIBLE
                tv_press_cutomer_phone.text = item.customerPhone
                tv_press_cutomer_addr.text = item.roomName
                tv_press_cutomer_time.text = "${item.subscribeDate}  ${item.customerStatus}"
            }
            "2" -> { //待放款
                tv_press_cutomer_phone.visibility = View.VISIBLE
                tv_press_cutomer_phone.text = item.customerPhone
                tv_press_cutomer_addr.text = item.roomName
                tv_press_cutomer_time.text = "${item.signTime}  ${item.customerStatus}"
            }
            "3" -> {//待缴费

                tv_press_cutomer_phone.visibility = View.VISIBLE
                tv_press_cutomer_phone.text = item.customerPhone
                tv_press_cutomer_addr.text = item.roomName
                // Type "3" shows only the outstanding total in the time field, with no date.
                tv_press_cutomer_time.text = "总欠款：${item.overdraft}"
            }
        }
        helper.addOnClickListener(R.id.tv_press_customer_call)
    }
}
