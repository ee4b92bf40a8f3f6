/*
 * Shows a paged three-column grid of visitors waiting for reception, and lets the user select some
 * to receive or mark invalid, or end reception. getData loads pages of pageSize records for
 * project pid. Its response sets state, which picks the bottom buttons and whether taps select
 * items, and it fills list, which the adapter displays by reference. Pull-to-refresh, becoming
 * visible again, resuming while visible, and bus events reset page to 1 and reload; load-more
 * raises page with getNext set so a failure can undo it. Marking invalid first fetches reasons
 * into type, shows them in a dialog, and sends receptionInvalid only on confirm.
 */
package com.hzy.wif.fragment.daiban

import android.app.AlertDialog
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.InvalidTypeAdapter
import com.hzy.wif.adapter.daiban.ReceptionAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.daiban.InvalidTypeBean
import com.hzy.wif.bean.daiban.ReceptionBean
import com.hzy.wif.callBack.DialogClickListener
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.daiban.RegisterCustomerListActivity
import com.hzy.wif.ui.main.MainActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.DialogUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_reception.*
import org.greenrobot.eventbus.EventBus

class ReceptionFragment : BaseFragment(), View.OnClickListener {
    var adapter: ReceptionAdapter? = null
    /**
     * Set by the load-more listener and cleared by every successful response, or by a failed
     * load-more after its rollback.
     */
    private var getNext = false
    /**
     * Mirrors setUserVisibleHint, so onResume reloads only while this fragment is the visible
     * page.
     */
    var vis = false
    /**
     * One-based page index, sent as currentPage.
     */
    private var page = 1
    /**
     * Nine records fill three rows of the three-column grid; any page shorter than nine is treated
     * as the last one.
     */
    private val pageSize = 9
    /**
     * Stays true until the first onResume, because initData has already loaded once and an
     * immediate second load would duplicate it.
     */
    var first = true
    /**
     * The adapter holds this same instance, so it is only cleared, appended to and re-notified,
     * never reassigned.
     */
    var list: ArrayList<ReceptionBean.MapBean.PageBean.RecordsBean> = ArrayList()
    /**
     * Read in initData before the first request, and read again when the project-switch event
     * arrives.
     */
    private var pid = ""
    /**
     * Holds the invalid reasons from the last receptionInvalidType call; InvalidTypeAdapter shows
     * this same list.
     */
    private var type: ArrayList<StringSelectModel> = ArrayList()
    /**
     * Empty until the first successful getData; "0" hides the bottom bar and blocks selection, "1"
     * shows receive and invalid, "2" shows only end reception.
     */
    private var state = ""

    /**
     * All four views route to onClick, which branches on the view id.
     */
    override fun initView(view: View) {
        bn_reception.setOnClickListener(this)
        bn_reception_invalid.setOnClickListener(this)
        bn_reception_over.setOnClickListener(this)
        iv_reception.setOnClickListener(this)
    }

