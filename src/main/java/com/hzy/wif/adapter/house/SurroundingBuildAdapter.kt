/*
 * Adapter for SurroundingBean rows inflated from item_surrounding. Its convert writes nothing, so
 * each row keeps whatever its layout sets at inflation.
 */
package com.hzy.wif.adapter.house

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.house.SurroundingBean

/**
 *
 *  周围建筑adapter
 *
 */
class SurroundingBuildAdapter(context: Context, data: List<SurroundingBean>?) :
    BaseQuickAdapter<SurroundingBean, BaseViewHolder>(R.layout.item_surrounding, data) {

    override fun convert(helper: BaseViewHolder?, item: SurroundingBean?) {

    }

}
