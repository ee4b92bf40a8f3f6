/*
 * Binds reception entries showing name, phone and creation time, plus an action label. The label
 * depends on how the visitor arrived and whether they are registered. The adapter starts with a
 * null list. The label and the call icon are child-click views, each reported separately.
 */
package com.hzy.wif.adapter.daiban

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.ReceptionListBean

class ReceptionNewCustomerAdapter : BaseQuickAdapter<ReceptionListBean.DataBean, BaseViewHolder>(R.layout.newcustomerqueryadapter_item,null){

    override fun convert(helper: BaseViewHolder?, item: ReceptionListBean.DataBean?){
        helper?.setText(R.id.name,item?.name)
        helper?.setText(R.id.phoneTV,item?.phone)
        helper?.setText(R.id.timeTV,item?.createTime)
        // arriveScene 1 shows the reception label. arriveScene 2 shows "add customer" when
        // isRegister is 0 and "new follow" for any other value, such as 1. Any other case,
        // including a null item, clears the label, so a recycled row never keeps an old action.
        if (item?.arriveScene==1){
            helper?.setText(R.id.receptionTV,R.string.str_reception)
        }else if (item?.arriveScene==2){
            if (item.isRegister==0){
                helper?.setText(R.id.receptionTV,mContext.getString(R.string.str_add_customer))
            }else{
                helper?.setText(R.id.receptionTV,mContext.getString(R.string.str_new_follow))
            }
        }else{
            helper?.setText(R.id.receptionTV,"")
        }

        helper?.addOnClickListener(R.id.receptionTV)
        helper?.addOnClickListener(R.id.callPhoneIV)
    }


}
