/*
 * Shows a list of StringSelectModel names and colors each one blue_theme when isSelect is true and
 * black333 otherwise. Selection is read from the models, which callers update before rebinding.
 */
package com.hzy.wif.adapter.customer

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.StringSelectModel

class CustomerFollowAdapter(data: List<StringSelectModel>) :
        BaseQuickAdapter<StringSelectModel, BaseViewHolder>(R.layout.item_customer_follow, data) {
    protected override fun convert(helper: BaseViewHolder, item: StringSelectModel) {
        val tv: TextView = helper.getView(R.id.tv_customer_follow)
        tv.text = item.name
        // Text color is set on both paths so a recycled row never keeps the previous item's
        // highlight.
        if (item.isSelect) tv.setTextColor(ContextCompat.getColor(mContext, R.color.blue_theme)) else tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333))
    }
}
