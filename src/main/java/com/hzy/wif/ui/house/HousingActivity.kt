/*
 * Shows the units of the project whose id arrives in the intent, and the rooms of the selected
 * unit. getUnitList fetches the units, selects the first, and builds a bottom sheet that lets the
 * user switch to another unit. The selection is stored in the shared fields unitId and type. When
 * type is "1", getRoom fills a vertical list; for any other type, getRoomListByfloorId fills a
 * four-column grid. Item taps in either adapter come back through CallBack, which opens
 * HouseDetails.
 */
package com.hzy.wif.ui.house

import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.MainHouseFGListAdapter
import com.hzy.wif.adapter.MainHouseRoomAdapter
import com.hzy.wif.adapter.SimpleListAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.showToast
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.FloorBean
import com.hzy.wif.bean.house.BuildBean
import com.hzy.wif.bean.house.RoomBean
import com.hzy.wif.bean.house.UnitBean
import com.hzy.wif.callBack.StringCallBack
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

import kotlinx.android.synthetic.main.fragment_housing.*

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Implements StringCallBack so that both room adapters can report a tapped item's id back to this
 * activity.
 */
class HousingActivity : BaseActivity(), StringCallBack {

    /**
     * Project id taken from the intent; it is sent as projectId when loading units and forwarded
     * to HouseDetails.
     */
    private var pid = ""
    private var projectName = ""
    private var buildData: ArrayList<BuildBean.DataBean> = arrayListOf()
    /**
     * Holds the last unit list that loaded and parsed without error; a bottom sheet row position
     * indexes straight into it.
     */
    private var unitData: ArrayList<UnitBean.UnitListBean> = arrayListOf()
    /**
     * Rooms loaded by getRoom for units whose type is "1", shown in the vertical list.
     */
    private var unitList: ArrayList<RoomBean.RoomListBean.ListBean> = arrayListOf()
    /**
     * Rooms loaded by getRoomListByfloorId, shown in the grid.
     */
    private var floorList: ArrayList<FloorBean.RoomListBean.ListBean> = arrayListOf()
    /**
     * Stays null until the first unit list loads, so tapping the header before then shows nothing.
     */
    var bottomSheet: BottomSheetDialog? = null
    // adapter
    private var unitAdapter: MainHouseFGListAdapter? = null
    private var floorAdapter: MainHouseRoomAdapter? = null
    private var posi = 0
    private var buildId = ""
    /**
     * Id of the selected unit; getRoom sends it as unitId and getRoomListByfloorId sends it as
     * floorId.
     */
    private var unitId = ""
    /**
     * Selects the room request: "1" uses getRoom, and any other value, including an empty one,
     * uses the floor request.
     */
    private var type = ""

    override fun setLayoutResourceID() = R.layout.fragment_housing

    /**
     * Reloads from the unit list, which resets the selection back to the first unit.
     */
    override fun refresh() {
        ViewUtils.createLoadingDialog(
            mInstance,
            getString(R.string.loading)
        )
        getUnitList()
    }

    override fun init() {
        setTitleText(getString(R.string.str_house_msg))

        // The id extra is required, because the not-null assertion throws when it is absent.
        pid = intent.getStringExtra("id")!!
        // The project name is optional; a missing extra makes the assertion throw, the catch
        // swallows it, and the field keeps its empty default.
        try {
            projectName = intent.getStringExtra("projectName")!!
        } catch (e: Exception) {
        }

        getUnitList()
        tv_housing_top.setOnClickListener {
            bottomSheet?.show()
        }

        // The adapters are created after the first getUnitList call; the room callbacks reach them
        // through safe calls, so a null adapter only skips the data update.
        unitAdapter = MainHouseFGListAdapter(this, this, null)
        floorAdapter = MainHouseRoomAdapter(this, this, null)

    }

    /**
     * Receives a room id from an adapter tap and opens the detail screen with that id and the
     * current project id.
     */
    override fun CallBack(str: String?) {
        val intent = Intent(mInstance, HouseDetails::class.java)
        intent.putExtra("id", str)
        intent.putExtra("projectId", pid)
        startActivity(intent)
    }

