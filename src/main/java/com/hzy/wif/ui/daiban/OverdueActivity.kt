/*
 * Loads a list of entries from the `expireInfo` endpoint for the stored user and shows them with a
 * total count. `init` sets the title, resets the header to zero and binds `OverdueAdapter` to the
 * shared `list`. It wires the call button, then shows the loading dialog and calls `getData`;
 * `refresh` repeats that dialog-and-fetch pair. On a successful response the rows are swapped into
 * the same `list` instance and the adapter is notified.
 */
package com.hzy.wif.ui.daiban

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.OverdueAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.context
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.daiban.OverdueBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.SystemUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_today_to_visit.*

class OverdueActivity : BaseActivity() {

    // The adapter is built on this exact instance, so it must be changed in place
    // (`clear`/`addAll`) rather than reassigned.
    var list = ArrayList<OverdueBean.DataBean>()
    var adapter: OverdueAdapter? = null

    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_today_to_visit
    }

    override fun init() {
        setTitleText(intent.getStringExtra("title"))
        // Header shows a count of 0 until a non-empty response replaces it.
        tvAllNum.text = "${getString(R.string.str_total)}${0}${getString(R.string.str_people)}"
        todayVisitRcv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = OverdueAdapter(list)
        todayVisitRcv.adapter = adapter
        // Only taps on the `callRL` child are handled; `position` indexes the shared `list`.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.callRL -> {
                    var bean = list[position]
                    SystemUtils.callPage(bean.mobile,this@OverdueActivity)
                }
            }
        }
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    private fun getData() {
        OkGoRequest.get(mInstance)
                .url(Constants.expireInfo)
                .params("userId", UserInfoUtils.getUserInfo(mInstance, "userId"))
                .doPostWithBody(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            // The response is parsed first as `BaseBean` only to read `code` and
                            // `msg`. The full `OverdueBean` is parsed only when `code` is "0".
                            var bean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", bean.code)) {
                                var bean = Gson().fromJson(json, OverdueBean::class.java)
                                // An empty result shows the no-data state but leaves earlier rows
                                // and the header count as they were.
                                if (bean.list.size > 0) {
                                    setLoadGone()
                                    tvAllNum.text = "${getString(R.string.str_total)}${bean.list.size}${getString(R.string.str_people)}"
                                    // Replacing contents in place keeps the adapter's list in
                                    // step; e.g. 3 results set the header count to 3 and show 3
                                    // rows.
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

                    // `errCode` and `errMsg` are ignored; every failure shows the same server-fail
                    // message.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }
}
