/*
 * Shows one room's details, fetched by the "id" extra, and offers a button that opens
 * BuyHousePlay. init reads the id, hides the content, starts the request, hides the button for a
 * stored identify flag of "1" and wires it to forward model, projectId and roomId. getRoomInfoById
 * opens a loading dialog, sends a GET, checks the code through BaseBean and, on "0", stores
 * roomInfo in model before setData writes it to the text fields. refresh simply reruns the
 * request.
 */
package com.hzy.wif.ui.house

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.house.RoomDetailBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

class HouseDetails: BaseActivity() {
    /**
     * Stays "" if the "id" extra cannot be read; sent as the roomId query parameter.
     */
    private var roomId = ""

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_house_details
    }

    override fun refresh() {
        getRoomInfoById()
    }

    override fun init() {
        val title = getString(R.string.str_house_detail)
        setTitleText(title)
        try {
            // A missing extra yields null, and assigning it to this non-null String throws; the
            // empty catch keeps roomId as "".
            roomId = intent.getStringExtra("id")
        }catch (e:Exception){}
        val ll_house_detail:LinearLayout = findViewById(R.id.ll_house_detail)
        ll_house_detail.visibility = View.GONE
        getRoomInfoById()
        // When the stored identify flag is "1" the buy button is hidden, though the click listener
        // below is still attached.
        if (UserInfoUtils.getShowIdentify(mInstance) == "1"){
            val bn_house_detail:Button = findViewById(R.id.bn_house_detail)
            bn_house_detail.visibility = View.GONE
        }
        findViewById<Button>(R.id.bn_house_detail).setOnClickListener(View.OnClickListener {
            var intent = Intent(mInstance,BuyHousePlay::class.java)
            // The button is inside ll_house_detail, shown once a response with code "0" has set
            // model.
            intent.putExtra("model",model)
            // projectId is passed through unchanged from the intent that started this screen.
            intent.putExtra("projectId",getIntent().getStringExtra("projectId"))
            intent.putExtra("roomId",roomId)
            startActivity(intent)
        })
    }

    /**
     * Null until a response with code "0" arrives; setData and the buy button both read it.
     */
    private var model: RoomDetailBean.RoomInfoBean? = null
    private fun getRoomInfoById(){
        // The dialog is opened here rather than by the caller, so refresh shows it too.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.getRoomInfoById)
            .params("roomId",roomId)
            .doGet(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                try {
                    if (json == null) {
                        return
                    }
                    val baseBean = Gson().fromJson(json, BaseBean::class.java)
                    // On code "0" the body is parsed a second time as RoomDetailBean and its
                    // roomInfo becomes model before setData runs.
                    if (TextUtils.equals("0", baseBean.code)) {
                        setLoadGone()
                        val ll_house_detail:LinearLayout = findViewById(R.id.ll_house_detail)
                        ll_house_detail.visibility = View.VISIBLE
                        val bean = Gson().fromJson(json, RoomDetailBean::class.java)
                        model = bean.roomInfo
                        setData()
                    } else if (TextUtils.equals("401", baseBean.code)) {
                        // Code "401" shows the login-timeout dialog and clears the stored user
                        // info; the content stays hidden.
                        CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                        UserInfoUtils.resetUserInfo(mInstance)
                    } else {
                        setLoadShow(baseBean.msg, NO_DATA)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
                // Both server errors and transport failures end in NO_DATA mode, differing only in
                // the message shown.
                setLoadShow(getString(R.string.request_server_fail), NO_DATA)
            }

        })
    }

    /**
     * Reads model with !!, so it must run only after model has been assigned in the success
     * branch.
     */
    private fun setData(){
        findViewById<TextView>(R.id.tv_house_detail_roomName).text = model!!.fullName
        findViewById<TextView>(R.id.tv_house_detail_houseType).text = model!!.roomTypeName
        findViewById<TextView>(R.id.tv_house_detail_roomType).text = model!!.structure
        findViewById<TextView>(R.id.tv_house_detail_floor).text = model!!.floorName
        findViewById<TextView>(R.id.tv_house_detail_toward).text = model!!.towardsName
        findViewById<TextView>(R.id.tv_house_detail_floorageArea).text = "${model!!.coveredArea}m²"
        findViewById<TextView>(R.id.tv_house_detail_indoorArea).text = "${model!!.roomArea}m²"
        // A buidPrice of 15000 shows "15000", then the yuan string and "/m²"; the indoor price
        // uses the same pattern.
        findViewById<TextView>(R.id.tv_house_detail_unitPrice).text = "${model!!.buidPrice}${getString(R.string.str_yuan)}/m²"
        findViewById<TextView>(R.id.tv_house_detail_indoorPrice).text = "${model!!.roomPrice}${getString(R.string.str_yuan)}/m²"
        findViewById<TextView>(R.id.tv_house_detail_totalPrice).text = "${model!!.standardTotalPrice}${getString(R.string.str_yuan)}"
    }
}
