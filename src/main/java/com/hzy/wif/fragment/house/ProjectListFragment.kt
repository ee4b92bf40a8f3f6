/*
 * Shows a paged list of project entries from the server in a RecyclerView, ten entries per
 * request, for the project id passed in the arguments. initData sets up the adapter and requests
 * the first page. Scrolling to load more, refresh and setModel all call getData again. The page
 * field is shared by every call. It moves forward only after a non-empty page arrives, and whether
 * it is 1 decides if a failure shows the full-screen load view or a toast with a load-more
 * failure.
 */
package com.hzy.wif.fragment.house

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.house.ProjectListAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.house.ProjectBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.base_fragment_recycler.*

class ProjectListFragment : BaseFragment() {

    private var projectId: String? = null
    private var adapter: ProjectListAdapter? = null
    // Page number sent with the next request; starts at 1 and stays unchanged when a request fails
    // or returns no entries, so a retry asks for the same page.
    private var page: Int = 1
    private var ac: Boolean = false

    override fun attachLayoutRes(): Int = R.layout.base_fragment_recycler

    override fun initView(view: View) {
    }

    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun initData() {
        // Needs arguments with an "id" entry; the !! throws if the fragment has no arguments, and
        // "ac" falls back to false.
        projectId = arguments!!.getString("id")
        ac = arguments!!.getBoolean("ac", false)
        rv_fragment.setBackgroundColor(ContextCompat.getColor(mInstance!!, R.color.white))
        adapter = ProjectListAdapter(null)
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_fragment.layoutManager = manager
        rv_fragment.adapter = adapter
        adapter!!.setEnableLoadMore(true)
        adapter!!.setOnLoadMoreListener(
            { getData() }, rv_fragment)
        adapter!!.disableLoadMoreIfNotFullPage()
        getData()
        // Item clicks are accepted but do nothing
        adapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->

        }
    }

    fun setModel(string: String) {
        projectId = string
        // Clears the shown list and restarts at page 1 so entries from the previous project id are
        // not mixed with the new ones.
        adapter!!.setNewData(ArrayList())
        page = 1
        getData()
    }

    private fun getData() {
        // Every response path below closes the loading dialog before handling the result.
        OkGoRequest.get(mInstance).url(Constants.projectList).params("currentPage", page).params("pageSize", 10).params("projectId", projectId).doPost(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                if (json != null) {
                    try {
                        // The JSON is parsed twice: first as BaseBean to read the status code,
                        // then as ProjectBean only when the code is "0".
                        var information = Gson().fromJson(json, BaseBean::class.java)
                        if (TextUtils.equals("0", information.code)) {
                            setLoadGone()
                            val bean = Gson().fromJson(json, ProjectBean::class.java)
                            // For example, a first response with 10 entries replaces the list and
                            // sets page to 2, and a later empty response ends loading more without
                            // incrementing.
                            if (page == 1) {
                                if (bean.map.tdProjectEntities.size > 0) {
                                    adapter!!.setNewData(bean.map.tdProjectEntities)
                                    page++
                                    adapter!!.loadMoreComplete()
                                } else {
                                    adapter!!.setEmptyView(R.layout.include_empty, rv_fragment)
                                    adapter!!.loadMoreEnd(true)
                                }
                            } else {
                                if (bean.map.tdProjectEntities.size > 0) {
                                    adapter!!.addData(bean.map.tdProjectEntities)
                                    adapter!!.loadMoreComplete()
                                    page++
                                } else {
                                    adapter!!.loadMoreEnd(true)
                                }
                            }
                        } else if (TextUtils.equals("401", information.code)) {
                            // Code "401" shows the login-overtime dialog and resets the stored
                            // user info; the list and page are left as they are.
                            CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                            UserInfoUtils.resetUserInfo(mInstance)
                        } else {
                            // Other codes use the server message: a failed first page gets the
                            // full-screen load view with NO_DATA_REFRESH, and a failed later page
                            // gets a toast and a load-more failure.
                            if (page == 1) {
                                setLoadShow(information.msg, NO_DATA_REFRESH)
                            } else {
                                showToast(information.msg)
                                adapter!!.loadMoreFail()
                            }
                        }
                    } catch (e: Exception) {
                        // A parse error is only printed, so load-more state and the load view are
                        // not updated for that response.
                        e.printStackTrace()
                    }
                }
            }

            // A network failure is handled like an error code, but with the request_server_fail
            // text and NET_ERROR on the first page.
            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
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
