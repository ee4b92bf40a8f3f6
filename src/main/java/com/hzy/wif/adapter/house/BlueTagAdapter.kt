/*
 * Shows each string of its list as one tag row by writing it into the tv_blue_tag text view; a
 * null holder leaves the row untouched.
 */
package com.hzy.wif.adapter.house

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R

class BlueTagAdapter(context: Context, data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_blue_tag, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_blue_tag, item)
    }

}
