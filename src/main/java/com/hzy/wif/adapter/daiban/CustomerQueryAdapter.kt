/*
 * Shows CustomerQueryBean.DataBean rows with the customer's name and phone, the creating user's
 * name and phone, and a state label. The label's text and colour follow caseState. The adapter is
 * built with a null list, so its items must be supplied later through the base adapter's data
 * methods. The action text and the call icon are child-click views, so the host decides what a tap
 * does.
 */
package com.hzy.wif.adapter.daiban

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.CustomerQueryBean

class CustomerQueryAdapter : BaseQuickAdapter<CustomerQueryBean.DataBean, BaseViewHolder>(R.layout.customerqueryadapter_item,null){

    /**
     * Both parameters are nullable, so every access uses safe calls. For a null item, every text
     * is set to null and the state matches no branch.
     */
    override fun convert(helper: BaseViewHolder?, item: CustomerQueryBean.DataBean?) {
        val state = item?.caseState

        helper?.setText(R.id.cname,item?.name)
        helper?.setText(R.id.phone,item?.phone)
        helper?.setText(R.id.name,item?.createUserName)
        val stateTV = helper?.getView<TextView>(R.id.state)
        helper?.setText(R.id.mobileTV,item?.createUserPhone)
        // States 0 (offline) and 2 (receiving) both offer the temporary-reception action text,
        // while state 1 (online) offers the notice text. Each state also gets its own label
        // colour. Any other value, including null, leaves a recycled view showing its previous
        // state.
        when(state) {
            0->{
                //离线
                stateTV?.text=mContext.getString(R.string.str_outline_state)
                helper?.setText(R.id.talkTV,mContext.getString(R.string.str_linshi_reception))
                stateTV?.setTextColor(ContextCompat.getColor(mContext,R.color.gray_999999))
            }

            1->{
                //在线
                stateTV?.text=mContext.getString(R.string.str_online_state)
                helper?.setText(R.id.talkTV,mContext.getString(R.string.str_notice))
                stateTV?.setTextColor(ContextCompat.getColor(mContext,R.color.holo_red_light))
            }

            2->{
                //接待中
                stateTV?.text=mContext.getString(R.string.str_receptioning)
                helper?.setText(R.id.talkTV,mContext.getString(R.string.str_linshi_reception))
                stateTV?.setTextColor(ContextCompat.getColor(mContext,R.color.holo_orange_light))
            }
        }

        // Both views are registered in one call. The click callback reports the id of the view
        // that was tapped, so the handler can tell the action text from the call icon.
        helper?.addOnClickListener(R.id.talkTV,R.id.callPhoneIV)
    }


}