    override fun initData() {
        mrv_reception.layoutManager = GridLayoutManager(mInstance, 3)
        // The adapter gets the shared list, so later changes to list only need a notify.
        adapter = ReceptionAdapter(activity!!, list)
        adapter!!.bindToRecyclerView(mrv_reception)
        mrv_reception.adapter = adapter
        adapter!!.setEnableLoadMore(true)
        // page is raised before the request; if it fails, onFailure uses getNext to lower it
        // again.
        adapter!!.setOnLoadMoreListener({
            page++
            getNext = true
            getData()
        }, mrv_reception)

        adapter!!.disableLoadMoreIfNotFullPage();
        adapter!!.setOnItemClickListener { _, _, position ->
            if (TextUtils.equals(state, "0"))
                return@setOnItemClickListener
            // Selection lives on the bean itself, so it survives appended pages but is lost when a
            // page-1 reload clears list.
            list[position].isSelect = !list[position].isSelect
            adapter!!.notifyDataSetChanged()
        }
        // Must be set before the getData below, which sends it as projectId.
        pid = UserInfoUtils.getUserInfo(mInstance, "projectId")
        // Dismissed by whichever getData callback runs first.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
        srl_home.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to 1 makes the success path clear list before adding, so the grid is
                // replaced, not extended.
                page = 1
                getData()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            vis = true
            // srl_home can still be null if the hint arrives before the view exists; !first skips
            // the load that initData already makes.
            if (!first && srl_home != null) {
                srl_home.isRefreshing = true
                page = 1
                getData()
            }
        } else {
            vis = false
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume only clears the flag; later resumes reload page 1 if the fragment is
        // visible.
        if (first) {
            first = false
        } else if (vis) {
            srl_home.isRefreshing = true
            page = 1
            getData()
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.bn_reception -> {
                DialogUtils.createDialog(mInstance, "", getString(R.string.str_dlg_reception), "", "", object : DialogClickListener {
                    override fun click(text: String, which: Int) {
                        // Only which == 1 proceeds; any other value closes the dialog without a
                        // request.
                        if (which == 1) {
                            // Ids are joined with a trailing comma: selected ids "a" and "b" give
                            // "a,b,".
                            var ids = ""
                            for (i in 0 until list.size) {
                                if (list[i].isSelect)
                                    ids += list[i].id + ","
                            }
                            // The current state is sent along with the ids.
                            reception(ids)
                        }
                    }
                }, 5)
            }
            R.id.bn_reception_invalid -> {
                DialogUtils.createDialog(mInstance, "", getString(R.string.str_dlg_invalid), "", "", object : DialogClickListener {
                    override fun click(text: String, which: Int) {
                        if (which == 1) {
                            var ids = ""
                            for (i in 0 until list.size) {
                                if (list[i].isSelect)
                                    ids += list[i].id + ","
                            }
                            // With nothing selected, no reasons are fetched and no dialog opens.
                            if (TextUtils.isEmpty(ids)) {
                                return
                            }
                            // The ids are kept until the user picks a reason in the dialog that
                            // follows.
                            receptionInvalidType(ids)
                        }
                    }
                }, 5)
            }
            R.id.bn_reception_over -> {
                DialogUtils.createDialog(mInstance, "", getString(R.string.str_dlg_end_reception), "", "", object : DialogClickListener {
                    override fun click(text: String, which: Int) {
                        if (which == 1) {
                            // Ends reception with no selection needed; only the project id is
                            // sent.
                            endReception()
                        }
                    }
                }, 5)
            }
            R.id.iv_reception -> {
                // Opens the registered-customer list screen.
                jump(RegisterCustomerListActivity::class.java)
            }
        }
    }


