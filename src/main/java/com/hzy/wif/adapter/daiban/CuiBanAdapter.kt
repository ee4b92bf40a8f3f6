/*
 * Binds each OverdueBean.DataBean to an item_press_customer row, and the type string given at
 * construction decides how the contact lines are laid out. Every row shows the customer's real
 * name. Type then decides whether the phone line is visible and whether the address line holds the
 * mobile number or the room info. Taps on the call view go to the adapter's item-child click
 * listener, so the host screen must register one to act on them.
 */
package com.hzy.wif.adapter.daiban

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.daiban.OverdueBean
import com.hzy.wif.utils.ScreenUtils

class CuiBanAdapter(val type: String, val context: Context, data: List<OverdueBean.DataBean>?) :
        BaseQuickAdapter<OverdueBean.DataBean, BaseViewHolder>(R.layout.item_press_customer, data) {

    override fun convert(helper: BaseViewHolder, item: OverdueBean.DataBean) {
        val ll_press_customer = helper.getView<LinearLayout>(R.id.ll_press_customer)

        // Only the row at position 0 takes this branch. It writes 15 dp margins, converted to
        // pixels for this context's density, onto the container's existing LayoutParams object.
        if (helper.layoutPosition==0){
            val params = ll_press_customer.getLayoutParams() as LinearLayout.LayoutParams
            val dip2px = ScreenUtils.dip2px(context, 15f)
            params.setMargins(dip2px, dip2px, dip2px, dip2px)
        }

        // 信息
        helper.setText(R.id.tv_press_customer, item.realName)
        val tv_press_customer_phone = helper.getView<TextView>(R.id.tv_press_customer_phone)
        val tv_press_customer_addr = helper.getView<TextView>(R.id.tv_press_customer_addr)
        val tv_press_customer_time = helper.getView<TextView>(R.id.tv_press_customer_time)

        // Type "0" hides the phone view and puts the mobile number in the address view. Types "1"
        // and "2" bind the same way: mobile in the phone view and roomInfo in the address view.
        // Any other type leaves these three views as they were. The time line joins sellTime and
        // sellState with two spaces, and Kotlin string concatenation renders a null part as the
        // text null.
        when (type) {
            "0" -> {
                tv_press_customer_phone.visibility = View.GONE
                tv_press_customer_addr.text = item.mobile
                tv_press_customer_time.text = item.sellTime + "  " + item.sellState
            }
            "1" -> {
                tv_press_customer_phone.visibility = View.VISIBLE
                tv_press_customer_phone.text = item.mobile
                tv_press_customer_addr.text = item.roomInfo
                tv_press_customer_time.text = item.sellTime + "  " + item.sellState
            }
            "2" -> {
                tv_press_customer_phone.visibility = View.VISIBLE
                tv_press_customer_phone.text = item.mobile
                tv_press_customer_addr.text = item.roomInfo
                tv_press_customer_time.text = item.sellTime + "  " + item.sellState
            }
        }

        // Registers the call view as a child view, so a tap reports this row's position to the
        // OnItemChildClickListener instead of firing the whole-item click.
        helper.addOnClickListener(R.id.tv_press_customer_call)
    }


}
