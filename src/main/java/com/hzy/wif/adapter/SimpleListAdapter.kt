/*
 * Binds String items into the tv view of R.layout.simple_list_item.
 */
package com.hzy.wif.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R

class SimpleListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.simple_list_item) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Non-String or null items leave the row's text unchanged.
        if (item is String) helper?.setText(R.id.tv, item)
    }


}
