/*
 * Binds the name and content of each project parameter into the key and value text views of its
 * row.
 */
package com.hzy.wif.adapter.house

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.house.ProjectParamModel

/**
 *  项目详情参数adapter
 *
 */
class ProjectDeatilAdapter(context: Context, list: List<ProjectParamModel>) :
    BaseQuickAdapter<ProjectParamModel, BaseViewHolder>(R.layout.item_project_parameter, list) {
    override fun convert(helper: BaseViewHolder?, item: ProjectParamModel?) {
        // A null holder throws here; a null item passes null for both texts.
        helper!!.setText(R.id.tv_project_key, item?.name).setText(R.id.tv_project_parameter, item?.content)
    }
}
