/*
 * Binds CustomerModel rows for a customer selection list typed Any. Unregistered customers, marked
 * by isRegister "0", have ll_customer_bg hidden; every other customer gets avatar, name, phone,
 * last contact time, intention and status labels, and a clickable call icon. Items of other types
 * match no branch and leave their row as inflated or last bound.
 */
package com.hzy.wif.adapter.customer

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.customer.CustomerBean.CustomerModel
import com.hzy.wif.utils.OptionsUtils

class SelectCustomerListAdapter(data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.select_customer_item, data) {


    override fun convert(helper: BaseViewHolder, item: Any) {
        when (item) {
            is CustomerModel -> setCModelLayout(helper, item)
        }
    }

    private fun setCModelLayout(helper: BaseViewHolder, item: CustomerModel) {
        // Only the background block is hidden here; the hidden views are not refilled, so they may
        // still hold an earlier item's data.
        if (item.isRegister == "0") {
            helper.getView<LinearLayout>(R.id.ll_customer_bg).visibility = View.GONE
        }
        else{
            helper.getView<LinearLayout>(R.id.ll1).visibility = View.VISIBLE
            // Both containers are set visible again because a recycled holder may come from an
            // unregistered row where ll_customer_bg was hidden.
            helper.getView<LinearLayout>(R.id.ll_customer_bg).visibility = View.VISIBLE
            Glide.with(mContext).load(item.imagePath).apply(OptionsUtils.circleHeadCrop())
                    .into(helper.getView<ImageView>(R.id.iv_customer_head))
            helper.setText(R.id.tvName, item.getName())
                    .setText(R.id.tvMobile, item.getPhone())
                    .setText(R.id.visitTime, item.lastContactTime)
            // The call icon is the only child view registered for clicks in this adapter.
            helper.addOnClickListener(R.id.iv_customer_call)
            // Each label shows only when its text is non-null and not blank, and takes its own
            // colour: yellow for intention, orange for status.
            if (!item.getIntention().isNullOrBlank()) {
                helper.setText(R.id.tv_customer_evaluation, item.getIntention())
                helper.getView<TextView>(R.id.tv_customer_evaluation).visibility = View.VISIBLE
                helper.setTextColor(R.id.tv_customer_evaluation, ContextCompat.getColor(mContext, R.color.yellow_d02d))
            } else {
                helper.getView<TextView>(R.id.tv_customer_evaluation).visibility = View.GONE
            }
            if (!item.getCustomerStatus().isNullOrBlank()) {
                helper.setText(R.id.tv_customer_state, item.getCustomerStatus())
                helper.getView<TextView>(R.id.tv_customer_state).visibility = View.VISIBLE
                helper.setTextColor(R.id.tv_customer_state, ContextCompat.getColor(mContext, R.color.org_8b2d))
            } else {
                helper.getView<TextView>(R.id.tv_customer_state).visibility = View.GONE
            }
        }

    }


}
