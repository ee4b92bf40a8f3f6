/*
 * Each tap on an intended house type row inverts that YxHouseTypeBean's selection and refreshes
 * the adapter, so several types can be chosen.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetYxHouseTypeItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * The cast needs a YxHouseTypeBean at position, and position must index models in the same
     * order as the displayed rows.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.YxHouseTypeBean).isSelect = !(models[position] as DictInfoBean.YxHouseTypeBean).isSelect
        // Redraws all rows after the toggle.
        adapter.notifyDataSetChanged()
    }
}
