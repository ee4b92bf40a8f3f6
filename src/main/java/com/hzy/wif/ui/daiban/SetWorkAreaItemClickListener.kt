/*
 * Makes a work area list multi-select: each tap inverts one CustomAddressBean's isSelect and
 * redraws the list, while other entries are left unchanged.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetWorkAreaItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * A second tap on the same row deselects it; models must hold CustomAddressBean items aligned
     * with adapter positions.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.CustomAddressBean).isSelect = !(models[position] as DictInfoBean.CustomAddressBean).isSelect
        // Without this the screen keeps the old selection.
        adapter.notifyDataSetChanged()
    }
}
