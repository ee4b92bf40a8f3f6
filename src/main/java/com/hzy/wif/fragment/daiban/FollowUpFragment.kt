/*
 * Shows a project's follow-up summary as a list and opens a person list for whichever entry is
 * tapped. initData sets up the RecyclerView and its FollowUpAdapter, reads the current projectId
 * and fetches. getData is the single fetch path, used by pull-to-refresh, refresh() and a type "2"
 * MessageWrap event. A code "0" response is parsed into bean, whose data list feeds both the
 * adapter and the click handler, and whose recycleDays goes to the adapter and into one click
 * title.
 */
package com.hzy.wif.fragment.daiban

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.FollowUpAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.jump
import com.hzy.wif.bean.daiban.FollowBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.daiban.NeedToVisitPersonList
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils

class FollowUpFragment:BaseFragment() {
    var adapter: FollowUpAdapter? = null
    var bean: FollowBean? = null
    var po = 0
    var vis = false//是否可见
    var first = true//是否首次加载
    /**
     * Day text from the last response that had data; it is passed to the adapter and prefixed to
     * the type "2" title, and it stays empty until such a response arrives.
     */
    var recycleDays = ""
    /**
     * Project id sent with every fetch; it is read in initData and re-read on a type "2" event, so
     * requests follow the currently stored project.
     */
    private var pid=""

    /**
     * Shows the loading view before fetching, whereas the swipe gesture calls getData directly and
     * relies on the SwipeRefreshLayout spinner.
     */
    override fun refresh() {
        showLoadView(getString(R.string.loading))
        getData()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.base_refresh_recycle
    }

    override fun initView(view: View) {
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.srl_base).setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                getData()
            }
        })
    }

    override fun initData() {
        view!!.findViewById<RecyclerView>(R.id.rv_refresh).layoutManager =
                LinearLayoutManager(mInstance, RecyclerView.VERTICAL, false)
        adapter =
                FollowUpAdapter(
                    context!!,
                    null
                )
        view!!.findViewById<RecyclerView>(R.id.rv_refresh).adapter = adapter
        // Position indexes bean.data, the same list given to the adapter through setNewData, so
        // rows and types line up; a type other than "1", "2" or "3" does nothing.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            when (bean!!.data[position].type) {
                "1" -> {
                    val bundle = Bundle()
                    bundle.putString("type", "1")
                    bundle.putString("title", this.getString(R.string.str_today_return_visit))
                    jump(this@FollowUpFragment, NeedToVisitPersonList::class.java, bundle)
                }
                "2" -> {
                    val bundle = Bundle()
                    bundle.putString("type", "2")
                    // For example, with recycleDays "7" the title is "7" followed by the
                    // str_will_confiscation text.
                    bundle.putString(
                            "title",
                            recycleDays + this.getString(R.string.str_will_confiscation)
                    )
                    jump(this@FollowUpFragment, NeedToVisitPersonList::class.java, bundle)
                }
                "3" -> {
                    val bundle = Bundle()
                    bundle.putString("type", "3")
                    bundle.putString(
                            "title",
                            this.getString(R.string.str_new_distribution_customer)
                    )
                    jump(this@FollowUpFragment, NeedToVisitPersonList::class.java, bundle)
                }
            }
        }
        // Read before the first getData so the first request already carries the stored project.
        pid = UserInfoUtils.getUserInfo(mInstance,"projectId")
        getData()
    }

    private fun getData() {
        OkGoRequest.get(mInstance!!)
                .url(Constants.followUpPage)
                .params("projectId",pid)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(result: String?) {
                        // The loading view and the swipe spinner are cleared on every successful
                        // response, even one whose code is not "0" or that fails to parse.
                        hideLoadView()
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_base).isRefreshing = false
                        if (result != null) {
                            try {
                                // Only code "0" updates the list; any other code leaves the
                                // previous rows on screen.
                                if (CommonUtil.getCode(result, mInstance as Activity) == "0") {
                                    bean = Gson().fromJson(result, FollowBean::class.java)
                                    // An empty list does not touch the adapter; it only shows the
                                    // empty-data placeholder.
                                    if (bean!!.data.size > 0) {
                                        setLoadGone()
                                        recycleDays = bean!!.recycleDays
                                        // The day text is set before the new data, so the adapter
                                        // already has it when the rows are bound.
                                        adapter?.setRecDay(recycleDays)
                                        adapter?.setNewData(bean!!.data)
                                        adapter!!.notifyDataSetChanged()
                                    } else {
                                        setLoadShow(getString(R.string.str_empty_data), NO_DATA)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // A failed request leaves the adapter unchanged; only the placeholder, the
                    // spinner and the loading view change.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        setLoadShow(getString(R.string.request_server_fail))
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_base).isRefreshing = false
                        hideLoadView()
                    }
                });
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if(event is MessageWrap){
            when(event.type){
                "2"->{
                    // The projectId is re-read before fetching so the list switches to the newly
                    // stored project.
                    pid = UserInfoUtils.getUserInfo(mInstance,"projectId")
                    getData()
                }
            }
        }
    }

}
