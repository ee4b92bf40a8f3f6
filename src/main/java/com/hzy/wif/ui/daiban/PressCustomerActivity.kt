/*
 * Lists customers for one of four follow-up categories, chosen by the "type" intent extra. `init`
 * maps "0" to "3" onto a title and an endpoint `url`, and builds `PressCustomerAdapter` with that
 * type and the shared `list`. It wires a call button and a row tap that opens
 * `TransactionActivity`, then fetches. `getData` sends a GET with the stored `projectId`. On code
 * "0" with data, it retitles the page with the record count and swaps the rows into `list` in
 * place. `refresh` repeats the fetch against the same `url`.
 */
package com.hzy.wif.ui.daiban

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.home.PressCustomerAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.CuiBanListItemBan
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.SystemUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_recycler.*

class PressCustomerActivity : BaseActivity() {

    // Shared with the adapter, so it is only ever cleared and refilled, never reassigned.
    var list = ArrayList<CuiBanListItemBan.DataBean>()
    var adapter: PressCustomerAdapter? = null

    // `url` and `type` are set once in `init` and reused by every `getData` call, including
    // refreshes.
    var url = ""
    var type = ""

    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_recycler
    }

    override fun init() {
        type = intent.getStringExtra("type")
        // The type picks the page title and the endpoint to load
        when (type) {
            "0" -> {
                setTitleText(getString(R.string.cui_ban_1))
                url = Constants.noSubscribe
            }
            "1" -> {
                setTitleText(getString(R.string.cui_ban_2))
                url = Constants.noSigning
            }
            "2" -> {
                setTitleText(getString(R.string.cui_ban_3))
                url = Constants.noLend
            }
            "3" -> {
                setTitleText(getString(R.string.cui_ban_4))
                url = Constants.noRebate
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter also receives `type`, alongside the same `list` instance filled by
        // `getData`.
        adapter = PressCustomerAdapter(type,this, list)
        recycler_view.adapter = adapter
        // Only taps on the row's call view are handled; they dial that row's `customerPhone`.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_press_customer_call -> {
                    var bean = list[position]
                    SystemUtils.callPage(bean.customerPhone,this@PressCustomerActivity)
                }
            }
        }
        // Tapping a row opens `TransactionActivity` with the row's `id` and the current `type`, so
        // the next screen gets the same category.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(mInstance, TransactionActivity::class.java)
            var bean=list[position]
            intent.putExtra("id",bean.id)
            intent.putExtra("type",type)
            startActivity(intent)
        }
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    private fun getData() {
        OkGoRequest.get(mInstance)
                .url(url)
                .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        // A null body is skipped entirely: the dialog closes but no data or empty
                        // state is shown.
                        if (json != null) {
                            try {
                                // The first parse only reads `code`/`msg`; `CuiBanListItemBan` is
                                // parsed only when `code` is "0".
                                var bean = Gson().fromJson(json, BaseBean::class.java)
                                if (TextUtils.equals("0", bean.code)) {
                                    var ban = Gson().fromJson(json, CuiBanListItemBan::class.java)
                                    if (ban.data.size > 0) {
                                        setLoadGone()
                                        // The loaded title uses the `str_cui_ban_*` strings rather
                                        // than the `cui_ban_*` ones from `init`, plus the count.
                                        // For example, type "2" with 5 records gives the
                                        // `str_cui_ban_3` text followed by "(5)".
                                        when (type) {
                                            "0" -> setTitleText("${getString(R.string.str_cui_ban_1)}(${ban.data.size})")
                                            "1" -> setTitleText("${getString(R.string.str_cui_ban_2)}(${ban.data.size})")
                                            "2" -> setTitleText("${getString(R.string.str_cui_ban_3)}(${ban.data.size})")
                                            "3" -> setTitleText("${getString(R.string.str_cui_ban_4)}(${ban.data.size})")
                                        }
                                        list.clear()
                                        list.addAll(ban.data)
                                        adapter!!.notifyDataSetChanged()
                                    } else {
                                        // Empty data shows the empty state; earlier rows and the
                                        // counted title are left in place.
                                        setLoadShow(getString(R.string.str_empty_data), NO_DATA)
                                    }
                                } else if (TextUtils.equals("401", bean.code)) {
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(mInstance)
                                } else {
                                    setLoadShow(bean.msg, NO_DATA)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Both failure arguments are ignored; the dialog is closed and a generic
                    // server-fail state is shown.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }
}
