/*
 * Binds activity or news entries to item_activity_and_news rows. The news flag, fixed at
 * construction, chooses which time text each row shows; the title, tag and cover image are bound
 * the same way in both modes.
 */
package com.hzy.wif.adapter.house

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.project.ProjectDetailActivityBean
import com.hzy.wif.utils.OptionsUtils

/**
 *  activities
 */
class ActivitiesAdapter(val news: Boolean, data: List<ProjectDetailActivityBean.ListBean>?) :
    BaseQuickAdapter<ProjectDetailActivityBean.ListBean, BaseViewHolder>(R.layout.item_activity_and_news, data) {
    override fun convert(helper: BaseViewHolder, item: ProjectDetailActivityBean.ListBean) {
        helper.setText(R.id.tv_detail_title, item.title)
        helper.setText(R.id.tv_project_detail_tag, item.typeName)
        val view = helper.getView<ImageView>(R.id.iv_image)
        // News rows show the publish time text. Other rows join the start and end texts with a
        // hyphen, so start S and end E display as S-E.
        if (news) {
            helper.setText(R.id.tv_project_detail_time, item.pubDateStr)
            Glide.with(mContext).load(item.coverImg)
                .apply(OptionsUtils.transform(mContext, 3)).into(view)
        } else {
            Glide.with(mContext).load(item.coverImg)
                .apply(OptionsUtils.transform(mContext, 3)).into(view)
            helper.setText(R.id.tv_project_detail_time, item.startDateStr + "-" + item.endDateStr)
        }
    }
}
