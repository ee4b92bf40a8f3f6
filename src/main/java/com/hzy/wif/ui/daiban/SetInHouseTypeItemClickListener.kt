/*
 * Handles taps on a house type list by inverting the tapped HouseTypeBean's selection and
 * refreshing the adapter, so more than one type can be chosen.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetInHouseTypeItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * models and the adapter's rows must share the same order, otherwise the wrong entry is
     * toggled.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.HouseTypeBean).setSelect(!(models[position] as DictInfoBean.HouseTypeBean).isSelect)
        // A full refresh is used, not a single-item update.
        adapter.notifyDataSetChanged()
    }
}
