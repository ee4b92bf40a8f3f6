/*
 * Flips the selected flag of the tapped qualifications entry and refreshes every row, so multiple
 * qualifications may be selected together rather than one replacing another.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.bean.DictInfoBean

internal class SetQualificationsItemClickListener (private val models: List<*>, private val adapter: SelectStringAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Items in models must be CustomerQualificationsBean in the order the adapter shows them,
     * since position indexes the list directly.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        (models[position] as DictInfoBean.CustomerQualificationsBean).isSelect = !(models[position] as DictInfoBean.CustomerQualificationsBean).isSelect
        // Rebinds all rows to show the flipped flag.
        adapter.notifyDataSetChanged()
    }
}
