/*
 * Flips the selected flag of the tapped customer age entry and redraws the list; other entries
 * keep their state, so several can be selected.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetAgeItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * position indexes models directly, so models must match the adapter's rows and hold
     * CustomerAgeBean items.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.CustomerAgeBean).isSelect = !(models[position] as DictInfoBean.CustomerAgeBean).isSelect
        // Without this, the flag changes but the rows still show the old state.
        adapter.notifyDataSetChanged()
    }
}
