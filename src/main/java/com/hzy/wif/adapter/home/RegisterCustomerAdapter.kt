/*
 * Binds numbered registered-customer cards with avatar, ID and time, plus register and back
 * buttons. A state string set through setState decides whether back-button rules apply. Numbering
 * subtracts header rows, while the margin check does not. Both buttons report taps through the
 * adapter's item-child click listener.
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

class RegisterCustomerAdapter(val context: Context, data: List<RegistCustomBean.RegistCustomModel>?) : BaseQuickAdapter<RegistCustomBean.RegistCustomModel, BaseViewHolder>(R.layout.item_register_customer, data) {
    /**
     * Only "1" turns on the back-button logic below. Changing it affects rows bound afterwards.
     */
    var st = ""

    fun setState(s: String) {
        this.st = s
    }

    override fun convert(helper: BaseViewHolder, item: RegistCustomBean.RegistCustomModel) {
        // The row number excludes headers. For example, with one header, layoutPosition 1 gives
        // position 0 and shows "1".
        val position = helper.layoutPosition - headerLayoutCount
        val mRelativeLayout = helper.getView<RelativeLayout>(R.id.rl_register_customer)
        // Checks the raw layoutPosition, so the 15dp margins go to adapter position 0 even when
        // headers exist.
        if (helper.layoutPosition == 0) { //设置边距
            val layoutParams = mRelativeLayout.layoutParams as LinearLayout.LayoutParams
            val margin = ScreenUtils.dip2px(context, 15f)
            layoutParams.setMargins(margin, margin, margin, margin)
        } else {
            // Recycled views: other rows keep the layout's top margin of 0.
            (mRelativeLayout.layoutParams as LinearLayout.LayoutParams).topMargin = 0
        }
        helper.setText(R.id.tv_reg_cus_count, (position + 1).toString())
                .setText(R.id.tv_reg_cus_id, "ID:" + item.id)
                .setText(R.id.tv_reg_cus_time, item.createTime)
        //设置头像
        val iv_head = helper.getView<ImageView>(R.id.iv_reg_cus_head)
        Glide.with(context).load(item.imagePath).apply(OptionsUtils.circleHeadCrop()).into(iv_head)
        // Registers both buttons in one call, and each tap carries its own view id.
        helper.addOnClickListener(R.id.tv_register_customer, R.id.tv_reg_cus_back)

        val mTxvRegCus = helper.getView<TextView>(R.id.tv_register_customer)
        val mTxvRegBack = helper.getView<TextView>(R.id.tv_reg_cus_back)
        // When st is not "1", the back button's visibility and the register button's background
        // stay as the layout or an earlier bind set them.
        if (TextUtils.equals(st, "1")) {
            //是主客户 则无需退出至公海
            if (TextUtils.equals(item.isMainClient, "1")) {
                mTxvRegBack.visibility = View.GONE
            } else {
                mTxvRegBack.visibility = View.VISIBLE
                mTxvRegCus.setBackgroundResource(R.drawable.shape_round_gray_15)
            }
        }
    }
}
