/*
 * Binds MessageBean.DataBean rows, one per message category. Each row shows time and content, an
 * unread-count badge, a title picked from the type code and a status icon. The badge appears only
 * when the count is positive. The icon depends on list position alone: blue for the first row and
 * grey for all the others.
 */
package com.hzy.wif.adapter.daiban

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.daiban.MessageBean
import com.hzy.wif.utils.CommonUtil

class MessageAdapter(data: List<MessageBean.DataBean>)
    : BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder>(R.layout.item_message, data) {


    override fun convert(helper: BaseViewHolder, item: MessageBean.DataBean) {

        // 信息--时间 内容
        helper.setText(R.id.tv_msg_time, item.time)
                .setText(R.id.tv_msg_content, item.content)

        // 数量
        val tv_msg_count = helper.getView<TextView>(R.id.tv_msg_count)
        // The count is compared as a number, with 0 passed to CommonUtil.getInt as the default,
        // but shown as the raw string. A count of "3" shows a badge reading 3, while "0" hides the
        // badge.
        if (CommonUtil.getInt(item.count, 0) > 0) {
            tv_msg_count.visibility = View.VISIBLE
            tv_msg_count.text = item.count
        } else {
            tv_msg_count.visibility = View.GONE
        }

        // 标题
        val mTvMe = helper.getView<TextView>(R.id.tv_me_se_text)
        // Only types "1", "2", "3" and "9" set a title. Any other code leaves the title from the
        // view's previous binding.
        when (item.type) {
            "1" -> mTvMe.text = mContext.getString(R.string.str_customer_visit_msg)
            "2" -> mTvMe.text = mContext.getString(R.string.str_customer_fenpei_msg)
            "3" -> mTvMe.text = mContext.getString(R.string.str_customer_change_msg)
            "9" -> mTvMe.text = mContext.getString(R.string.str_customer_birthday)
        }

        // 图标
        val imageView = helper.getView<ImageView>(R.id.iv_msg_state)
        // The icon follows position, not data, so after a reorder the blue icon goes to whichever
        // row is now first.
        if (helper.layoutPosition == 0) {
            imageView.setImageResource(R.mipmap.cb_blue)
        } else {
            imageView.setImageResource(R.mipmap.cb_gray)
        }
    }
}
