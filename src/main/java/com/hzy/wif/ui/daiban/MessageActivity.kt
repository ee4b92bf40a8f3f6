/*
 * Shows the message categories returned by Constants.messageList, and opens MessageListActivity
 * with the tapped row's type. init() sets up the list, shows a loading dialog and runs the first
 * getData(). onResume() then reloads on every later resume. The first flag skips the resume that
 * follows init(), so the opening load is not sent twice. Each successful load replaces the shared
 * list in place and notifies the adapter.
 */
package com.hzy.wif.ui.daiban

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.MessageAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.daiban.MessageBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.base_fragment_recycler.*

class MessageActivity : BaseActivity() {
    var adapter: MessageAdapter? = null
    var list: ArrayList<MessageBean.DataBean> = arrayListOf()
    // Left empty; reloading happens only through onResume().
    override fun refresh() {
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.base_fragment_recycler
    }

    override fun init() {
        setTitleText(getString(R.string.str_msg))
        rv_fragment.setBackgroundColor(ContextCompat.getColor(mInstance!!, R.color.white))
        // The 30-pixel top padding spaces the first row below the title bar.
        rv_fragment.setPadding(0,30,0,0)
        rv_fragment.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //初始化适配器
        adapter = MessageAdapter(list)
        //设置适配器
        rv_fragment.adapter = adapter
        // The dialog is created only for this first load; later reloads from onResume() run
        // without one.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                var intent = Intent(mInstance, MessageListActivity::class.java)
                val bean = list[i]
                intent.putExtra("type", bean.type)
                startActivity(intent)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // The first resume is covered by the request started in init()
        if (first) {
            first = false
        } else {
            getData()
        }
    }

    // True until the first onResume() has passed, which tells that call apart from later returns
    // to the page.
    private var first = true
    private fun getData() {
        // No parameters are sent; the response alone decides the rows.
        OkGoRequest.get(mInstance)
                .url(Constants.messageList)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        // A null body is ignored after the dialog is closed, so the previous rows
                        // stay on screen.
                        json?.let {
                            try {
                                val bean = Gson().fromJson(json, BaseBean::class.java)
                                // Only codes "0" and "401" are handled; any other code leaves the
                                // list unchanged with no message. An empty data array empties the
                                // list.
                                if (TextUtils.equals("0", bean.code)) {
                                    val dataBean = Gson().fromJson(json, MessageBean::class.java)
                                    list.clear()
                                    list.addAll(dataBean.data)
                                    adapter!!.notifyDataSetChanged()
                                } else if (TextUtils.equals("401", bean.code)) {
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(mInstance)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // Failures are reported by toast, while the current rows stay visible.
                        showToast(this@MessageActivity, getString(R.string.request_server_fail))
                    }
                })
    }
}
