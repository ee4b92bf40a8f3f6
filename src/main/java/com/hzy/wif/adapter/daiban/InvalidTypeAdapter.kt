/*
 * A single-choice list of StringSelectModel texts: the selected entry is drawn in theme blue and
 * the others in grey. The selection lives in each model's isSelect flag. Tapping an unselected row
 * clears every flag, sets the tapped row's flag and redraws the list, so the host reads the choice
 * back from the data.
 */
package com.hzy.wif.adapter.daiban

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.StringSelectModel

class InvalidTypeAdapter(data: List<StringSelectModel>)
    : BaseQuickAdapter<StringSelectModel, BaseViewHolder>(R.layout.item_invalid_text, data) {

    override fun convert(helper: BaseViewHolder, item: StringSelectModel) {
        val textView = helper.getView<TextView>(R.id.tv_invalid_text)
        textView.text = item.name

        // 动态选中状态
        if (item.isSelect) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.blue_theme))
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black666))
        }


        // 点击事件
        textView.setOnClickListener {
            // Tapping the row that is already selected does nothing, so taps can never leave the
            // list with nothing selected.
            if (!item.isSelect) {
                data.forEach {
                    it.isSelect = false
                }
                // The tapped model is looked up by layoutPosition at click time. This matches the
                // data index only while the adapter has no header views.
                val model = data[helper.layoutPosition]
                model.isSelect = true
                // A full refresh is needed because the previously selected row, wherever it is in
                // the list, must be recoloured too.
                notifyDataSetChanged()
            }
        }

    }


}
