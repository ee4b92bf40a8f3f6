/*
 * Shows one project's news items as a list that grows in pages of 10, fetched from the news list
 * endpoint as the user scrolls. initData reads the project id from the arguments, sets up the
 * adapter and its load-more listener, and requests page 1. refresh and setModel also lead to
 * getData. The page field decides whether a reply replaces the rows (page 1) or appends to them,
 * and it advances only after a non-empty page. Tapping a row opens WebViewActivity on that item's
 * news URL.
 */
package com.hzy.wif.fragment.house

import android.os.Bundle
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
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.project.ProjectDetailActivityBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.WebViewActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.base_fragment_recycler.*

/**
 * 类描述：新闻
 */
class NewsFragment : BaseFragment() {
    // Built in initData and used with !! everywhere else, so setModel and the callbacks need
    // initData to have run first.
    private var adapter: ActivitiesAdapter? = null
    private var projectId: String? = null
    // Next page to request; it starts at 1 and goes back to 1 only in setModel.
    private var page = 1//动态加载页数

    override fun attachLayoutRes(): Int {
        return R.layout.base_fragment_recycler
    }

    override fun initView(view: View) {

    }

    // The loading dialog opened here is closed by either callback of getData. page is kept, so the
    // current next page is requested.
    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun initData() {
        // Throws if the fragment has no arguments; a missing "id" makes projectId null.
        projectId = arguments!!.getString("id")
        rv_fragment.setBackgroundColor(ContextCompat.getColor(mInstance!!, R.color.white))
        // Same adapter class as ActivitiesFragment, which passes false instead of true.
        adapter = ActivitiesAdapter(true, null)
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
            try {
                val listBean = adapter!!.getItem(position) as ProjectDetailActivityBean.ListBean?
                val bundle = Bundle()
                // The row's newsInfoUrl goes under "url" together with a fixed title for the web
                // page screen.
                bundle.putString("url", listBean!!.newsInfoUrl)
                bundle.putString("title", "新闻详情")
                jump(WebViewActivity::class.java, bundle)
            } catch (e: Exception) {

            }
        }


    }

    // Clears the list and resets page to 1 before loading the new project, so its reply takes the
    // first-page branch.
    fun setModel(string: String) {
        this.projectId = string
        adapter!!.setNewData(ArrayList())
        page = 1
        getData()
    }

    private fun getData() {
        // Pages of 10; projectId is sent even when it is null.
        OkGoRequest.get(mInstance).url(Constants.newsList).params("currentPage", page).params("pageSize", 10)
                .params("projectId", projectId)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                // The generic parse reads code and msg; the list bean is parsed
                                // only for code "0".
                                val requestBean = Gson().fromJson(json, BaseBean::class.java)
                                if (TextUtils.equals("0", requestBean.code)) {
                                    setLoadGone()
                                    val bean = Gson().fromJson(json, ProjectDetailActivityBean::class.java)
                                    // Example: a first reply with 10 rows sets the data and moves
                                    // page to 2; the next request then asks for page 2.
                                    if (page == 1) {
                                        if (bean.list.size > 0) {
                                            adapter!!.setNewData(bean.list)
                                            page++
                                            adapter!!.loadMoreComplete()
                                        } else {
                                            // No rows on page 1 shows the empty layout, and
                                            // loadMoreEnd(true) hides the footer.
                                            adapter!!.setEmptyView(R.layout.include_empty, rv_fragment)
                                            adapter!!.loadMoreEnd(true)
                                        }
                                    } else {
                                        // An empty later page ends loading and leaves page
                                        // unchanged.
                                        if (bean.list.isNotEmpty()) {
                                            adapter!!.addData(bean.list)
                                            adapter!!.loadMoreComplete()
                                            page++
                                        } else {
                                            adapter!!.loadMoreEnd(true)
                                        }
                                    }
                                } else if (TextUtils.equals("401", requestBean.code)) {
                                    // Code "401" shows the login-timeout dialog and clears the
                                    // saved user info; the list is left untouched.
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(mInstance)
                                } else {
                                    // Errors on the first page show a retry view. On later pages
                                    // a toast is shown, loaded rows remain and the footer offers
                                    // the page again.
                                    if (page == 1) {
                                        setLoadShow(requestBean.msg, NO_DATA_REFRESH)
                                    } else {
                                        showToast(requestBean.msg)
                                        adapter!!.loadMoreFail()
                                    }
                                }
                            } catch (e: Exception) {
                                // A parse failure is only printed, after the dialog has closed;
                                // the footer stays in its loading state.
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // On a network error, the first page shows the net-error view and later
                        // pages show a toast. The page number is kept for the footer's retry.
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
