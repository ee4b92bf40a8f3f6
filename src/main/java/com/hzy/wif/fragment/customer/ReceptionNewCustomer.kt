/*
 * Lists the customers waiting for reception, refetched from the server every time the screen
 * resumes, and lets the user call, receive or end reception for them. init wires up the list, its
 * per-row buttons and the top-right title action. getData loads the rows into the adapter and
 * shows or hides the end-reception title depending on whether any rows came back. nofacereception
 * and endReception each post one request and then call getData again, so the list reflects the
 * server's new state. The adapter field is the shared state from which every click handler reads
 * rows by position.
 */
package com.hzy.wif.fragment.customer

import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.ReceptionNewCustomerAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.ReceptionListBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.customer.AddFollowActivity
import com.hzy.wif.ui.daiban.AddCustomer
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_reception_new_customer.*

/**
 * 接待新客户
 */
class ReceptionNewCustomer : BaseActivity() {


    // Set in init and read by the row and title click handlers; it is nullable, so every read goes
    // through a safe call.
    var adapter  : ReceptionNewCustomerAdapter? =null

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_reception_new_customer
    }

    override fun init() {
        setTitleText(getString(R.string.str_reception_customer))
        rncRCV.layoutManager= LinearLayoutManager(mInstance, LinearLayoutManager.VERTICAL,false)


        setRightTitleTextColor(ContextCompat.getColor(this, R.color.white))
        // The right-hand title view ends reception in one request for every row whose arriveScene
        // is 2.
        getTopView(1)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    var sb = StringBuffer()
                    adapter?.data!!.let {
                        for (data in it) {
                            if (data != null) {
                                if (data.arriveScene == 2) {
                                    // A comma goes before every id except the first, so rows with
                                    // ids 7, 9 and 12 and arriveScene 2 give "7,9,12". Rows with
                                    // any other arriveScene are skipped.
                                    if (sb.isNotEmpty()) {
                                        sb.append(",")
                                    }
                                    sb.append(data.id)
                                }
                            }
                        }
                    }
                    endReception(sb.toString())
                } catch (e: Exception) {
                    // Any exception while gathering ids, including a null adapter hitting the !!
                    // above, is printed, and no request is sent.
                    e.printStackTrace()
                }

            }
        })

        // The adapter is created after the title listener is set, but that listener only reads it
        // when clicked.
        adapter =ReceptionNewCustomerAdapter()
        rncRCV.adapter=adapter




        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    R.id.callPhoneIV -> {
                        try {
                            var phone = this@ReceptionNewCustomer.adapter?.data?.get(i)?.phone
                            if (phone != null && phone.isNotEmpty()) {
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call; a null or empty phone does nothing.
                                var intent = Intent(Intent.ACTION_DIAL)
                                intent.data = Uri.parse("tel:" + phone)
                                startActivity(intent)
                            }
                        } catch (e: Exception) {
                        }

                    }
                    R.id.receptionTV -> {
                        // The action depends on arriveScene. A value of 1 posts a no-face
                        // reception for the row. A value of 2 opens AddCustomer (isRegister 0,
                        // with count 0 and new true) or otherwise AddFollowActivity, both given
                        // the row's id. Any other value does nothing.
                        var dataBean = this@ReceptionNewCustomer.adapter?.data?.get(i)
                        var id = this@ReceptionNewCustomer.adapter?.data?.get(i)?.id
                        if (dataBean != null && dataBean.arriveScene == 1) {
                            this@ReceptionNewCustomer.nofacereception(dataBean.id)
                        } else if (dataBean != null && dataBean.arriveScene == 2) {
                            if (dataBean.isRegister == 0) {
                                var intent = Intent(mInstance, AddCustomer::class.java)
                                intent.putExtra("id", id)
                                intent.putExtra("count", 0)
                                intent.putExtra("new", true)
                                startActivity(intent)
                            } else {
                                var intent = Intent(mInstance, AddFollowActivity::class.java)
                                intent.putExtra("id", id)
                                startActivity(intent)
                            }
                        }

                    }

                }

            }

        })

    }

    override fun refresh() {
    }

    override fun onResume() {
        super.onResume()
        // Because the list reloads on every resume, it is refetched after returning from
        // AddCustomer or AddFollowActivity.
        getData()
    }

    private fun getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        UserInfoUtils.getUserInfo(mInstance, "projectId")
        OkGoRequest.get(mInstance)
                .url(Constants.receptionList)
                .doPost(object : HttpStringCallBack(){
                    override fun onSuccess(json: String?) {
                        // The loading dialog opened above is closed first in both callbacks.
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                // The body is parsed twice: first as BaseBean to read only code
                                // and msg, then, when code is "0", as ReceptionListBean to get the
                                // rows.
                                var baseBean = Gson().fromJson(json, BaseBean::class.java)
                                if (TextUtils.equals("0", baseBean.code)) {
                                    var bean = Gson().fromJson(json, ReceptionListBean::class.java)
                                    // An empty list clears the adapter, blanks the end-reception
                                    // text and shows the no-data state. A non-empty list fills the
                                    // adapter, hides that state and shows the end-reception title
                                    // in blue.
                                    if (bean.getData().size > 0) {
                                        adapter?.setNewData(bean.getData())
                                        setLoadGone()
                                        setRightTitleText(getString(R.string.str_end_reception))
                                        setRightTitleTextColor(ContextCompat.getColor(this@ReceptionNewCustomer, R.color.blue_theme))
                                    } else {
                                        setRightTitleText("")
                                        adapter?.setNewData(null)
                                        setLoadShow("没有数据", NO_DATA);
                                    }
                                } else if (TextUtils.equals("401", baseBean.code)) {
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(mInstance)
                                } else {
                                    setLoadShow(baseBean.msg, NO_DATA);
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // A body that cannot be parsed shows the generic server-failure
                                // state.
                                setLoadShow(getString(R.string.request_server_fail))
                            }

                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }

    // Posts the row's id as clientId for a row with arriveScene 1. On a network failure only a
    // toast is shown, and the list stays as it was.
    private fun nofacereception(clientId: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.nofacereception)
                .params("clientId", clientId)
                .doPost(object : HttpStringCallBack(){
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                var code = CommonUtil.getCode(json, mInstance)
                                code.equals("0")
                                // the list is reloaded whatever the result code is
                                getData()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    // Takes the comma-joined ids built by the title handler as clientIds. The list reloads only
    // when the response code is "0", so any other code leaves the rows on screen unchanged.
    private fun endReception(ids: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.endReception2)
                .params("clientIds", ids)
                .doPost(object : HttpStringCallBack(){
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                var code = CommonUtil.getCode(json, mInstance)
                                if (code.equals("0")) {
                                    getData()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

}
