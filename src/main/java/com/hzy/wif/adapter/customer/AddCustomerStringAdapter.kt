/*
 * Binds a tag list in which each row is one TextView showing an item's name, styled from the
 * item's isSelect flag. Selected rows get the shape_round_box_blue_5 background and blue_theme
 * text, and other rows get shape_round_box_gray_5 and black999. Items arrive as Any, so convert
 * checks the runtime type against six bean classes that all expose name and isSelect but share no
 * type in this code. The adapter keeps no selection state of its own. Callers change isSelect on
 * the beans and notify the adapter so the rows restyle.
 */
package com.hzy.wif.adapter.customer

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.DictInfoBean
import com.hzy.wif.bean.DictInfoCallBean

/**
 * The Context is passed in and kept for resolving drawables and colors in convert. The nullable
 * data list is handed directly to BaseQuickAdapter with the string_select_layout row layout.
 */
class AddCustomerStringAdapter(private val context: Context, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.string_select_layout, data) {
    /**
     * Runs each time a row is bound or rebound. The holder may be a recycled row that still
     * carries the previous item's text and styling.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any exception thrown while binding is caught and dropped, so convert never passes it on
        // to the RecyclerView.
        try {
            // The when has no else branch, so an item of any other type leaves the row's text,
            // background and color as the recycled holder last had them. All six branches perform
            // the same three steps: set the text, then the background, then the text color.
            when (item) {
                is DictInfoBean.IntentionBean -> {
                    // Each step looks up R.id.tv through getView again, and each call returns the
                    // same TextView in this row.
                    helper.getView<TextView>(R.id.tv).text = item.name
                    // Both background and text color are set in each arm so a recycled row drops
                    // its old look. For example, a row last bound to an isSelect=true bean and now
                    // rebound to an isSelect=false bean must get the gray box and black999 text
                    // back, or it would stay highlighted.
                    if (item.isSelect) {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_blue_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.blue_theme))
                    } else {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_gray_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.black999))
                    }
                }
                is DictInfoBean.PurposeBean -> {
                    // PurposeBean rows are styled exactly like IntentionBean rows.
                    helper.getView<TextView>(R.id.tv).text = item.name
                    if (item.isSelect) {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_blue_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.blue_theme))
                    } else {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_gray_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.black999))
                    }
                }
                is DictInfoBean.CustomerFamilyBean -> {
                    helper.getView<TextView>(R.id.tv).text = item.name
                    if (item.isSelect) {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_blue_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.blue_theme))
                    } else {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_gray_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.black999))
                    }
                }
                is DictInfoBean.CustomerProfessionBean -> {
                    helper.getView<TextView>(R.id.tv).text = item.name
                    if (item.isSelect) {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_blue_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.blue_theme))
                    } else {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_gray_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.black999))
                    }
                }
                is DictInfoCallBean.CallRegion -> {
                    // CallRegion is nested in DictInfoCallBean rather than DictInfoBean, but it is
                    // matched and styled the same way as the others.
                    helper.getView<TextView>(R.id.tv).text = item.name
                    if (item.isSelect) {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_blue_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.blue_theme))
                    } else {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_gray_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.black999))
                    }
                }
                is DictInfoBean.FollowWayBean -> {
                    // FollowWayBean is the last type matched, and its rows get the same selected
                    // and unselected styling.
                    helper.getView<TextView>(R.id.tv).text = item.name
                    if (item.isSelect) {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_blue_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.blue_theme))
                    } else {
                        helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context, R.drawable.shape_round_box_gray_5)
                        helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context, R.color.black999))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

}
