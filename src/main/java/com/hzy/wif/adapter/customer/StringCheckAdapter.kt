/*
 * Lists string options as plain text and colours them by isSelect: blue when selected, dark gray
 * otherwise. Setting the colour in both branches keeps recycled rows from showing a previous
 * item's selection.
 */
package com.hzy.wif.adapter.customer

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.StringSelectModel

class StringCheckAdapter(val context: Context, var list: List<StringSelectModel>) :
        BaseQuickAdapter<StringSelectModel, BaseViewHolder>(R.layout.item_string_check, list) {

    override fun convert(helper: BaseViewHolder?, item: StringSelectModel?) {
        // The helper and item parameters are declared nullable but are asserted non-null, so a
        // null from the base adapter throws here.
        val tv = helper!!.getView<TextView>(R.id.tv_string_select)
        tv?.text = item!!.name
        if (item.isSelect) {
            tv?.setTextColor(ContextCompat.getColor(context, R.color.blue_theme))
        }
        else {
            tv?.setTextColor(ContextCompat.getColor(context, R.color.black333))
        }
    }
}
