/*
 * Loads a customer's trial records from the server, lists them, and opens PropertyPlanActivity for
 * the record that is tapped. initData sets up the RecyclerView and an adapter over the shared
 * `list` field, reads the customer id from the arguments, starts the first request and then sets
 * the click listener. refresh repeats the request behind a loading dialog. The response is checked
 * through BaseBean's `code` before it is parsed as TrialBean. Code "0" replaces the list, "401"
 * resets user info after a login-timeout dialog, and any other code shows the server message.
 */
package com.hzy.wif.fragment.customDetails

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.customer.CustomerTrialAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.customer.TrialBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.house.PropertyPlanActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

class TrialFragment : BaseFragment() {

    /**
     * The same instance is shared with the adapter and read by the click listener, so it must be
     * changed in place (clear then addAll) for both to see new data.
     */
    private var list: ArrayList<TrialBean.DataBean> = ArrayList()

    private var adapter: CustomerTrialAdapter? = null

    private var customerId: String = ""
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_trial
    }

    override fun initView(view: View) {
    }

    override fun initData() {
        view!!.findViewById<RecyclerView>(R.id.rv_trial).apply {
            layoutManager = LinearLayoutManager(this@TrialFragment.context, LinearLayoutManager.VERTICAL, false)
            // The qualified name sets the fragment's `adapter` field, not the RecyclerView's; the
            // field is attached on the next line.
            this@TrialFragment.adapter = CustomerTrialAdapter(list)
        }
        view!!.findViewById<RecyclerView>(R.id.rv_trial).adapter = adapter
        customerId = arguments!!.getString("id")!!
        // The request runs before the listener is set; this is harmless because the listener reads
        // `list` only at click time.
        getData()

        // `i` is used directly as an index into `list`, so each tap forwards that record's room,
        // project, record and customer ids, its room name, and a `list` flag of true.
        adapter!!.setOnItemClickListener { _, _, i ->
            val intent = Intent(mInstance, PropertyPlanActivity::class.java)
            intent.putExtra("roomId", list[i].houseResourcesId)
            intent.putExtra("projectId", list[i].proId)
            intent.putExtra("id", list[i].id)
            intent.putExtra("customerId", list[i].customerId)
            intent.putExtra("list", true)
            intent.putExtra("description", list[i].roomName)
            // A null value or one without a comma takes the else branch, and both extras are sent
            // empty. For "120.1,30.2", longitude is "120.1" and latitude is "30.2".
            if (list[i].longitudeLatitude?.contains(",") == true) {
                // dropLastWhile removes trailing empty parts. For "120.1," only one element
                // remains, and the latitude is then sent empty.
                val splitLngLat: Array<String> = list[i].longitudeLatitude!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                intent.putExtra("longitude", splitLngLat[0])
                intent.putExtra("latitude", splitLngLat.getOrElse(1) { "" })
            } else {
                intent.putExtra("longitude", "")
                intent.putExtra("latitude", "")
            }
            startActivity(intent)
        }
    }

    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    private fun getData() {
        OkGoRequest.get(mInstance)
                .url(Constants.selectByClientId)
                .params("id", customerId)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val baseBean = Gson().fromJson(json, BaseBean::class.java)
                            // Both the success and error branches run inside the try, so a
                            // malformed body ends in the catch below.
                            if (TextUtils.equals("0", baseBean.code)) {
                                val trialBean = Gson().fromJson(json, TrialBean::class.java)
                                list.clear()
                                setLoadGone()
                                // If `data` is null, `!!` throws after the list has already been
                                // cleared; the exception is caught and printed below, and the
                                // adapter is not notified.
                                list.addAll(trialBean.data!!)
                                adapter!!.notifyDataSetChanged()
                            } else if (TextUtils.equals("401", baseBean.code)) {
                                CommonUtil.showDialog(mInstance,
                                        getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                // Any code other than "0" or "401" shows the server's `msg`
                                // through setLoadShow with NO_DATA_REFRESH.
                                setLoadShow(baseBean.msg, NO_DATA_REFRESH)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // A network or server failure shows the fixed request-failed string,
                        // whatever `errCode` and `errMsg` were.
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }
}
