/*
 * Shows a caller's details (name, phone, sex, channel, area, region) fetched by customer id, plus
 * a button that opens AddCustomer with from = "callToLocal". init reads the id, starts the single
 * request and wires the button only when the id is not blank. The request callback either fills
 * six text views or shows an error state, and refresh does nothing, so the data is loaded once per
 * launch.
 */
package com.hzy.wif.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.daiban.AddCustomer
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.StatusBarUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

import kotlinx.android.synthetic.main.activity_phone_customer.*

import org.json.JSONObject

class PhoneCustomer : BaseActivity() {
    /**
     * Customer id from the intent, or "" when the extra is absent; it is sent as customerId and
     * forwarded to AddCustomer.
     */
    private var id=""
    override fun setLayoutResourceID(): Int {
        return R.layout.activity_phone_customer
    }

    /**
     * Left empty: the only request is the one started from init.
     */
    override fun refresh() {
    }

    override fun init() {
        setTitleText(getString(R.string.str_customer_detail))
        StatusBarUtil.setStatusBarTextColor(this, false)
        // The elvis fallback turns a missing extra into "" instead of storing null.
        id = intent.getStringExtra("id") ?: ""
        getData()
        // With a blank id no listener is attached, so tapping callToLocal does nothing.
        if(id.isNotBlank()){
        callToLocal.setOnClickListener (object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(mInstance, AddCustomer::class.java)
                    intent.putExtra("id", id)
                    intent.putExtra("from", "callToLocal")
                    startActivity(intent)
                }

        })
        }
    }


    /**
     * GETs Constants.getCustomerInfoCall with customerId; the loading dialog is cancelled first in
     * both callbacks.
     */
    private fun getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
            .url(Constants.getCustomerInfoCall)
            .params("customerId", id)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(response: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val gson = Gson()
                        val baseBean = gson.fromJson(response, BaseBean::class.java)
                        if (TextUtils.equals("0", baseBean.code)) {
                            val data = JSONObject(response).getJSONObject("data")
                            // optString returns "" for a missing key instead of throwing, and a
                            // JSON null comes back as "null", which replace removes; for example,
                            // sex null gives "null", then "", so the view shows empty text.
                            val callName = data.optString("callName").replace("null", "")
                            val phone = data.optString("phone").replace("null", "")
                            val sex = data.optString("sex").replace("null","")
                            val callChannel = data.optString("callChannel").replace("null", "")
                            val callArea = data.optString("callArea").replace("null", "")
                            val callRegion = data.optString("callRegion").replace("null", "")

                            tv_cus_det_name.text = callName
                            tv_cus_det_phone.text =phone
                            tv_sex.text = sex
                            tv_cannel.text = callChannel
                            tv_area.text = callArea
                            tv_add.text = callRegion

                        } else if (TextUtils.equals("401", baseBean.code)) {
                            CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                            UserInfoUtils.resetUserInfo(mInstance)

                        } else {
                            setLoadShow(baseBean.msg, NO_DATA_REFRESH)
                        }

                    } catch (e: Exception) {
                        // Unlike a server error code, a parse failure shows the generic
                        // request-failed message.
                        e.printStackTrace()
                        setLoadShow(getString(R.string.request_server_fail))
                    }

                }

                override fun onFailure(code: Int, errorString: String) {
                    ViewUtils.cancelLoadingDialog()
                    setLoadShow(getString(R.string.request_server_fail))
                }

            })

    }

   /**
    * Returns toolbar mode 1.
    */
   override fun getToolBarMode(): Int {
        return 1
    }

}
