/*
 * Binds project list rows: a nested RecyclerView of advantage tags, a cover image, and the name,
 * price, brokerage and address texts. The tags come from the item's comma-separated advantage
 * string, and each bind shows them through a new BlueTagAdapter.
 */
package com.hzy.wif.adapter.house

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hzy.wif.R
import com.hzy.wif.bean.house.ProjectBean
import com.hzy.wif.utils.OptionsUtils

/**
 * 项目列表
 *
 */
class ProjectListAdapter(list: List<ProjectBean.MapBean.TdProjectEntitiesBean>?) :
    BaseQuickAdapter<ProjectBean.MapBean.TdProjectEntitiesBean, BaseViewHolder>(R.layout.item_project_list, list) {
    override fun convert(helper: BaseViewHolder, item: ProjectBean.MapBean.TdProjectEntitiesBean) {
        val view = helper.getView<RecyclerView>(R.id.rv_project_list)
        // With empty advantage the tag list is emptied, so a recycled row shows no earlier row's
        // tags.
        if (!TextUtils.isEmpty(item.advantage)) {
            // A new flexbox manager is set on each bind. Tags flow left to right from the start
            // edge and wrap onto further lines when a line is full.
            val manager = FlexboxLayoutManager(mContext)
            manager.flexWrap = FlexWrap.WRAP
            manager.flexDirection = FlexDirection.ROW
            manager.alignItems = AlignItems.STRETCH
            manager.justifyContent = JustifyContent.FLEX_START
            view?.layoutManager = manager
            val advantage = item.advantage
            // Splitting keeps empty pieces: "a,,b" gives three tags, and the middle one is blank.
            val tags = advantage.split(",")
            val adapter = BlueTagAdapter(mContext, tags)
            view?.adapter = adapter
        } else {
            view?.adapter = null
        }
        val iv = helper.getView<ImageView>(R.id.iv_project_list)
        Glide.with(mContext)
            .load(item.projectImg)
            .apply(OptionsUtils.transform(mContext, 3)).into(iv)
        helper.setText(R.id.tv_project_list_title, item.name)
        // The average price comes first, then the str_yuan resource text, then "/m²"; for example,
        // 12000 shows as 12000 followed by that text and /m².
        helper.setText(
            R.id.tv_project_list_price,
            item.averagePrice.toString() + mContext.getString(R.string.str_yuan) + "/m²"
        )
        // The remaining brokerage gets the same str_yuan suffix.
        helper.setText(R.id.tv_project_yj, item.surplusBrokerage.toString() + mContext.getString(R.string.str_yuan))
        helper.setText(R.id.tv_project_list_addr, item.salesAddress)
    }
}
