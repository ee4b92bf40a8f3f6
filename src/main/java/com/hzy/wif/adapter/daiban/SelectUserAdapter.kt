/*
 * Binds user rows showing name and phone, and labels the receptionTV action button according to a
 * type string. The type is read at bind time, so setType must run before rows are bound (or rows
 * rebound) for the label to change.
 */
package com.hzy.wif.adapter.daiban

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.SelectUserBean

class SelectUserAdapter : BaseQuickAdapter<SelectUserBean.DataBean, BaseViewHolder>(R.layout.selectuser_item, null) {

    fun setType(type: String?) {
        this.type = type
    }

    /**
     * Only "1" and "2" change the button text; "" or any other value leaves the layout's own text.
     */
    private var type: String? = ""

    override fun convert(helper: BaseViewHolder?, item: SelectUserBean.DataBean?) {
        helper?.setText(R.id.name, item?.name)
        helper?.setText(R.id.mobile, item?.phone)
        // Taps on receptionTV go to the adapter's item-child click listener.
        helper?.addOnClickListener(R.id.receptionTV)
        when (type) {
            "2" -> {
                helper?.setText(R.id.receptionTV, "分配")
            }
            "1" -> {
                helper?.setText(R.id.receptionTV, "临时分配")
            }
        }
    }
}
