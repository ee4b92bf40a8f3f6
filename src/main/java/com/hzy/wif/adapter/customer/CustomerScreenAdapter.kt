/*
 * Renders filter rows that each show an item's name beside a checkbox image. When isSelect is true
 * the row gets blue_theme text and the check_box_blue_select icon, and otherwise black333 text and
 * check_box_blue. Rows are typed as Any, and convert tests four types in turn:
 * DictInfoBean.CustomerStatusBean, IntentionBean, TypeBean and then StringSelectModel. Each type
 * is styled the same way. Selection lives on the items, and the adapter only reads it.
 */
package com.hzy.wif.adapter.customer

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.DictInfoBean
import com.hzy.wif.bean.StringSelectModel

/**
 * No data list is passed to the constructor, so the adapter starts empty and gets its rows later
 * through BaseQuickAdapter's data methods.
 */
class CustomerScreenAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_customer_screen) {
    /**
     * Colors are resolved with the base adapter's mContext rather than a stored Context.
     */
    protected override fun convert(helper: BaseViewHolder, item: Any) {
        val tv: TextView = helper.getView(R.id.tv_customer_screen)
        // Every branch sets both the text color and the icon, so a recycled row does not show the
        // previous item's check state. An item matching none of the four types leaves the row's
        // text, color and icon unchanged.
        if (item is DictInfoBean.CustomerStatusBean) {
            tv.text = item.name
            if (item.isSelect) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.blue_theme))
                helper.setImageResource(R.id.iv_customer_screen, R.mipmap.check_box_blue_select)
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333))
                helper.setImageResource(R.id.iv_customer_screen, R.mipmap.check_box_blue)
            }
        } else if (item is DictInfoBean.IntentionBean) {
            tv.text = item.name
            if (item.isSelect) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.blue_theme))
                helper.setImageResource(R.id.iv_customer_screen, R.mipmap.check_box_blue_select)
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333))
                helper.setImageResource(R.id.iv_customer_screen, R.mipmap.check_box_blue)
            }
        } else if (item is DictInfoBean.TypeBean) {
            tv.text = item.name
            if (item.isSelect) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.blue_theme))
                helper.setImageResource(R.id.iv_customer_screen, R.mipmap.check_box_blue_select)
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333))
                helper.setImageResource(R.id.iv_customer_screen, R.mipmap.check_box_blue)
            }
        } else if (item is StringSelectModel) {
            tv.text = item.name
            if (item.isSelect) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.blue_theme))
                helper.setImageResource(R.id.iv_customer_screen, R.mipmap.check_box_blue_select)
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333))
                helper.setImageResource(R.id.iv_customer_screen, R.mipmap.check_box_blue)
            }
        }

    }
}
