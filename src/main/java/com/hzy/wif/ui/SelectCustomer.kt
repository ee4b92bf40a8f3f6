/*
 * Shows a paged, searchable customer list and returns the tapped customer's id and name to the
 * calling screen. A search box, swipe-to-refresh, scrolling to the end of the list and a filter
 * panel all feed the same request, getData, which reads the shared name, sellState, intention,
 * page and pid fields. The filter panel is built only after a data dictionary has been fetched
 * into bean, and its options come from that bean. Results are kept in list, which the list adapter
 * displays, and page 1 replaces the list while later pages append to it.
 */
package com.hzy.wif.ui

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.customer.CustomerScreenAdapter
import com.hzy.wif.adapter.customer.SelectCustomerListAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.customer.CustomerBean
import com.hzy.wif.bean.customer.CustomerDictBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.SystemUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_select_customer.*

class SelectCustomer : BaseActivity() {

    // True only while a load-more request is running. onSuccess clears it, and onFailure uses it
    // to decide whether to roll back page.
    private var getNext = false
    // 1-based page number, sent as "current". Every path except load-more resets it to 1, which
    // makes onSuccess replace the list instead of appending.
    private var page = 1
    // Sent as "size". A response with fewer records than this is taken as the last page.
    private val pageSize = 10
    private var adapter: SelectCustomerListAdapter? = null
    // Dictionary of filter options, fetched the first time the filter bar is tapped. It stays null
    // until dictInfo succeeds, and the panel code dereferences it with !!.
    var bean: CustomerDictBean? = null
    // Backing list of the result adapter, changed in place and followed by notifyDataSetChanged.
    // The click handlers index into it by adapter position.
    var list = ArrayList<CustomerBean.CustomerModel>()
    // Options shown in the filter panel, refilled from bean whenever the active tab changes.
    var screen = ArrayList<StringSelectModel>() //筛选条件
    private var name = "" //名称
    private var intention = "" //客户意向
    private var sellState = "" //销售状态
    private var orderBy = "1"
    private var pid = ""
    override fun getToolBarMode(): Int {
        return 1
    }

    // Layout holding the search field, the result list, the refresh layout, the filter bar and the
    // panel container that the synthetic view references below use.
    override fun setLayoutResourceID(): Int {
        return R.layout.activity_select_customer
    }

