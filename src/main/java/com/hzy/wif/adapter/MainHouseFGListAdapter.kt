/*
 * Lists floors, and each row shows the floor name above a horizontal RecyclerView of that floor's
 * rooms, using MainHouseRoomAdapter with the shared StringCallBack. rcvWidth is shared across
 * rows: while it is not yet known, the row waits for layout with post, reads the inner list's
 * width, and then attaches the adapter. Once rcvWidth is positive, later rows attach their adapter
 * at once.
 */
package com.hzy.wif.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.house.RoomBean
import com.hzy.wif.callBack.StringCallBack

// 一个楼层 对应的 ListView
class MainHouseFGListAdapter(private val context: Context, private val callBack: StringCallBack, data: List<RoomBean.RoomListBean.ListBean>?) :
        BaseQuickAdapter<RoomBean.RoomListBean.ListBean, BaseViewHolder>(R.layout.main_house_floor, data) {
    /**
     * Stays -1 until the first inner list is measured; any value <= 0 counts as not measured.
     */
    var rcvWidth = -1

    override fun convert(helper: BaseViewHolder, item: RoomBean.RoomListBean.ListBean) {
        // Any exception while binding is caught and ignored, so the row may be left partly bound.
        try {
            val tvFloorName = helper.getView<TextView>(R.id.tvFloorName)
            tvFloorName.text = item.floorName
            val rcvRoom = helper.getView<RecyclerView>(R.id.rcvRoom)
            rcvRoom.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The room adapter is attached only while the inner list has no item decorations.
            if (rcvRoom.itemDecorationCount <= 0) {
                if (rcvWidth <= 0) {
                    rcvRoom.post {
                        rcvWidth = rcvRoom.width
                        rcvRoom.adapter = MainHouseRoomAdapter(context, callBack, item.children)
                    }
                } else rcvRoom.adapter = MainHouseRoomAdapter(context, callBack, item.children)
            }
        } catch (e: Exception) {
        }
    }
}
