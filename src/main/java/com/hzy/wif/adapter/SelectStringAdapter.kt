/*
 * Binds a mixed list of selectable options into single-text rows. Each row shows an item's name,
 * styled with radius_2_4_blue and white text when the item's isSelect flag is true, and with
 * radius_2_4_grayf7 and black333 text when it is false. The adapter takes twelve different item
 * types through one Any-typed list and picks a branch by runtime type, so all of them share one
 * layout and one look. It only reads isSelect and never writes it, so a row shows a changed flag
 * only after convert runs for that row again.
 */
package com.hzy.wif.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.DictInfoBean
import com.hzy.wif.bean.DictInfoCallBean
import com.hzy.wif.bean.StringSelectModel

/**
 * The element type is Any, so one adapter instance can hold any mix of the types matched in
 * convert. The compiler cannot stop an unmatched type from being added to the list.
 */
class SelectStringAdapter : BaseQuickAdapter<Any, BaseViewHolder> {

    /**
     * Used only to resolve drawables and colors through ContextCompat while binding, and kept for
     * the adapter's whole lifetime.
     */
    private val context: Context

    /**
     * Every row inflates R.layout.string_select_layout, which must contain a TextView with id tv,
     * or every branch below fails. data may be null and is passed straight to the base adapter.
     */
    constructor(context: Context, data: List<Any>?) : super(R.layout.string_select_layout, data) {
        this.context = context
    }

    /**
     * Runs each time a row is bound, including when a recycled view is reused for another
     * position. That is why each styling property is set on both the selected and the unselected
     * path.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        // when runs the first branch whose is-check matches and smart-casts item to that type,
        // which is what makes name and isSelect readable on an Any. An item of any other type
        // matches nothing, so its row keeps whatever text and styling the view already had, from
        // the layout or from the row it last showed.
        when (item) {
            is DictInfoBean.HouseTypeBean -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                // Both arms set background and text color together. If only the selected arm
                // styled the view, a recycled row that was blue would stay blue after being bound
                // to an unselected item.
                if (item.isSelect){
                    // Example: isSelect = true gives a radius_2_4_blue background with white text.
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    // setTextColor needs the resolved color int from ContextCompat.getColor, not
                    // the R.color id itself.
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    // Example: isSelect = false gives a radius_2_4_grayf7 background with black333
                    // text.
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoBean.IntentionAreaBean -> {
                // This branch and every branch below repeat the same three steps. A change to
                // either look must be made in all twelve branches, or the types will render
                // differently.
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoBean.IntentionPriceBean -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoBean.CustomAddressBean -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    // Example: a CustomAddressBean with isSelect = true shows its name in white on
                    // radius_2_4_blue, the same as the branches above.
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoBean.CustomerConcernsBean -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoBean.CustomerQualificationsBean -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    // Example: a CustomerQualificationsBean with isSelect = false gets
                    // radius_2_4_grayf7 and black333, matching every other unselected type.
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoBean.CustomerNatureBean -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoBean.CustomerAgeBean -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoBean.YxHouseTypeBean -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoCallBean.CustomerArea -> {
                // The two DictInfoCallBean types are nested in a different class from the
                // DictInfoBean ones. Only name and isSelect are read from them, just as above.
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is DictInfoCallBean.CustomerChannel -> {
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
            is StringSelectModel -> {
                // StringSelectModel is the last type checked. Because the list is typed Any, its
                // items can sit in the same list as the dictionary types and are drawn
                // identically.
                helper.getView<TextView>(R.id.tv).text = item.name
                if (item.isSelect){
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_blue)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.getView<TextView>(R.id.tv).background = ContextCompat.getDrawable(context,R.drawable.radius_2_4_grayf7)
                    helper.getView<TextView>(R.id.tv).setTextColor(ContextCompat.getColor(context,R.color.black333))
                }
            }
        }

    }
}
