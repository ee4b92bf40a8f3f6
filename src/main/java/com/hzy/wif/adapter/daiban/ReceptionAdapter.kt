/*
 * Shows ReceptionBean records as fixed-width avatar tiles. Each tile carries a checkbox image that
 * mirrors the record's isSelect flag. This adapter only reads the flag, so the host must toggle it
 * and refresh for the checkbox to change.
 */
package com.hzy.wif.adapter.daiban

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.daiban.ReceptionBean
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ScreenUtils

class ReceptionAdapter(val ac: Activity, data: List<ReceptionBean.MapBean.PageBean.RecordsBean>) :
        BaseQuickAdapter<ReceptionBean.MapBean.PageBean.RecordsBean, BaseViewHolder>(R.layout.item_reception, data) {

    override fun convert(helper: BaseViewHolder, item: ReceptionBean.MapBean.PageBean.RecordsBean) {

        val ll_reception = helper.getView<LinearLayout>(R.id.ll_reception)
        // Tile width is the screen width minus 60 dp, divided by three. A 1080 px screen at
        // density 3 gives (1080 - 180) / 3 = 300 px. Integer division drops any remainder, and the
        // height wraps its content.
        ll_reception.layoutParams = LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(ac) - ScreenUtils.dip2px(ac, 60f)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT)


        val iv_reception_head = helper.getView<ImageView>(R.id.iv_reception_head)

        // Glide is started with the activity, so the image load is tied to that activity's
        // lifecycle.
        Glide.with(ac).load(item.image).apply(OptionsUtils.circleHeadCrop()).into(iv_reception_head)


        if (item.isSelect) {
            helper.setImageResource(R.id.iv_reception_cb, R.mipmap.check_box_blue_select)
        } else {
            helper.setImageResource(R.id.iv_reception_cb, R.mipmap.check_box_blue)
        }


    }
}
