/*
 * Shows one unpaged list of customers for the current project, with the endpoint chosen by the
 * "type" extra. init sets the title and url, binds list to the adapter, sends row taps to
 * CustomerDetails and the call button to a phone call, then loads. getData reads the response code
 * first: "0" fills the rows and the total line, "401" shows a login-overtime dialog and resets
 * user info, and other codes show the server message. refresh repeats the load.
 */
package com.hzy.wif.ui.daiban

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.TodayNeedToVisitListAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.getContext
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.daiban.VisitPersonBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.CustomerDetails
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.SystemUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_today_to_visit.*

class NeedToVisitPersonList : BaseActivity() {
    // Endpoint picked by type in init; getData reads it on every load.
    var url = ""
    var adapter: TodayNeedToVisitListAdapter? = null
    var list: ArrayList<VisitPersonBean.DataBean> = arrayListOf()
    override fun setLayoutResourceID(): Int {
        return R.layout.activity_today_to_visit
    }

    override fun init() {
        //1：今日需拜访；2：回收的人员；3：新增客户；4：只设置标题
        val type = intent.getStringExtra("type")
        when (type) {
            "1" -> {
                setTitleText(intent.getStringExtra("title"))
                url = Constants.todayVisit
            }
            "2" -> {
                setTitleText(intent.getStringExtra("title"))
                url = Constants.recycle
            }
            "3" -> {
                setTitleText(intent.getStringExtra("title"))
                url = Constants.newClient
            }
            "4" -> setTitleText(intent.getStringExtra("title"))
        }

        todayVisitRcv.layoutManager = LinearLayoutManager(getContext(this), LinearLayoutManager.VERTICAL, false)
        adapter = TodayNeedToVisitListAdapter(type, list)
        todayVisitRcv.adapter = adapter
        // Only the callRL child reacts: it passes that row's phone to SystemUtils.callPage.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.callRL) {
                val bean = list[position]
                SystemUtils.callPage(bean.phone, this)
            }
        }
        adapter!!.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(this.mInstance, CustomerDetails::class.java)
            val bean = list[i]
            intent.putExtra("id", bean.id)
            startActivity(intent)
        }
        // The dialog is opened here and in refresh rather than in getData; both callbacks close
        // it.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    // Each load that succeeds replaces the rows, so a refresh shows the server data once.
    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    private fun getData() {
        // Only projectId from the stored user info is sent; there is no paging, so one response
        // holds the full list.
        OkGoRequest.get(mInstance).url(url).params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId")).doGet(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                try {
                    // The response is parsed twice: first as BaseBean just to read code and msg,
                    // then as VisitPersonBean once the code is "0".
                    val baseBean = Gson().fromJson<BaseBean>(json, BaseBean::class.java)
                    if (TextUtils.equals("0", baseBean.code)) {
                        val bean = Gson().fromJson<VisitPersonBean>(json, VisitPersonBean::class.java)
                        if (bean.data.size > 0) {
                            setLoadGone()
                            // The total comes from the server's count field, not from the number
                            // of rows received.
                            findViewById<TextView>(R.id.tvAllNum).text = getString(R.string.str_total) + bean.count + getString(R.string.str_people)
                            list.clear()
                            list.addAll(bean.data)
                            adapter!!.notifyDataSetChanged()
                        } else {
                            // An empty result shows the no-data view without clearing list.
                            setLoadShow("没有数据", NO_DATA)
                        }
                    } else if (TextUtils.equals("401", baseBean.code)) {
                        CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                        UserInfoUtils.resetUserInfo(mInstance)
                    } else {
                        // Any other code shows the server's msg in the no-data view.
                        setLoadShow(baseBean.msg, NO_DATA)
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
