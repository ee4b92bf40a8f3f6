/*
 * Binds linked-customer cards with name, avatar, ID and time, and a link button shown only for
 * customers not yet linked. Each bind sets the margins and the visibility of the name and the
 * button in both branches. Recycled views therefore never carry another row's state. Button taps
 * go to the adapter's item-child click listener.
 */
package com.hzy.wif.adapter.home

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.daiban.RegistCustomBean
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ScreenUtils

class AssociatedCustomerAdapter(val context: Context, data: List<RegistCustomBean.RegistCustomModel>?) : BaseQuickAdapter<RegistCustomBean.RegistCustomModel, BaseViewHolder>(R.layout.item_associated_customer, data) {

    override fun convert(helper: BaseViewHolder, item: RegistCustomBean.RegistCustomModel) {
        // Subtracts header rows so that 0 is the first data item. For example, with one header,
        // layoutPosition 1 gives 0.
        val position = helper.layoutPosition - headerLayoutCount
        val mRelativeLayout = helper.getView<RelativeLayout>(R.id.rl_associated_customer)
        // The first data card gets a 15dp margin on all four sides.
        if (position == 0) { //设置边距
            val layoutParams = mRelativeLayout.layoutParams as LinearLayout.LayoutParams
            val margin = ScreenUtils.dip2px(context, 15f)
            // Only row 0 gets the top margin; other rows set it back to the layout's 0, since
            // views are recycled.
            layoutParams.setMargins(margin, margin, margin, margin)
        } else {
            (mRelativeLayout.layoutParams as LinearLayout.LayoutParams).topMargin = 0
        }
        //客户名字为空时不显示
        val tv_ass_cus_name = helper.getView<TextView>(R.id.tv_ass_cus_name)
        // isEmpty is true for both null and "", and either hides the name.
        if(TextUtils.isEmpty(item.realName)) {
            tv_ass_cus_name.visibility = View.GONE
        } else {
            tv_ass_cus_name.visibility = View.VISIBLE
            tv_ass_cus_name.text = item.realName
        }
        //设置头像
        val iv_head = helper.getView<ImageView>(R.id.iv_ass_cus_head)
        // Loads the avatar with circular-crop options. Glide replaces any earlier request on this
        // recycled ImageView.
        Glide.with(context).load(item.imagePath).apply(OptionsUtils.circleHeadCrop()).into(iv_head)
        // A null id still prints, as "ID:null", through string concatenation.
        helper.setText(R.id.tv_ass_cus_id, "ID:" + item.id)
                .setText(R.id.tv_ass_cus_time, item.createTime)
        //已关联时隐藏关联按钮
        val mTxvAssociatedCus = helper.getView<TextView>(R.id.tv_associated_customer)
        // isHave true means already linked, so the button is hidden.
        if (item.isHave) {
            mTxvAssociatedCus.setVisibility(View.GONE)
        } else {
            mTxvAssociatedCus.setVisibility(View.VISIBLE)
        }
        helper.addOnClickListener(R.id.tv_associated_customer)
    }
}