    /**
     * Requests page and pageSize for pid. On success it updates the title, state, button
     * visibility and list, then tells the adapter whether more pages remain.
     */
    private fun getData() {
        OkGoRequest.get(mInstance).url(Constants.receptionClientList)
                .params("currentPage", page.toString())
                .params("pageSize", pageSize.toString())
                .params("projectId", pid)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        // Cleared on every success, so a later failed refresh is not taken for a
                        // failed load-more.
                        getNext = false
                        ViewUtils.cancelLoadingDialog()
                        // Stops the spinner whether or not the body parses.
                        srl_home.isRefreshing = false
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                // Any code other than "0" leaves list and buttons as they were.
                                if (code == "0") {
                                    val bean = Gson().fromJson(json, ReceptionBean::class.java)
                                    tv_home_reception.text = getString(R.string.str_now_reception_tip) + bean.map.userName
                                    // Stored for the item-click gate and for reception, which
                                    // sends it back.
                                    state = bean.map.state
                                    // A state outside "0", "1" and "2" leaves the buttons'
                                    // visibility unchanged.
                                    when (state) {
                                        "0" -> {
                                            ll_home_bottom.visibility = View.GONE
                                        }
                                        "1" -> {
                                            ll_home_bottom.visibility = View.VISIBLE
                                            bn_reception.visibility = View.VISIBLE
                                            bn_reception_invalid.visibility = View.VISIBLE

                                            bn_reception_over.visibility = View.GONE
                                        }
                                        "2" -> {
                                            ll_home_bottom.visibility = View.VISIBLE
                                            bn_reception.visibility = View.GONE
                                            bn_reception_invalid.visibility = View.GONE
                                            bn_reception_over.visibility = View.VISIBLE
                                        }
                                    }
                                    val pageBean = bean.map.page
                                    if (pageBean.records.isNotEmpty()) {
                                        // Page 1 replaces the contents; later pages append to
                                        // them.
                                        if (page == 1) {
                                            list.clear()
                                        }
                                        list.addAll(bean.map.page.records)
                                        adapter!!.notifyDataSetChanged()
                                        // Nine records call loadMoreComplete so the footer can
                                        // fetch again, while four records call loadMoreEnd(true).
                                        if (pageBean.records.size < pageSize) {
                                            adapter!!.loadMoreEnd(true)
                                        } else {
                                            adapter!!.loadMoreComplete()
                                        }
                                    } else {
                                        // An empty first page clears any stale grid; an empty
                                        // later page only ends load-more.
                                        if (page == 1 && list.size > 0) {
                                            list.clear()
                                            adapter!!.notifyDataSetChanged()

                                        }
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                            } catch (e: Exception) {
                                // Parse errors are only printed; the dialog and spinner were
                                // already dismissed above.
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                        // Only a failed load-more rolls the page back, and the footer offers the
                        // same page again; refreshes already set page to 1 and need no undo.
                        if (getNext) {
                            page--
                            getNext = false
                            adapter!!.loadMoreFail()
                        }
                        srl_home.isRefreshing = false
                    }
                })
    }

    /**
     * Posts the selected ids with the current state. On success it opens MainActivity with
     * mainPage "customer" and posts "reception", the same string onMessageEvent answers with a
     * page-1 reload.
     */
    private fun reception(ids: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.reception)
                .params("ids", ids).params("state", state)
                .params("projectId", pid)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code == "0") {
                                    val intent = Intent(context, MainActivity::class.java)
                                    intent.putExtra("mainPage", "customer")
                                    startActivity(intent)
                                    EventBus.getDefault().post("reception")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * Sends the ids with the chosen reason; on success it reloads from page 1 so the changed
     * visitors are refetched.
     */
    private fun receptionInvalid(ids: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.receptionInvalid)
                .params("ids", ids)
                .params("projectId", pid)
                .params("type", type.firstOrNull { it.isSelect }?.id)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code == "0") {
                                    page = 1
                                    getData()
                                    showToast(getString(R.string.operation_is_successful))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * Unlike the other calls this one uses doGet. On success it posts "reception", and the reload
     * that follows brings a new state and a new button set.
     */
    private fun endReception() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.endReception)
                .params("projectId", pid)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code == "0") {
                                    EventBus.getDefault().post("reception")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * Fetches the reason list for pid. On success it refills type and opens the picker, carrying
     * ids through to it.
     */
    private fun receptionInvalidType(ids: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.receptionInvalidType)
                .params("projectId", pid)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code == "0") {
                                    val bean = Gson().fromJson<InvalidTypeBean>(json, InvalidTypeBean::class.java)
                                    // Each call reloads the reasons, so the list is refilled, not appended to.
                                    type.clear()
                                    type.addAll(bean.data)
                                    // The dialog opens only after type is filled, so the adapter
                                    // shows the fresh reasons.
                                    showInvalidType(ids)

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    /** The invalid reasons to pick one from (InvalidTypeAdapter); confirming marks the chosen visitors invalid. */
    private fun showInvalidType(ids: String) {
        // The list is built in code and placed in the dialog as its only view.
        val recyclerView = RecyclerView(mInstance!!)
        recyclerView.layoutManager = LinearLayoutManager(mInstance)
        recyclerView.adapter = InvalidTypeAdapter(type)
        // Cancel does nothing, so the ids are dropped and no request is made.
        AlertDialog.Builder(mInstance).setTitle("无效原因").setView(recyclerView)
                .setPositiveButton(R.string.framework_sure) { _, _ -> receptionInvalid(ids) }
                .setNegativeButton(R.string.framework_cancel, null).show()
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        // Bus events are either a MessageWrap, told apart by type, or a plain string.
        if (event is MessageWrap) {
            when (event.type) {
                "4" -> {
                    // This reload keeps the current page number; a project switch and the
                    // "reception" event start again at 1.
                    srl_home.isRefreshing = true
                    // Keeps the current page, so only records from that page onward come back if
                    // page is above 1.
                    getData()
                }
                "2" -> {
                    //项目切换
                    pid = UserInfoUtils.getUserInfo(mInstance, "projectId")
                    srl_home.isRefreshing = true
                    // The new project id was read just above, so the first page of the new project
                    // replaces the old list.
                    page = 1
                    getData()
                }
            }
        } else if (event is String) {
            // "reception" is posted by reception and endReception after a successful call.
            when (event) {
                "reception" -> {
                    page = 1
                    getData()
                }
            }
        }
    }

    /**
     * Layout inflated by BaseFragment for this fragment.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_reception
    }

    override fun refresh() {
    }
}
