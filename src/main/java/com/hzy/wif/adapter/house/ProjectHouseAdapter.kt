/*
 * Shows a project's house types as square images with a name line and a structure-and-area line,
 * sizing each image so that two fit across the screen.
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
 *
 *  项目详情 户型
 *
 */
class ProjectHouseAdapter(mContext: Context, list: List<ProjectDetailBean.MapBean.HouseTypeListBean>?) :
    BaseQuickAdapter<ProjectDetailBean.MapBean.HouseTypeListBean, BaseViewHolder>(R.layout.item_project_house, list) {
    override fun convert(helper: BaseViewHolder, item: ProjectDetailBean.MapBean.HouseTypeListBean?) {
        // With width 1080 and dip2px(30f) returning 90, each side is (1080 - 90) / 2 = 495.
        val side = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 30f)) / 2
        val rl = RelativeLayout.LayoutParams(side, side)
        val view = helper.getView<ImageView>(R.id.iv_project_house)
        view!!.layoutParams = rl
        Glide.with(mContext).load(item?.imgUrl).apply(OptionsUtils.defaultOptions())
            .into(view)
        // The image load accepts a null item, but item!! throws here. Structure S and area 89 read
        // as "S    89㎡", with four spaces between them.
        helper.setText(R.id.tv_project_house_name, item!!.name)
            .setText(R.id.tv_project_house_content, item.structure + "    " + item.floorageArea.toString() + "㎡")
    }
}
