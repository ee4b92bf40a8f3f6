/*
 * Loads a customer's transfer records from the server and shows them in a vertical list, with a
 * header view and a count label. initData wires the RecyclerView to an adapter over the shared
 * `list` field, reads the customer id from the arguments, adds the header and starts the first
 * request. refresh repeats the same request behind a loading dialog. Each response is parsed once
 * as BaseBean to read `code`. Code "0" refills the list and count, "401" shows a login-timeout
 * dialog and resets user info, and any other code shows the server's `msg`.
 */
package com.hzy.wif.fragment.customDetails

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.TransitRouteAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.customer.TransferBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

class TransitRoute : BaseFragment() {

    /**
     * The adapter holds this same instance, so getData clears and refills it in place and then
     * notifies the adapter, instead of creating a new adapter.
     */
    private var list: ArrayList<TransferBean.DataBean> = ArrayList()

    /**
     * Set from the "id" argument in initData, and sent as the "id" request parameter on every
     * getData call.
     */
    private var customerId: String = ""

    private var adapter: TransitRouteAdapter? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_transit_route
    }

    override fun initView(view: View) {
    }

    override fun initData() {
        view!!.findViewById<RecyclerView>(R.id.transitRouteRcv).apply {
            layoutManager = LinearLayoutManager(this@TransitRoute.context, LinearLayoutManager.VERTICAL, false)
            this@TransitRoute.adapter = TransitRouteAdapter(list)
        }
        view!!.findViewById<RecyclerView>(R.id.transitRouteRcv).adapter = adapter
        // The arguments must carry a non-null "id" string, or the `!!` throws here before any
        // request is made.
        customerId = arguments!!.getString("id")!!

        var headView = LayoutInflater.from(context).inflate(R.layout.customer_detail_fg_head, null, false)

        adapter?.addHeaderView(headView)
        getData()
    }

    override fun refresh() {
        // Only refresh opens the loading dialog; both callbacks cancel it, so it closes on success
        // or failure.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    private fun getData() {
        OkGoRequest.get(mInstance)
                .url(Constants.getTransferList)
                .params("id", customerId)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            // The full TransferBean is parsed only after the code check, so other
                            // responses never need to match its shape.
                            val baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {
                                setLoadGone()
                                val transferBean = Gson().fromJson(json, TransferBean::class.java)
                                list.clear()
                                list.addAll(transferBean.data!!)
                                adapter!!.notifyDataSetChanged()
                                // With count 3 this shows the str_zhuanjie string followed by
                                // "(3)".
                                view!!.findViewById<TextView>(R.id.tv_fol_his_count).text =
                                        "${getString(R.string.str_zhuanjie)}(${transferBean.count})"
                            } else if (TextUtils.equals("401", baseBean.code)) {
                                CommonUtil.showDialog(mInstance,
                                        getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                setLoadShow(baseBean.msg, NO_DATA_REFRESH)
                            }
                        } catch (e: Exception) {
                            // Any parse or null error is only printed, and no error view is shown
                            // for it.
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }
}
