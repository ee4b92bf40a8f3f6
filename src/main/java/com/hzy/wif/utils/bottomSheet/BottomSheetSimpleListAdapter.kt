/*
 * Binds each bottom-sheet row's single text view from either a plain string or a discount plan
 * entry, colouring selected entries blue and all others grey.
 */
package com.hzy.wif.utils.bottomSheet

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.DiscountPlanBean

class BottomSheetSimpleListAdapter() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.bottomsheet_simple_list_item, null){

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Items of any other type skip both branches, so a recycled row keeps its earlier text.
        if (item is String){
            helper?.setText(R.id.tv, item)
            helper?.setTextColor(R.id.tv, Color.parseColor("#333333"))
        }else if (item is DiscountPlanBean.ListBean) {
            helper?.setText(R.id.tv, item.name)
            // Both branches set a colour because a recycled row would otherwise keep the blue from
            // an earlier selected entry.
            if (item.isSelect) helper?.setTextColor(R.id.tv, Color.parseColor("#2D82FF"))
            else helper?.setTextColor(R.id.tv, Color.parseColor("#333333"))
        }
    }
}
