/*
 * Lists messages of one type from the server, ten per page, with load-more paging. init reads the
 * "type" extra, picks the title and binds list to the adapter. The adapter's load-more callback
 * advances page, sets getNext and calls getData, which sends type, page and size. onSuccess
 * replaces the rows on page 1 and appends them on later pages, then tells the adapter whether more
 * may follow. onFailure shows the error and, for a failed load-more, moves page back.
 */
package com.hzy.wif.ui.daiban

import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.MessageListAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.daiban.MessageListBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.base_fragment_recycler.*

class MessageListActivity : BaseActivity() {
    // True only while a load-more request is in flight; onFailure uses it to tell a failed next
    // page from a failed first load and undo the page increment.
    private var getNext = false
    var adapter: MessageListAdapter? = null
    private var type = ""
    // 1-based page number sent as "current"; load-more raises it before calling getData, so it
    // names the page being fetched.
    private var page = 1
    private val pageSize = 10
    // Shared with the adapter by reference, so rows are changed here and then announced with
    // notifyDataSetChanged.
    var list: ArrayList<MessageListBean.MessageListModel> = arrayListOf()

    override fun setLayoutResourceID(): Int {
        return R.layout.base_fragment_recycler
    }

    override fun init() {
        type = intent.getStringExtra("type")
        // Any other type keeps the default title, but the type is still sent to the server.
        when (type) {
            "1" -> setTitleText(getString(R.string.str_customer_visit_msg))
            "2" -> setTitleText(getString(R.string.str_customer_fenpei_msg))
            "3" -> setTitleText(getString(R.string.str_customer_change_msg))
            "9" -> setTitleText(getString(R.string.str_customer_birthday))
        }
        rv_fragment.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MessageListAdapter(list)
        rv_fragment.adapter = adapter
        adapter!!.setEnableLoadMore(true)
        adapter!!.setOnLoadMoreListener({
            page++
            getNext = true
            getData()
        }, rv_fragment)
        adapter!!.disableLoadMoreIfNotFullPage()
        getData()
    }

    override fun refresh() {
    }

    private fun getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        // Example: after three load-more calls this sends current=4 and size=10 with the same
        // type.
        OkGoRequest.get(mInstance).url(Constants.selectByType).params("type", type).params("current", page.toString()).params("size", pageSize.toString())
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    getNext = false
                    ViewUtils.cancelLoadingDialog()
                    try {
                        // Rows are touched only when CommonUtil.getCode yields "0"; an exception
                        // in this block is printed and ignored.
                        if (CommonUtil.getCode(json, mInstance).equals("0")) {
                            val bean = Gson().fromJson<MessageListBean>(json, MessageListBean::class.java)
                            if (bean.data.records.size > 0) {
                                // A non-empty first page replaces whatever was shown and hides the
                                // empty or error view; later pages append.
                                if (page == 1) {
                                    list.clear()
                                    setLoadGone()
                                }
                                list.addAll(bean.data.records)
                                adapter!!.notifyDataSetChanged()
                                // Example: 10 records keep load-more open for the next page, 7
                                // records end it.
                                if (bean.data.records.size < pageSize) {
                                    //不够一页就不显示没有更多数据布局
                                    adapter!!.loadMoreEnd(true)
                                } else {
                                    adapter!!.loadMoreComplete()
                                }
                            } else {
                                if (page == 1) {
                                    list.clear()
                                    setLoadShow("没有数据", NO_DATA)
                                    adapter!!.notifyDataSetChanged()
                                } else {
                                    // An empty later page keeps the loaded rows and shows the
                                    // server message.
                                    showToast(this@MessageListActivity, bean.msg)
                                }
                                adapter!!.loadMoreEnd(true)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    // On page 1 the list is emptied and the error view shown; on later pages the
                    // loaded rows stay, a toast appears and the footer offers the page again.
                    if (page == 1) {
                        list.clear()
                        adapter!!.notifyDataSetChanged()
                        setLoadShow(getString(R.string.request_server_fail), NET_ERROR)
                    } else {
                        showToast(this@MessageListActivity, getString(R.string.request_server_fail))
                        adapter!!.loadMoreFail()
                    }
                    // Example: load-more raised page to 3 and failed, so page returns to 2 and the
                    // next load-more asks for 3 again.
                    if (getNext) {
                        page--
                        getNext = false
                    }
                }
            })
    }
}