    // Both search triggers do the same thing: read the trimmed text, reset to page 1, show the
    // loading dialog and fetch.
    override fun init() {
        setTitleText(getString(R.string.str_select_customer))

        et_customer_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                // Only the keyboard's search action triggers a search. Other editor actions pass
                // through untouched.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    name = et_customer_search.text.toString().trim()
                    page = 1
                    ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                    getData()
                }
                // Returning false leaves the event unconsumed, so the system still applies its
                // default handling for the action.
                return false
            }

        })
        iv_customer_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                name = et_customer_search.text.toString().trim()
                page = 1
                ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                getData()
            }

        })
        initData()

    }

    // The adapter is attached before its listeners, and pid is read before the first getData so
    // the first request already carries projectId.
    private fun initData() {
        rcvMainCustomer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = SelectCustomerListAdapter(list)
        rcvMainCustomer.adapter = adapter
        // page is advanced before the request, and getNext marks the request as load-more so a
        // failure can undo the advance.
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page++
                getNext = true
                getData()

            }

        }, rcvMainCustomer)
        adapter!!.setEnableLoadMore(true)
        // Stops the load-more footer from firing when the first page does not fill the screen.
        adapter!!.disableLoadMoreIfNotFullPage()
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // Only the call icon inside a row reacts. It dials the phone number of the
                // customer at that position.
                if (view.id == R.id.iv_customer_call) {
                    SystemUtils.callPage(list.get(position).phone,this@SelectCustomer)
                }
            }


        })
        // Tapping a row hands back the customer's id and name under result code 1212 and closes
        // the screen.
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent()
                intent.putExtra("id",list.get(position).id)
                intent.putExtra("name",list.get(position).name)
                setResult(1212,intent)
                finish()

            }
        })
        setPopViewData()
        pid = UserInfoUtils.getUserInfo(mInstance, UserInfoUtils.PROJECTID)
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()


        // Pull-to-refresh reloads page 1 without the loading dialog. The spinner is stopped in
        // both callbacks of getData.
        srl_customer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getData()
            }

        })

    }

    //筛选
    private var ScreenView: View? = null
    //1销售状态2意向等级
    private var scr = 0
    // Views inside the filter panel, looked up once when the panel is first inflated.
    private var scrView: RecyclerView? = null
    private var scrAdapter: CustomerScreenAdapter? = null
    private var stateText: TextView? = null
    private var levelText: TextView? = null
    private var resetText: TextView? = null
    private var sureText: TextView? = null

    //筛选界面
    private fun setPopViewData() {
        // Empties the container so the panel can be added to it only once, later in showPopWindow.
        popWindowContainer.removeAllViews()
        screenLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // With no dictionary yet, the tap fetches it, and dictInfo(true) opens the panel
                // once it arrives. Otherwise the tap toggles the panel.
                if (bean == null) {
                    ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                    dictInfo(true)
                } else {
                    if (ScreenView != null && ScreenView!!.getVisibility() == View.VISIBLE) {
                        hidePopWindow()
                    } else {
                        showPopWindow()
                    }
                }
            }
        })

    }

    // Builds the panel on first use and wires its listeners once. Every call, first or later,
    // swaps the arrow icon and makes the panel visible.
    private fun showPopWindow() {
        try {
            if (ScreenView == null) {
                // Inflated without attaching, then added explicitly, so it gets the container's
                // layout params.
                ScreenView = LayoutInflater.from(this).inflate(R.layout.main_screen_pop_layout, popWindowContainer, false)
                popWindowContainer.addView(ScreenView)
                // This lookup searches the whole activity rather than ScreenView, and it finds the
                // button because the panel has just been added to the container.
                findViewById<View>(R.id.screenPopHide).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        hidePopWindow()
                    }
                })
                scrView = ScreenView!!.findViewById(R.id.rv_customer_screen)
                stateText = ScreenView!!.findViewById(R.id.tv_customer_sta)
                levelText = ScreenView!!.findViewById(R.id.tv_customer_level)
                resetText = ScreenView!!.findViewById(R.id.tv_customer_reset)
                sureText = ScreenView!!.findViewById(R.id.tv_customer_sure)

                scrView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                scrAdapter = CustomerScreenAdapter()
                scrAdapter!!.setNewData(screen)
                scrView!!.adapter = scrAdapter
                stateText!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Tapping the tab that is already active does nothing, so the current
                        // highlight and option list are kept.
                        if (scr != 1) {
                            scr = 1

                            stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                            levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                            screen.clear()
                            screen.addAll(bean!!.getCustomerState())
                            scrAdapter!!.notifyDataSetChanged()
                        }
                    }

                })
                levelText!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (scr != 2) {
                            scr = 2
                            levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                            stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                            screen.clear()
                            screen.addAll(bean!!.getPurposeLevel())
                            scrAdapter!!.notifyDataSetChanged()
                        }
                    }

                })
                // Applies the current tab to the colours and the option list when the panel is
                // built.
                if (scr == 1) {
                    stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                    levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    screen.clear()
                    screen.addAll(bean!!.getCustomerState())
                    scrAdapter!!.notifyDataSetChanged()
                } else if (scr == 2) {
                    levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                    stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    screen.clear()
                    screen.addAll(bean!!.getPurposeLevel())
                    scrAdapter!!.notifyDataSetChanged()
                }
                // Stores the tapped option's code in the field for the active tab. For example,
                // with scr 1, tapping position 2 sets sellState to that item's code and marks only
                // item 2 as selected. Any other scr value writes intention. Nothing is fetched
                // until the confirm button is pressed.
                scrAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, p1: View?, position: Int) {
                        if (scr == 1) {
                            sellState = screen.get(position)!!.getCode()!!
                        } else {
                            intention = screen.get(position)!!.getCode()!!
                        }
                        for (i in screen.indices) {
                            screen.get(i)!!.isSelect = false
                        }
                        screen.get(position)!!.isSelect = true
                        scrAdapter!!.notifyDataSetChanged()
                    }
                })
                // Clears both criteria and the tab choice and empties the option list. The
                // customer list is only reloaded after the confirm button is pressed.
                resetText!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        sellState = ""
                        intention = ""
                        scr = 0
                        stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                        levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                        screen.clear()
                        scrAdapter!!.notifyDataSetChanged()
                    }
                })
                // Confirming hides the panel, restores the down arrow and reloads from page 1 with
                // the chosen criteria.
                sureText!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        ScreenView!!.setVisibility(View.GONE)
                        screenImg.setBackground(ContextCompat.getDrawable(this@SelectCustomer,
                                R.mipmap.dack_down_icon));
                        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                        page = 1
                        getData()

                    }
                })

            }

            // Up arrow while the panel is open. hidePopWindow and the confirm button set it back
            // to the down arrow.
            screenImg.setBackground(ContextCompat
                    .getDrawable(this@SelectCustomer,
                            R.mipmap.dack_up_icon));

            ScreenView!!.setVisibility(View.VISIBLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 隐藏面板
    private fun hidePopWindow() {
        // If the panel was never inflated, ScreenView!! throws and the empty catch absorbs it
        // after the icon has already been swapped.
        try {
            screenImg.setBackground(ContextCompat.getDrawable(this@SelectCustomer,
                    R.mipmap.dack_down_icon));

            ScreenView!!.setVisibility(View.GONE)
        } catch (e: Exception) {

        }
    }

    override fun refresh() {

    }

    // Single fetch used by search, refresh, load-more, the filter confirm and the first load. The
    // current page and every filter field are sent as query parameters.
    private fun getData() {
        OkGoRequest.get(mInstance)
                .url(Constants.getClientList)
                .params("name", name)
                .params("current", page.toString())
                .params("size", pageSize.toString())
                .params("intention", intention)
                .params("sellState", sellState)
                .params("projectId", pid)
                .doGet(object : HttpStringCallBack() {
                    // getNext, the dialog and the refresh spinner are all reset before parsing, so
                    // the UI returns to idle even if parsing throws.
                    override fun onSuccess(json: String?) {
                        getNext = false
                        ViewUtils.cancelLoadingDialog()
                        srl_customer.setRefreshing(false)
                        try {
                            val code = CommonUtil.getCode(json, mInstance)
                            // Records are only handled when the parsed code is "0". Any other code
                            // leaves the list and the load-more footer unchanged here.
                            if (code.equals("0")) {
                                val bean = Gson().fromJson(json, CustomerBean::class.java)
                                if (bean.getData().getRecords().size > 0) {
                                    tvAllNum.setText(getString(R.string.str_total_num) + bean.getData().getTotal() + getString(R.string.str_people))
                                    // On page 1 the old results are dropped, so a new search or
                                    // filter starts clean. Later pages are appended.
                                    if (page == 1) {
                                        list.clear()
                                    }
                                    list.addAll(bean.getData().getRecords())
                                    adapter!!.notifyDataSetChanged()
                                    // With a page size of 10, a page of 10 records calls
                                    // loadMoreComplete and allows another request, while 7 records
                                    // calls loadMoreEnd(true), which ends paging and hides the
                                    // footer.
                                    if (bean.getData().getRecords().size < pageSize) {
                                        adapter!!.loadMoreEnd(true)
                                    } else {
                                        adapter!!.loadMoreComplete()
                                    }
                                } else {
                                    // An empty first page shows the empty view and a total of 0.
                                    // An empty later page shows the server's message as a toast.
                                    if (page == 1) {
                                        list.clear()
                                        adapter!!.setEmptyView(R.layout.include_empty,
                                                rcvMainCustomer)
                                        adapter!!.notifyDataSetChanged()

                                        tvAllNum.setText(getString(R.string.str_total_num) + "0" + getString(R.string.str_people))
                                    } else {
                                        showToast(bean.msg)
                                    }
                                    // Any empty page ends paging.
                                    adapter!!.loadMoreEnd(true)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // A failed first page clears the results and shows a total of 0. A failed
                        // later page keeps what is shown and only shows a toast.
                        if (page == 1) {
                            list.clear()
                            tvAllNum.setText(getString(R.string.str_total_num) + "  " + "0" + getString(R.string.str_people))
                            adapter!!.notifyDataSetChanged()
                        } else {
                            showToast(getString(R.string.request_server_fail))
                        }
                        // A failed load-more must undo the page++ from onLoadMoreRequested, or the
                        // retry would skip a page, and end the footer's loading state so it can ask
                        // again. Only load-more sets getNext, so failed searches and refreshes keep
                        // page at 1.
                        if (getNext) {
                            page--
                            getNext = false
                            adapter!!.loadMoreFail()
                        }
                        // The refresh spinner is stopped on every failure, whichever path started
                        // the request.
                        srl_customer.setRefreshing(false)
                    }
                })
    }

    /**
     * 数据字典
     */
    private fun dictInfo(showPop: Boolean) {
        // Loads the filter dictionary into bean. showPop decides whether the panel is toggled once
        // the dictionary arrives.
        OkGoRequest.get(mInstance)
                .url(Constants.dictInfo)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            // A null body is ignored, leaving bean null so the next tap on the
                            // filter bar tries the fetch again.
                            if (json != null) {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code.equals("0")) {
                                    bean = Gson().fromJson(json, CustomerDictBean::class.java)
                                    if (showPop) {
                                        // Same toggle as the filter bar's click handler, so the
                                        // tap that triggered the fetch opens the panel.
                                        if (ScreenView != null && ScreenView!!.getVisibility() == View.VISIBLE) {
                                            hidePopWindow()
                                        } else {
                                            showPopWindow()
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // On failure bean remains unset, so the filter bar keeps fetching on each tap
                    // until a fetch succeeds.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }
}
