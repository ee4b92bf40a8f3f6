/*
 * Lays out certificate images as square image views sized from the screen width, and loads each
 * item's imgUrl with the default options.
 */
package com.hzy.wif.adapter.house

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.project.ProjectDetailBean
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ScreenUtils

/**
 *  证书
 */
class CertificateAdapter(mContext: Context, list: List<ProjectDetailBean.MapBean.HouseTypeListBean>) :
    BaseQuickAdapter<ProjectDetailBean.MapBean.HouseTypeListBean, BaseViewHolder>(R.layout.item_image_view, list) {
    override fun convert(helper: BaseViewHolder?, item: ProjectDetailBean.MapBean.HouseTypeListBean) {
        // Three squares share the screen width minus the dip2px(40f) margin: with width 1080 and
        // dip2px returning 120, each side is (1080 - 120) / 3 = 320.
        val side = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 40f)) / 3
        val rl = RelativeLayout.LayoutParams(side, side)
        (helper?.getView(R.id.image_view) as? ImageView)!!.layoutParams = rl
        Glide.with(mContext).load(item.imgUrl).apply(OptionsUtils.defaultOptions())
            .into(helper?.getView(R.id.image_view) as ImageView)
    }
}
