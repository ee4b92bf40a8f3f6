/*
 * Toggles the chosen state of a tapped intention price entry, then asks the adapter to redraw,
 * leaving other price entries selected or not as they were.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetIntentionPriceItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Every element of models must be an IntentionPriceBean; any other type at position makes the
     * cast fail.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.IntentionPriceBean).setSelect(!(models[position] as DictInfoBean.IntentionPriceBean).isSelect)
        // The whole list is rebound after each toggle.
        adapter.notifyDataSetChanged()
    }
}
