/*
 * Renders FollowBean.DataBean groups as rows. Each row has a status title and icon chosen by the
 * item's type, followed by the names of every customer in the group. The recycle-day count is
 * stored in the adapter and placed in front of the "will be confiscated" title. setRecDay must
 * therefore run before the rows bind, or be followed by a refresh, for the number to appear.
 */
package com.hzy.wif.adapter.daiban

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.daiban.FollowBean

class FollowUpAdapter(val context: Context, data: List<FollowBean.DataBean>?) : BaseQuickAdapter<FollowBean.DataBean, BaseViewHolder>(R.layout.item_follow_up) {

    /**
     * Starts empty, so a type "2" title shows only the string resource until setRecDay supplies a
     * value.
     */
    private var recycleDays = ""

    fun setRecDay(day:String){
        recycleDays=day
    }

    override fun convert(helper: BaseViewHolder, item: FollowBean.DataBean) {
        val iv_follow_up = helper.getView<ImageView>(R.id.iv_follow_up)
        var status = ""
        var keHu = ""

        // Types "1", "2" and "3" map to today's visit, about to be confiscated, and newly
        // assigned. Any other type leaves the status empty and keeps whatever icon the recycled
        // view last held.
        when (item.type) {
            "1" -> {
                // 今日回访
                status = context.getString(R.string.str_today_return_visit)
                iv_follow_up.setImageResource(R.mipmap.todo_today)
            }
            "2" -> {
                // 即将没收
                status = recycleDays + context.getString(R.string.str_will_confiscation)
                iv_follow_up.setImageResource(R.mipmap.todo_three_day)
            }
            "3" -> {
                // 新分配
                status = context.getString(R.string.str_new_distribution_customer)
                iv_follow_up.setImageResource(R.mipmap.todo_new_person)
            }
        }


        // Each name is followed by two spaces, so names A and B give "A  B  " with a trailing gap.
        // An empty list gives an empty string.
        item.list.forEach {
            keHu += (it.name + "  ")
        }


        // 信息
        helper.setText(R.id.tv_follow_up_title, status)
                .setText(R.id.tv_follow_up_name, keHu)

    }
}
