/*
 * Shows one customer's profile, read-only. initData takes the customer id from the fragment's
 * arguments, and getData sends a GET for that id and fills the layout's text fields when the reply
 * arrives. refresh and refreshData rerun the same request, but only refresh opens a loading dialog
 * first; both callbacks close it. A reply code of "0" fills the fields, "401" shows the
 * session-timeout dialog and resets stored user info, and any other code shows the server message
 * in a retry state.
 */
package com.hzy.wif.fragment.customDetails

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.CustrmerInfoBean
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

class CustomerInformation:BaseFragment() {
    private var customerId: String = ""
    private var topOne= ArrayList<StringSelectModel>()
    private var topTwo= ArrayList<StringSelectModel>()
    private var botOne= ArrayList<StringSelectModel>()
    private var botTwo= ArrayList<StringSelectModel>()
    override fun attachLayoutRes(): Int = R.layout.fragment_customer_information

    override fun initData() {
        // The fragment must be created with an arguments bundle; without one the !! throws before
        // any request is sent.
        customerId=arguments!!.getString("id")
        getData()
    }

    override fun initView(view: View) {
    }

    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.loading))
        getData()
    }

    fun refreshData(){
        getData()
    }

    private fun getData(){
        OkGoRequest.get(mInstance)
            .url(Constants.getInfoById)
            .params("customerId",customerId)
            .doGet(object :HttpStringCallBack(){
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        // The body is parsed twice: first as BaseBean only to read code and msg,
                        // then, on success, as CustrmerInfoBean for the payload.
                        val bean=Gson().fromJson(json,BaseBean::class.java)
                        // TextUtils.equals treats a null code as unequal, so a reply without a
                        // code falls through to the final else.
                        if (TextUtils.equals("0",bean.code)){
                            setLoadGone()
                            val infoBean=Gson().fromJson(json,CustrmerInfoBean::class.java)
                            // missing values are shown as "无"
                            view!!.findViewById<TextView>(R.id.tv_name).text=infoBean.data.name.toString().replace("null","无")
                            // toString() turns a null field into the text "null" before replace
                            // runs; replace works on substrings, so a value such as "nullx" would
                            // show as "无x".
                            view!!.findViewById<TextView>(R.id.tv_card).text=infoBean.data.idNumber.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_sex).text=infoBean.data.sex.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_phone).text=infoBean.data.phone.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_intention).text=infoBean.data.intention.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_purpose).text=infoBean.data.purpose.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_houseType).text=infoBean.data.houseType.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_remark).text=infoBean.data.remark.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_address).text=infoBean.data.address.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_zhiye).text=infoBean.data.profession.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_area).text=infoBean.data.area.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_price).text=infoBean.data.price.toString().replace("null","无")
                            view!!.findViewById<TextView>(R.id.tv_laiyuan).text=infoBean.data.sourceName.toString().replace("null","无")
                        }else if (TextUtils.equals("401",bean.code)){
                            // On "401" the dialog is shown and the stored user info cleared; the
                            // fields keep whatever they showed before.
                            CommonUtil.showDialog(mInstance,getString(R.string.str_login_overtime))
                            UserInfoUtils.resetUserInfo(mInstance)
                        }else{
                            setLoadShow(bean.msg,NO_DATA_REFRESH)
                        }
                    }catch (e: Exception){
                        // Parse errors, and a null view when the reply arrives after the
                        // fragment's view is gone, land here and are only printed; the loading
                        // dialog is already closed by then.
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    // A network or server failure replaces the content with a generic failure
                    // message; errCode and errMsg are not shown.
                    setLoadShow(getString(R.string.request_server_fail))
                }

            })
    }
}
