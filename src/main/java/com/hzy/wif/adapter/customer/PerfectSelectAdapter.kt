/*
 * Shows string options as rounded chips and lets the caller swap between a full list and a
 * shortened list. convert styles each chip from isSelect alone: selected gives white text on a
 * blue background, unselected gives dark text on a gray one. showAll and showPart clear and refill
 * the adapter's own data list in place, then redraw every row.
 */
package com.hzy.wif.adapter.customer

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.StringSelectModel

class PerfectSelectAdapter(private val context: Context, data: List<StringSelectModel>?) : BaseQuickAdapter<StringSelectModel, BaseViewHolder>(R.layout.item_perfect_select, data) {


    override fun convert(helper: BaseViewHolder, item: StringSelectModel) {
        val tv = helper.getView<TextView>(R.id.tv_perfect_select)
        tv.text = item.name
        // Both branches set background and text colour so a recycled chip never keeps the previous
        // item's selection look.
        if (!item.isSelect) {
            tv.background = ContextCompat.getDrawable(context, R.drawable.shape_round_gray_3)
            tv.setTextColor(ContextCompat.getColor(context, R.color.black333))
        }
        else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.white))
            tv.background = ContextCompat.getDrawable(context, R.drawable.shape_round_blue_2d_3)
        }
    }

    fun showAll(list: List<StringSelectModel>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun showPart(list: List<StringSelectModel>) {
        data.clear()
        // The inclusive range 0..7 copies the first eight entries, so list needs at least eight;
        // with fewer, list[i] throws after data has already been cleared.
        for (i in 0..7) {
            data.add(list[i])
        }
        notifyDataSetChanged()
    }
}