    /**
     * Builds one label per unit in unitData order, so a row position maps to the same index in
     * unitData. Each call makes a new dialog that replaces the previous one.
     */
    private fun bottomSheet() {
        val list = mutableListOf<Any>()
        unitData.indices.forEach {
            try {
                // Any "null" text inside a unit name becomes "空"; if reading the name throws, the
                // whole label is "空".
                list.add(unitData[it].unit.replace("null", "空"))
            } catch (e: Exception) {
                list.add("空")
            }
        }

        val view = View.inflate(this, R.layout.bottom_sheet_only_list, null)
        val rcv = view.findViewById<RecyclerView>(R.id.rcv_bottom_sheet)
        rcv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = SimpleListAdapter()
        rcv.adapter = adapter
        adapter.setNewData(list)
        //监听
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                tv_housing_top.text = unitData[position].unit
                try {
                    unitId = unitData[position].unitId
                    type = unitData[position].type
                    bottomSheet?.dismiss()
                    // Repeats the same type branch that getUnitList uses for the first unit.
                    if (type == "1") {
                        getRoom()
                    } else {
                        getRoomListByfloorId()
                    }
                } catch (e: Exception) {
                }
            }
        bottomSheet = BottomSheetDialog(this)
        bottomSheet?.setContentView(view)
    }

    /**
     * 获取单元列表
     */
    private fun getUnitList() {
        ViewUtils.createLoadingDialog(
            mInstance,
            getString(R.string.loading)
        )

        // On success, the response is parsed twice: first as BaseBean to read the code, then as
        // UnitBean for the data.
        OkGoRequest.get(mInstance)
            .url(Constants.getUnit)
            .params("projectId", pid)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                    if (msg != null) {
                        val base: BaseBean
                        try {
                            base = Gson().fromJson(msg, BaseBean::class.java)
                            // Code "0" means success, "401" means the login has expired, and any
                            // other code shows the server message as a toast.
                            if (TextUtils.equals("0", base.code)) {
                                val data = Gson().fromJson(msg, UnitBean::class.java)
                                // An empty unitList makes index 0 throw, and the catch drops it.
                                // In that case unitData and the bottom sheet keep their previous
                                // contents.
                                try {
                                    unitId = data.unitList[0].unitId
                                    type = data.unitList[0].type
                                    tv_housing_top.text = data.unitList[0].unit
                                    // The room request starts before unitData is replaced, so the
                                    // selection always comes from the new response.
                                    if (type == "1") {
                                        getRoom()
                                    } else {
                                        getRoomListByfloorId()
                                    }
                                    unitData.clear()
                                    unitData.addAll(data.unitList)
                                    bottomSheet()
                                } catch (e: Exception) {
                                }
                            } else if (TextUtils.equals("401", base.code)) {
                                CommonUtil.showDialog(
                                    mInstance,
                                    getString(R.string.str_login_overtime)
                                )
                                // After the expiry dialog, the stored user info is reset.
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                this@HousingActivity.showToast(base.msg)
                            }
                        } catch (e: Exception) {
                            // Parse failures are only printed; the loading dialog was already
                            // dismissed at the top of onSuccess.
                            e.printStackTrace()
                        }
                    }
                }

                // Network failures dismiss the dialog and show a generic toast; the shown lists
                // are left as they were.
                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    this@HousingActivity.showToast(getString(R.string.request_server_fail))
                }
            })
    }

    private fun getRoom() {
        ViewUtils.createLoadingDialog(
            mInstance,
            getString(R.string.loading)
        )

        OkGoRequest.get(mInstance)
            .url(Constants.getRoom)
            .params("unitId", unitId)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                    if (msg != null) {
                        val base: BaseBean
                        try {
                            base = Gson().fromJson(msg, BaseBean::class.java)
                            if (TextUtils.equals("0", base.code)) {
                                val data = Gson().fromJson(msg, RoomBean::class.java)
                                // unitList is replaced before the ratios are parsed. A bad ratio
                                // value therefore leaves the new list in the field without it
                                // reaching the adapter.
                                unitList.clear()
                                unitList.addAll(data.roomList.list)
                                // The pattern keeps at least one integer digit and exactly two
                                // decimals. For example, a ratio of "0.456" becomes 45.6 and
                                // prints as "45.60%".
                                val df = DecimalFormat("######0.00")
                                tv_soldRatio.text =
                                    "${getString(R.string.str_selled)}${df.format(data.roomList.soldRatio.toDouble() * 100.00)}%"
                                tv_forSaleRatio.text =
                                    "${getString(R.string.str_tosell)}${df.format(data.roomList.forSaleRatio.toDouble() * 100.00)}%"

                                // The layout manager is set on every load, because a floor load
                                // may have switched the same RecyclerView to a grid.
                                mainHouseListRcv.layoutManager =
                                    LinearLayoutManager(
                                        this@HousingActivity,
                                        RecyclerView.VERTICAL,
                                        false
                                    )
                                mainHouseListRcv.adapter = unitAdapter
                                unitAdapter?.setNewData(unitList)
                            } else if (TextUtils.equals("401", base.code)) {
                                CommonUtil.showDialog(
                                    mInstance,
                                    getString(R.string.str_login_overtime)
                                )
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                this@HousingActivity.showToast(base.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    this@HousingActivity.showToast(getString(R.string.request_server_fail))
                }
            })
    }

    private fun getRoomListByfloorId() {
        ViewUtils.createLoadingDialog(
            mInstance,
            getString(R.string.loading)
        )

        OkGoRequest.get(mInstance)
            .url(Constants.getRoomListByfloorId)
            .params("floorId", unitId)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                    if (msg != null) {
                        val base: BaseBean
                        try {
                            base = Gson().fromJson(msg, BaseBean::class.java)
                            if (TextUtils.equals("0", base.code)) {
                                val data = Gson().fromJson(msg, FloorBean::class.java)
                                floorList.clear()
                                floorList.addAll(data.roomList.list)
                                val df = DecimalFormat("######0.00")
                                tv_soldRatio.text =
                                    "${getString(R.string.str_selled)}${df.format(data.roomList.soldRatio * 100.00)}%"
                                tv_forSaleRatio.text =
                                    "${getString(R.string.str_tosell)}${df.format(data.roomList.forSaleRatio * 100.00)}%"

                                // Floor rooms are laid out four to a row.
                                mainHouseListRcv.layoutManager = GridLayoutManager(this@HousingActivity, 4)
                                mainHouseListRcv.adapter = floorAdapter
                                floorAdapter?.setNewData(floorList)
                            } else if (TextUtils.equals("401", base.code)) {
                                CommonUtil.showDialog(
                                    mInstance,
                                    getString(R.string.str_login_overtime)
                                )
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                this@HousingActivity.showToast(base.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    this@HousingActivity.showToast(getString(R.string.request_server_fail))
                }
            })
    }
}
