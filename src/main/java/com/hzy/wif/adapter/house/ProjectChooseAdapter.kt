/*
 * Lists projects to choose from. The row whose id equals the adapter's stored id shows the current
 * label, and every other row shows the switch label.
 */
package com.hzy.wif.adapter.house

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.StringSelectModel

/**
 *  项目选择
 */
class ProjectChooseAdapter(list: List<StringSelectModel>?) :
    BaseQuickAdapter<StringSelectModel, BaseViewHolder>(R.layout.item_project_choose, list) {
    var id:String=""

    /**
     * Stores the selection and rebinds every row, so the labels move at once.
     */
    fun setSelectId(id:String)
    {
        this.id=id
        notifyDataSetChanged()
    }

    /**
     * Stores the id without a refresh, so rows change only when they are next bound.
     */
    fun setID(i:String)
    {
        id=i
    }

    override fun convert(helper: BaseViewHolder, item: StringSelectModel) {
        val tvSwitch = helper.getView<TextView>(R.id.tv_project_qie)
        val tvCurrent = helper.getView<TextView>(R.id.tv_project_dang)
        // Ids compare as strings: a stored "12" matches an item id of 12.
        if (TextUtils.equals(id,item.id.toString())){
            tvSwitch.visibility=View.GONE
            tvCurrent.visibility=View.VISIBLE
        }else{
            tvCurrent.visibility=View.GONE
            tvSwitch.visibility=View.VISIBLE
        }
        helper.setText(R.id.tv_project_choose_name,item.projectName)
    }

}
