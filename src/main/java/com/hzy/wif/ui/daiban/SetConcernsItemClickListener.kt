/*
 * Tapping a concerns row toggles that entry's selected flag, leaving the others as they are, so
 * the list works as a multi-select.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetConcernsItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * The cast throws if the element at position is not a CustomerConcernsBean, and the index must
     * lie within models.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.CustomerConcernsBean).isSelect = !(models[position] as DictInfoBean.CustomerConcernsBean).isSelect
        // Redraws every row so the toggled flag becomes visible.
        adapter.notifyDataSetChanged()
    }
}
