/*
 * Shows the user's registered customers in a vertical list and lets each row either open
 * AddCustomer or be sent back to the server. getData fetches the list on init, on every resume and
 * on refresh, and refills the one list that the adapter also holds. It also stores the returned
 * isMainClient flag in st, which then decides which rows may open AddCustomer. The back action
 * first asks for confirmation, then posts the row's faceId through clientBack and removes that row
 * locally when the reply code is "0". Each request opens a loading dialog that both of its
 * callbacks close.
 */
package com.hzy.wif.ui.daiban

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.home.RegisterCustomerAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.daiban.RegistCustomBean
import com.hzy.wif.callBack.DialogClickListener
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.DialogUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_register_customer_list.*

class RegisterCustomerListActivity:BaseActivity() {

    // Created in init; the !! calls in the click handler and network callbacks rely on init having
    // run first.
    var adapter: RegisterCustomerAdapter? = null
    // The adapter is given this same instance, so updates change it in place (clear, addAll,
    // removeAt) and then notify the adapter instead of assigning a new list.
    var list = ArrayList<RegistCustomBean.RegistCustomModel>()

    override fun refresh() {
        getData()
    }

    // Reloads on every return to the screen, so changes made in AddCustomer appear when the user
    // comes back.
    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_register_customer_list
    }

    override fun init() {

        setTitleText(getString(R.string.str_add_customer))

        rv_register_customer.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        adapter = RegisterCustomerAdapter(this, list)
        rv_register_customer.adapter = adapter

        // position indexes straight into list, the adapter's backing data.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.tv_register_customer -> {
                    val intent =Intent(getMInstance(),AddCustomer::class.java)
                    intent.putExtra("id", list[position].id)
                    // The row count minus one, e.g. 4 loaded rows send count 3.
                    intent.putExtra("count", list.size - 1)
                    // When st is "1", only rows whose own isMainClient is "1" open AddCustomer and
                    // other taps are ignored; for any other st every row opens it.
                    if(TextUtils.equals(st,"1")){
                        if (TextUtils.equals(list[position].isMainClient, "1")) {
                            startActivity(intent)
                        }
                    }else {
                        startActivity(intent)
                    }
                }
                R.id.tv_reg_cus_back -> {
                    DialogUtils.createDialog(getMInstance(), "", "您确定要退回此用户么?", "",
                            "", object : DialogClickListener {
                        override fun click(s: String, code: Int) {
                            // Only code 1 starts the back request; any other code does nothing
                            // here.
                            if (code == 1) {
                                clientBack(list[position].faceId, position)
                            }
                        }
                    },5)
                }
            }
        }

        getData()
    }

    // isMainClient of the loaded list; when "1" only main-client rows open AddCustomer
    var st : String = ""

    private fun getData() {
        // Closed again in both onSuccess and onFailure, so every path ends the spinner.
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading))
        OkGoRequest.get(getMInstance())
                .url(Constants.getMyRegisterClient)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                // Parsed first as BaseBean just to read code and msg, before the
                                // full RegistCustomBean parse that only the "0" branch needs.
                                val base = Gson().fromJson(json, BaseBean::class.java)
                                if (TextUtils.equals("0", base.code)) {
                                    val customerList = Gson().fromJson(json, RegistCustomBean::class.java)
                                    // An empty list clears the rows, total and st and shows the
                                    // no-data state.
                                    if (customerList.data.list.size > 0) {
                                        // With 3 customers this shows the total string, then 3,
                                        // then the people string.
                                        tv_regist_custom_total.text = getString(R.string.str_total) + customerList.data.list.size + getString(R.string.str_people)
                                        setLoadGone()
                                        list.clear()
                                        list.addAll(customerList.data.list)
                                        st = customerList.data.isMainClient
                                        adapter!!.setState(customerList.data.isMainClient)
                                        adapter!!.notifyDataSetChanged()
                                    } else {
                                        tv_regist_custom_total.text = getString(R.string.str_total) + 0 + getString(R.string.str_people)
                                        list.clear()
                                        st = ""
                                        adapter!!.notifyDataSetChanged()
                                        setLoadShow("没有数据",NO_DATA)
                                    }
                                } else if (TextUtils.equals("401", base.code)) {
                                    CommonUtil.showDialog(getMInstance(), getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(getMInstance())
                                } else {
                                    // Any other code shows the server's msg in the no-data state
                                    // and keeps the old rows.
                                    setLoadShow(base.msg ,NO_DATA)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // A network failure keeps the current rows and shows the server-failure
                        // state.
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }

    fun clientBack(faceId:String, posi: Int){
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading))
        OkGoRequest.get(getMInstance())
                .url(Constants.clientBack)
                .params("faceId",faceId)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                // Rows change only when CommonUtil.getCode returns "0"; any other
                                // result leaves the list untouched.
                                if(CommonUtil.getCode(json,getMInstance()).equals("0")){
                                    // Removes by the position captured when the row was tapped.
                                    list.removeAt(posi)
                                    adapter!!.notifyDataSetChanged()

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        // On failure the row stays and only a toast is shown.
                        showToast(getString(R.string.request_server_fail))
                        ViewUtils.cancelLoadingDialog()
                    }
                })
    }
}
