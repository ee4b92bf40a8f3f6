/*
 * A tap on a customer nature row flips that CustomerNatureBean's isSelect and refreshes the list,
 * so any number of natures can end up selected.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetNatureItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * position is taken as an index into models, so it must be below models.size and line up with
     * the displayed row.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.CustomerNatureBean).isSelect = !(models[position] as DictInfoBean.CustomerNatureBean).isSelect
        // Makes the changed flag visible on screen.
        adapter.notifyDataSetChanged()
    }
}
