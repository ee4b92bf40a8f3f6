/*
 * Turns each tap on an intention area row into a selection toggle on the matching
 * IntentionAreaBean; untouched rows keep their state, allowing several areas at once.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetIntentionAreaItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Tapping the same row twice returns it to its first state, because the setter receives the
     * negation of the current flag.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.IntentionAreaBean).setSelect(!(models[position] as DictInfoBean.IntentionAreaBean).isSelect)
        // Needed so the row shows the new flag.
        adapter.notifyDataSetChanged()
    }
}
