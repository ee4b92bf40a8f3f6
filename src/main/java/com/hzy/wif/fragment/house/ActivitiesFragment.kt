/*
 * Shows one project's activity entries as a list that grows in pages of 10, fetched from the
 * activities list endpoint as the user scrolls. initData reads the project id from the arguments,
 * sets up the adapter and its load-more listener, and requests the first page. refresh and
 * setModel also go through getData. The page field is shared state: it starts at 1, advances only
 * after a non-empty page is shown, and goes back to 1 in setModel. Its value when a reply arrives
 * decides whether the rows replace or extend the list. Tapping a row opens the activity detail
 * screen with that row's id.
 */
package com.hzy.wif.fragment.house

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.house.ActivitiesAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.project.ProjectDetailActivityBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.house.ActivitiesInfoActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.base_fragment_recycler.*

/**
 * 类描述：活动
 */
class ActivitiesFragment : BaseFragment() {
    // Created in initData; every other method uses it with !!, so setModel and the request
    // callbacks need initData to have run first.
    private var adapter: ActivitiesAdapter? = null
    private var projectId: String? = null
    // Next page to request; while it is 1, a reply replaces the list instead of appending to it.
    private var page = 1//动态加载页数
    override fun attachLayoutRes(): Int {
        return R.layout.base_fragment_recycler
    }


    // Shows the loading dialog, which both request callbacks dismiss; page is not reset here, so
    // this asks for whatever page is next.
    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun initData() {
        // Fails with !! if the fragment has no arguments; a missing "id" leaves projectId null.
        projectId = arguments!!.getString("id")
        rv_fragment.setBackgroundColor(ContextCompat.getColor(mInstance!!, R.color.white))
        adapter = ActivitiesAdapter(false, null)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_fragment.layoutManager = layoutManager
        rv_fragment.adapter = adapter
        adapter!!.setEnableLoadMore(true)
        adapter!!.setOnLoadMoreListener({
            getData()
        }, rv_fragment)
        adapter!!.disableLoadMoreIfNotFullPage()
        getData()
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val listBean = adapter.getItem(position) as ProjectDetailActivityBean.ListBean?
            val intent = Intent(mInstance, ActivitiesInfoActivity::class.java)
            intent.putExtra("id", listBean!!.id.toString() + "")
            startActivity(intent)
        }

    }

    override fun initView(view: View) {

    }

    // Switches to another project: clears the rows and restarts at page 1 before fetching, so the
    // reply is handled as a first page.
    fun setModel(string: String) {
        this.projectId = string
        adapter!!.setNewData(ArrayList())
        page = 1
        getData()
    }

    private fun getData() {
        // Requests pages of 10. projectId may still be null if the "id" argument was absent, and
        // it is sent as is.
        OkGoRequest.get(mInstance).url(Constants.activitiesList).params("currentPage", page).params("pageSize", 10)
                .params("projectId", projectId)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                // Parsed once as BaseBean to read code and msg; the full list bean
                                // is parsed only when code is "0".
                                val requestBean = Gson().fromJson(json, BaseBean::class.java)
                                if (TextUtils.equals("0", requestBean.code)) {
                                    setLoadGone()
                                    val bean = Gson().fromJson(json, ProjectDetailActivityBean::class.java)
                                    // Example: page 1 returns 10 rows, so setNewData runs and page
                                    // becomes 2. A later empty reply at page 2 ends loading and
                                    // leaves page at 2.
                                    if (page == 1) {
                                        if (bean.list.size > 0) {
                                            adapter!!.setNewData(bean.list)
                                            page++
                                            adapter!!.loadMoreComplete()
                                        } else {
                                            // An empty first page shows the empty layout, and
                                            // loadMoreEnd(true) hides the footer.
                                            adapter!!.setEmptyView(R.layout.include_empty, rv_fragment)
                                            adapter!!.loadMoreEnd(true)
                                        }
                                    } else {
                                        if (bean.list.size > 0) {
                                            adapter!!.addData(bean.list)
                                            adapter!!.loadMoreComplete()
                                            page++
                                        } else {
                                            adapter!!.loadMoreEnd(true)
                                        }
                                    }
                                } else if (TextUtils.equals("401", requestBean.code)) {
                                    // Code "401" shows the login-timeout dialog and clears the
                                    // stored user info; rows and footer are left as they were.
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(mInstance)
                                } else {
                                    if (page == 1) {
                                        // Any other code on the first page shows the server
                                        // message with a refresh option; later pages show it as a
                                        // toast and mark loading as failed so the footer can
                                        // retry.
                                        setLoadShow(requestBean.msg, NO_DATA_REFRESH)
                                    } else {
                                        showToast(requestBean.msg)
                                        adapter!!.loadMoreFail()
                                    }
                                }
                            } catch (e: Exception) {
                                // Parse errors are only printed; the dialog is already closed, but
                                // the footer is neither completed nor failed.
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // A network failure on the first page shows the net-error view. On later
                        // pages it shows a toast, and page is unchanged so the footer can ask for
                        // the same page again.
                        if (page == 1) {
                            setLoadShow(getString(R.string.request_server_fail), NET_ERROR)
                        } else {
                            showToast(getString(R.string.request_server_fail))
                            adapter!!.loadMoreFail()
                        }
                    }

                })
    }
}
