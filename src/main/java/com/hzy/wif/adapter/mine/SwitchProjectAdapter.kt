/*
 * Shows each project's name and makes the current marker visible only on rows whose id equals the
 * id passed in.
 */
package com.hzy.wif.adapter.mine

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.StringSelectModel

/**
 * 切换项目: the user's projects, the current one (id given at construction) marked.
 */
class SwitchProjectAdapter(list: List<StringSelectModel>?, private val currentId: String) :
    BaseQuickAdapter<StringSelectModel, BaseViewHolder>(R.layout.item_switch_project, list) {

    override fun convert(helper: BaseViewHolder, item: StringSelectModel) {
        // TextUtils.equals compares content; a row with a null id never matches, because currentId
        // is a non-null String.
        helper.setText(R.id.tv_switch_project_name, item.projectName)
            .setVisible(R.id.tv_switch_project_current, TextUtils.equals(item.id, currentId))
    }
}
