/*
 * Fills each message row with the model's creation date, title and content. The calls can be
 * chained because each setText returns the same holder.
 */
package com.hzy.wif.adapter.daiban

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.daiban.MessageListBean

class MessageListAdapter(data: List<MessageListBean.MessageListModel>)
    : BaseQuickAdapter<MessageListBean.MessageListModel, BaseViewHolder>(R.layout.item_message_list, data) {

    override fun convert(helper: BaseViewHolder, item: MessageListBean.MessageListModel) {
        helper.setText(R.id.tv_msg_list_time, item.createDate).
                setText(R.id.tv_msg_list_title, item.title).
                setText(R.id.tv_msg_list_content, item.content)
    }
}
