/*
 * Binds a grid of room cells, each showing a name and, for one permission value, three price and
 * area lines; the cell's background, text colours and tap behaviour follow the item's sell state.
 * Items may be rooms from either of two bean shapes with the same fields, handled by
 * near-identical branches. Taps are passed to the given StringCallBack as a room id.
 */
package com.hzy.wif.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.FloorBean
import com.hzy.wif.bean.house.RoomBean
import com.hzy.wif.callBack.StringCallBack
import com.hzy.wif.utils.UserInfoUtils

/**
 * Items are typed Any so both bean types can share one list; an item of any other type is not
 * bound at all.
 */
class MainHouseRoomAdapter(private val context: Context, private val callBack: StringCallBack, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.main_house_room, data) {
    /**
     * Recycled rows keep whatever the previous bind set unless a branch overwrites it, so each
     * branch sets the background, text colours and click listener on every call.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Read on every bind, so a stored value that changes shows up on the next bind.
        val permission = UserInfoUtils.getUserInfo(mContext, "houseShow")
        // Any exception thrown while binding is caught and ignored, leaving the row partly bound.
        if (item is RoomBean.RoomListBean.ListBean.ChildrenBean){//房间
            try {
                val llRoot = helper.getView<LinearLayout>(R.id.roomLL)
                helper.getView<TextView>(R.id.tvYear).text = item.name
                // Only "2" fills the three detail lines; any other value, including null, hides
                // them.
                if ("2" == permission){
                    // Only the price part has ".00" stripped here; a null price becomes the text
                    // "null" through Kotlin's nullable string plus.
                    helper.getView<TextView>(R.id.tvPrice).text = item.buidPrice?.replace(".00","") + mContext.getString(R.string.str_yuan) + "/m²"
                    helper.getView<TextView>(R.id.tvArea).text = (item.standardTotalPrice + "万").replace(".00","")
                    // The whole string is stripped, so "89.00" becomes "89.00/m²" and then
                    // "89/m²"; every ".00" in it is removed, not only a trailing one.
                    helper.getView<TextView>(R.id.tvMiPrice).text = (item.coveredArea + "/m²").replace(".00","")
                }else{
                    helper.getView<TextView>(R.id.tvPrice).visibility = View.GONE
                    helper.getView<TextView>(R.id.tvArea).visibility = View.GONE
                    helper.getView<TextView>(R.id.tvMiPrice).visibility = View.GONE
                }
                when {
                    // Sell state "2" gives the light-blue background with dark text; every other
                    // value, null included, takes the red style with white text.
                    TextUtils.equals(item.sellState,"2") -> {
                        llRoot.background = ContextCompat.getDrawable(context, R.drawable.radius_2_4_light_blue)
                        helper.getView<TextView>(R.id.tvYear).setTextColor(ContextCompat.getColor(context, R.color.black333))
                        helper.getView<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(context, R.color.black333))
                        helper.getView<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(context, R.color.black333))
                        helper.getView<TextView>(R.id.tvMiPrice).setTextColor(ContextCompat.getColor(context, R.color.black333))
                    }
                    else -> {
                        llRoot.background = ContextCompat.getDrawable(context, R.drawable.radius_2_4_red)
                        helper.getView<TextView>(R.id.tvYear).setTextColor(ContextCompat.getColor(context, R.color.white))
                        helper.getView<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(context, R.color.white))
                        helper.getView<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(context, R.color.white))
                        helper.getView<TextView>(R.id.tvMiPrice).setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                }

                // Replaced on each bind, so a recycled row never reports an earlier item's id;
                // rows whose sell state is not "2" ignore taps.
                helper.itemView.setOnClickListener {
                    if (TextUtils.equals(item.sellState, "2")){
                        callBack.CallBack(item.roomId)
                    }

                }
            }catch (e:Exception){

            }
        }else if (item is FloorBean.RoomListBean.ListBean){
            // Same binding as the room branch, for the floor bean's room items.
            try {
                val llRoot = helper.getView<LinearLayout>(R.id.roomLL)
                helper.getView<TextView>(R.id.tvYear).text = item.name
                if ("2" == permission){
                    // Unlike the room branch, ".00" is stripped from the whole text, so a null
                    // price yields "null" followed by the unit suffix.
                    helper.getView<TextView>(R.id.tvPrice).text = (item.buidPrice + mContext.getString(R.string.str_yuan) + "/m²").replace(".00","")
                    helper.getView<TextView>(R.id.tvArea).text = (item.standardTotalPrice + "万").replace(".00","")
                    helper.getView<TextView>(R.id.tvMiPrice).text = (item.coveredArea + "/m²").replace(".00","")
                }else{
                    helper.getView<TextView>(R.id.tvPrice).visibility = View.GONE
                    helper.getView<TextView>(R.id.tvArea).visibility = View.GONE
                    helper.getView<TextView>(R.id.tvMiPrice).visibility = View.GONE
                }
                when {
                    TextUtils.equals(item.sellState,"2") -> {
                        llRoot.background = ContextCompat.getDrawable(context, R.drawable.radius_2_4_light_blue)
                        helper.getView<TextView>(R.id.tvYear).setTextColor(ContextCompat.getColor(context, R.color.black333))
                        helper.getView<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(context, R.color.black333))
                        helper.getView<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(context, R.color.black333))
                        helper.getView<TextView>(R.id.tvMiPrice).setTextColor(ContextCompat.getColor(context, R.color.black333))
                    }
                    else -> {
                        llRoot.background = ContextCompat.getDrawable(context, R.drawable.radius_2_4_red)
                        helper.getView<TextView>(R.id.tvYear).setTextColor(ContextCompat.getColor(context, R.color.white))
                        helper.getView<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(context, R.color.white))
                        helper.getView<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(context, R.color.white))
                        helper.getView<TextView>(R.id.tvMiPrice).setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                }

                // Only sell state "2" passes this item's roomId to the callback.
                helper.itemView.setOnClickListener {
                    if (TextUtils.equals(item.sellState, "2")){
                        callBack.CallBack(item.roomId)
                    }
                }
            }catch (e : Exception){

            }
        }

    }




}
