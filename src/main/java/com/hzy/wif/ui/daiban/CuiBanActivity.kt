/*
 * Shows one of four customer lists, picked by the "type" intent extra ("0" to "3"). init() sets
 * the title and endpoint for that type, builds the adapter over the shared list and starts the
 * first load. Loading goes through getData() or, for type "2", noLending(). Both send the stored
 * projectId, check the response code and refill the list in place before notifying the adapter.
 * refresh() repeats the load for the same type, and the row listeners read the same list at the
 * tapped position.
 */
package com.hzy.wif.ui.daiban

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.CuiBanAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.daiban.OverdueBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.SystemUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_recycler.*

class CuiBanActivity : BaseActivity() {
    // Built in init() over the same list instance; the load callbacks reach it through !!.
    var adapter: CuiBanAdapter? = null
    // Rows on screen. The loaders refill it in place with clear() and addAll(), and both click
    // listeners index into it by adapter position.
    var list: ArrayList<OverdueBean.DataBean> = arrayListOf()

    // Set in init() per type and read by getData(); noLending() uses Constants.noLending directly.
    var url = ""
    // Intent extra that drives the title, the endpoint and the loader. It is also handed to the
    // adapter and forwarded to TransactionActivity.
    var type = ""
    // Set to "2" for type "0" and "3" for type "1", and left empty for the other types.
    var saltType = ""
    // Uses the same loader that init() chose for this type.
    override fun refresh() {
        if (TextUtils.equals("2", type)) {
            noLending()
        } else {
            getData()
        }
    }

    override fun init() {
        // If the extra matches none of "0" to "3", no title is set and no request is started.
        type = intent.getStringExtra("type")
        if (TextUtils.equals("0", type)) {
            setTitleText(getString(R.string.str_cui_ban_1))
            url = Constants.customersInfoNORG
            saltType = "2"
            getData()
        } else if (TextUtils.equals("1", type)) {
            setTitleText(getString(R.string.str_cui_ban_2))
            url = Constants.customersInfoNOQY
            saltType = "3"
            getData()
        } else if (TextUtils.equals("2", type)) {
            // Types "2" and "3" use fixed titles; only type "2" later gets a row count appended,
            // by noLending().
            setTitleText("未放贷")
            url = Constants.noLending
            noLending()
        } else if (TextUtils.equals("3", type)) {
            setTitleText("未回款")
            url = Constants.noReturnMoney
            getData()
        }

        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //初始化适配器
        adapter = CuiBanAdapter(type, this, list)
        //设置适配器
        recycler_view.adapter = adapter
        // Only the call button inside a row reacts; it dials the mobile number of the row at that
        // position.
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                if (view.id == R.id.tv_press_customer_call) {
                    val bean = list[i]
                    SystemUtils.callPage(bean.mobile, this@CuiBanActivity)
                }
            }
        })
        // A tap on a row opens TransactionActivity with the row's id and this page's type.
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val intent = Intent(mInstance, TransactionActivity::class.java)
                intent.putExtra("id", list[i].id).putExtra("type", type)
                startActivity(intent)
            }
        })
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_recycler
    }

    // Same flow as getData(), but with a fixed endpoint and a title that always shows the count.
    private fun noLending() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.noLending)
                .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            // The first parse reads only code and msg; the full OverdueBean is
                            // parsed only when code is "0".
                            val bean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", bean.code)) {
                                val bean = Gson().fromJson(json, OverdueBean::class.java)
                                if (bean.list.size > 0) {
                                    setLoadGone()
                                    // For example, 3 returned rows give the title "未放贷(3)".
                                    setTitleText("未放贷(${bean.list.size})")
                                    list.clear()
                                    list.addAll(bean.list)
                                    adapter!!.notifyDataSetChanged()
                                } else {
                                    // An empty result shows the no-data state instead of touching
                                    // the list.
                                    setLoadShow("没有数据", NO_DATA)
                                }
                            } else if (TextUtils.equals("401", bean.code)) {
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                // Any other code shows the server's own msg in the no-data state.
                                setLoadShow(bean.msg, NO_DATA)
                            }
                        } catch (e: Exception) {
                            // A parse error is only printed; the loading dialog is already closed
                            // by this point.
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }

    // Shared loader for types "0", "1" and "3", using the url chosen in init().
    private fun getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(url)
                .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val bean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", bean.code)) {
                                val bean = Gson().fromJson(json, OverdueBean::class.java)
                                if (bean.list.size > 0) {
                                    setLoadGone()
                                    // Only types "0" and "1" get a count; for example, 5 rows
                                    // under type "0" give str_cui_ban_1 followed by "(5)". Type
                                    // "3" keeps the plain title "未回款".
                                    when (type) {
                                        "0" -> setTitleText(getString(R.string.str_cui_ban_1) + "(${bean.list.size})")
                                        "1" -> setTitleText(getString(R.string.str_cui_ban_2) + "(${bean.list.size})")
                                    }
                                    list.clear()
                                    list.addAll(bean.list)
                                    adapter!!.notifyDataSetChanged()
                                } else {
                                    setLoadShow("没有数据", NO_DATA)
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

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }
}
