/*
 * Shows a paged, searchable and filterable customer list in a pull-to-refresh RecyclerView, and
 * routes row taps to detail, add-customer, follow-up and reception screens or to server calls.
 * Every list query goes through getData, which reads the shared fields name, page, pageSize,
 * intention, sellState, type and pid. Callers set page to 1 for a fresh load or raise it for
 * load-more, and getData's callbacks roll page back when a later page is refused or fails. The
 * filter popup is inflated on first open, only after dictInfo has filled bean, and its three tabs
 * share scr to decide which list is shown and which filter an item tap writes. Reception,
 * end-reception, focus and call-back actions post to the server, then either reload page 1
 * directly or post the string "reception" on EventBus, which onMessageEvent answers with a page-1
 * reload.
 */
package com.hzy.wif.fragment

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.customer.CustomerScreenAdapter
import com.hzy.wif.adapter.customer.MainCustomerListAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.DictInfoBean
import com.hzy.wif.bean.customer.CustomerBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.CustomerDetails
import com.hzy.wif.ui.PhoneCustomer
import com.hzy.wif.ui.customer.AddFollowActivity
import com.hzy.wif.ui.daiban.AddCustomer
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.SystemUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

import kotlinx.android.synthetic.main.fragment_customer.*
import kotlinx.android.synthetic.main.main_screen_pop_layout.*

import org.greenrobot.eventbus.EventBus

/**
 * Inherits mInstance and the attachLayoutRes, initView, initData, onMessageEvent and refresh hooks
 * that are overridden here.
 */
class CustomerFragment : BaseFragment() {

    /**
     * One-based page index sent as "current". Search, refresh, the popup's confirm button and
     * every reload after an action set it to 1; load-more raises it by one.
     */
    private var page = 1
    /**
     * Sent as "size". A reply with fewer than 10 records is taken as the last page and ends
     * load-more.
     */
    private val pageSize = 10
    /**
     * Search text. It follows the edit box on every keystroke, but it only reaches the server when
     * a search or reload runs.
     */
    private var name = ""
    /**
     * Intention filter id picked in the popup's second tab. An empty string means no filter; reset
     * and onHiddenChanged put it back to empty.
     */
    private var intention = ""
    /**
     * Status filter id picked in the popup's first tab, with the same empty-means-none rule as
     * intention.
     */
    private var sellState = ""
    /**
     * True only while a load-more request is outstanding. onFailure uses it to tell a failed next
     * page from a failed refresh or search, and both callbacks clear it.
     */
    private var getNext = false
    private var orderBy = "1"
    /**
     * Backing list shared with the adapter. Click handlers index it by adapter position, so every
     * change to it is followed by notifyDataSetChanged.
     */
    var list = arrayListOf<CustomerBean.CustomerModel>()
    private var adapter: MainCustomerListAdapter? = null

    /**
     * Project id sent with each list query. It is read from user info in initData and read again
     * when a MessageWrap of type "2" arrives.
     */
    private var pid = ""
    /**
     * Root view of the filter popup. It is null until the popup first opens, and its visibility is
     * the open or closed state that screenLL and dictInfo toggle.
     */
    private var ScreenView: View? = null
    private var scrAdapter: CustomerScreenAdapter? = null
    private var scrView: RecyclerView? = null
    private var stateText: TextView? = null
    private var levelText: TextView? = null
    private var typeText: TextView? = null
    private var resetText: TextView? = null
    private var sureText: TextView? = null

    /**
     * Selected popup tab: 0 for none, 1 for status, 2 for intention, 3 for type. It picks the list
     * the screen adapter shows and the filter an item tap writes.
     */
    private var scr = 0
    /**
     * Sent as "type". It is null after a reset, "1" after picking a status or intention item, and
     * "2" after opening the type tab or picking its item.
     */
    private var type: String? = null
    /**
     * Dictionary lists for the popup, filled by dictInfo. screenLL fetches it before the popup can
     * open, and the popup's handlers dereference it with !! on the strength of that order.
     */
    var bean: DictInfoBean? = null

    override fun attachLayoutRes(): Int = R.layout.fragment_customer

    /**
     * Wires only the search box and icon here. The list, the popup and the first load are set up
     * in initData.
     */
    override fun initView(view: View) {

        et_customer_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Keeps name in step with the box without sending a request. The catch falls back to
            // an empty search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                name = try {
                    s.toString().trim()
                } catch (e: Exception) {
                    ""
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        et_customer_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a query, from page 1 with a loading
                // dialog. Returning false leaves the event unconsumed, so the default editor
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1
                    ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                    getData()
                }
                return false
            }
        })
        iv_customer_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rereads the box instead of relying on the watcher, then runs the same page-1
                // search as the keyboard action.
                name = et_customer_search.text.toString().trim()
                page = 1
                ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                getData()
            }
        })
    }

    /**
     * The adapter must exist before its listeners are set, and pid must be read before the first
     * getData so the opening request carries the project id.
     */
    override fun initData() {
        rcvMainCustomer.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = MainCustomerListAdapter(list)
        rcvMainCustomer.adapter = adapter


        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more raises page before asking for it. getNext marks the request so a
                // failure can step page back, for example 3 back to 2, and offer that page again.
                page += 1
                getNext = true
                getData()
            }
        }, rcvMainCustomer)
        adapter!!.setEnableLoadMore(true)
        // The library call stops the load-more footer from firing while the first page does not
        // fill the screen.
        adapter!!.disableLoadMoreIfNotFullPage()

        // Child-view taps are dispatched by view id, and every branch reads the tapped row from
        // list by position.
        adapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_end_reception -> {//取消接待
                    // Ends reception for this single row. On success endReception reloads page 1.
                    endReception(list[position].id)
                }
                R.id.tv_customer_reception2 -> {
                    val intent = Intent(mInstance, AddCustomer::class.java)
                    intent.putExtra("id", list[position].id)
                    startActivity(intent)
                }
                // Opens the same screen as the branch above, with an extra "from" marker so
                // AddCustomer can tell the two entry points apart.
                R.id.callToLocal -> { //跳客户详情导入数据
                    val intent = Intent(mInstance, AddCustomer::class.java)
                    intent.putExtra("id", list[position].id)
                    intent.putExtra("from", "callToLocal")
                    startActivity(intent)
                }
                // The branch depends on arriveScene. For "1", the faceIdentify user setting picks
                // the call: "1" uses clientPageReception and any other value uses nofacereception.
                // For "2", any isRegister value other than "0" opens AddFollowActivity, and "0"
                // opens AddCustomer. Any other arriveScene does nothing.
                R.id.tv_customer_reception -> {//接待

                    val itemData = list[position]

                    when (itemData.arriveScene) {
                        "1" -> { //受访接待接口
                            if (UserInfoUtils.getUserInfo(context, "faceIdentify") == "1") {
                                clientPageReception(itemData.id)
                            } else {
                                nofacereception(itemData.id)
                            }
                        }

                        "2" -> { //到访接待
                            if (itemData.isRegister != "0") {
                                val intent = Intent(mInstance, AddFollowActivity::class.java) //有资格，加跟进
                                intent.putExtra("id", list[position].id)
                                startActivity(intent)
                            } else {
                                val intent = Intent(mInstance, AddCustomer::class.java)
                                intent.putExtra("id", list[position].id)
                                startActivity(intent)
                            }


                        }

                    }
                }
                R.id.tv_customer_attention2 -> {
                    try {
                        // Any exception from reading faceId or starting the request is printed and
                        // dropped.
                        clientBack(list[position].faceId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                R.id.tv_customer_attention -> {//关注
                    // Flips focus by sending the opposite state: a row whose isFocus is "1" sends
                    // "0", and any other value sends "1". Only a successful reply writes the sent
                    // state back into the row.
                    if (TextUtils.equals("1", list[position].isFocus)) {
                        focusOnClient(list[position].id, "0", position)
                    } else {
                        focusOnClient(list[position].id, "1", position)
                    }
                }
                R.id.iv_customer_call -> {//打电话
                    // Hands the row's phone number to SystemUtils.callPage.
                    SystemUtils.callPage(list[position].phone, context)
                }
            }
        }
        // Rows whose type is "2" open PhoneCustomer and all other rows open CustomerDetails; both
        // receive the row id.
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->


            if (list[position].type == "2") {
                val intent = Intent(mInstance, PhoneCustomer::class.java)
                intent.putExtra("id", list[position].id)
                startActivity(intent)
            } else {
                val intent = Intent(mInstance, CustomerDetails::class.java)
                intent.putExtra("id", list[position].id)
                startActivity(intent)
            }


        }

        // Binds the popup trigger before the first load. The dictionary itself is only fetched
        // when the trigger is first tapped.
        setPopViewData()
        pid = UserInfoUtils.getUserInfo(mInstance, "projectId")
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()

        // Pull-to-refresh restarts at page 1 and re-enables load-more after an earlier
        // loadMoreEnd. No loading dialog is shown because the refresh spinner is already visible.
        srl_customer.setOnRefreshListener {
            page = 1
            adapter?.setEnableLoadMore(true)
            getData()
        }
    }

    /**
     * Empties the popup container and binds the trigger. While bean is null, a tap fetches the
     * dictionary with showPop true, and dictInfo then opens the popup. Once bean is set, taps
     * toggle the popup directly.
     */
    private fun setPopViewData() {

        popWindowContainer.removeAllViews()
        screenLL.setOnClickListener {
            if (bean == null) {
                ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                dictInfo(true)
            } else {
                if (ScreenView !=
                    null && ScreenView!!.visibility == View.VISIBLE
                ) {
                    hidePopWindow()
                } else {
                    showPopWindow()
                }
            }
        }
    }

    /**
     * The first call inflates the popup and binds every handler; later calls only show it again.
     * The handlers read the fragment fields when tapped, so they see the current filters and bean.
     */
    private fun showPopWindow() {
        try {
            if (ScreenView == null) {
                ScreenView = LayoutInflater.from(requireContext()).inflate(R.layout.main_screen_pop_layout, popWindowContainer, false)
                popWindowContainer.addView(ScreenView)
                // screenPopHide is found through the fragment's view, so it can only be bound
                // after ScreenView has been added to the container.
                screenPopHide.setOnClickListener { hidePopWindow() }
                scrView = ScreenView!!.findViewById(R.id.rv_customer_screen)
                stateText = ScreenView!!.findViewById(R.id.tv_customer_sta)
                levelText = ScreenView!!.findViewById(R.id.tv_customer_level)
                typeText = ScreenView!!.findViewById(R.id.tv_customer_type)
                resetText = ScreenView!!.findViewById(R.id.tv_customer_reset)
                sureText = ScreenView!!.findViewById(R.id.tv_customer_sure)
                // The type tab is shown only when the receptionLd user setting is "1".
                if (UserInfoUtils.getUserInfo(mInstance, "receptionLd") == "1") {
                    typeText?.visibility = View.VISIBLE
                } else {
                    typeText?.visibility = View.GONE
                }
                scrView!!.layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL, false
                )
                scrAdapter = CustomerScreenAdapter()
                scrView!!.adapter = scrAdapter

                // Tapping the tab that is already selected does nothing. Tapping another tab
                // highlights it, greys the other two and loads its list into the adapter.
                stateText!!.setOnClickListener {
                    if (scr != 1) {
                        scr = 1
                        stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                        levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                        typeText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                        scrAdapter?.setNewData(bean!!.customerStatus)
                        scrAdapter!!.notifyDataSetChanged()
                    } else {
                        return@setOnClickListener
                    }
                }
                levelText!!.setOnClickListener {
                    if (scr != 2) {
                        scr = 2
                        levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                        stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                        typeText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                        scrAdapter?.setNewData(bean?.intention)
                        scrAdapter!!.notifyDataSetChanged()
                    } else {
                        return@setOnClickListener
                    }
                }

                /*客户属性在本地手动添加*/
                val typeBean = DictInfoBean.TypeBean()
                typeBean.name = "来电客户"
                typeBean.isSelect = true

                this.bean?.type = arrayListOf<DictInfoBean.TypeBean>(typeBean)

                typeText!!.setOnClickListener {
                    if (scr != 3) {
                        scr = 3
                        type = "2"
                        typeText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                        stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                        levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                        scrAdapter?.setNewData(bean?.type)
                        scrAdapter!!.notifyDataSetChanged()
                    } else {
                        return@setOnClickListener
                    }
                }
                if (scr == 1) {
                    stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                    levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    typeText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    scrAdapter?.setNewData(bean?.customerStatus)
                    scrAdapter!!.notifyDataSetChanged()
                } else if (scr == 2) {
                    levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                    stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    typeText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    scrAdapter?.setNewData(bean?.intention)
                    scrAdapter!!.notifyDataSetChanged()
                } else if (scr == 3) {
                    typeText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.blue_theme))
                    levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    scrAdapter?.setNewData(bean?.intention)
                    scrAdapter!!.notifyDataSetChanged()
                }
                // An item tap only records the choice; nothing is sent until the confirm button.
                // Example: in the status tab, tapping position 2 sets sellState to
                // customerStatus[2].id, clears every status flag, sets item 2 and sets type to
                // "1". Choices from different tabs add up, so a status and an intention can both
                // be set. A later status or intention tap also turns a type of "2" back into "1".
                scrAdapter!!.setOnItemClickListener { adapter, view, position ->
                    if (scr == 1) {
                        sellState = bean!!.customerStatus[position].id
                        for (i in 0 until bean!!.customerStatus.size) {
                            bean!!.customerStatus[i].setSelect(false)
                        }
                        bean!!.customerStatus[position].setSelect(true)
                        type = "1"
                    } else if (scr == 2) {
                        intention = bean!!.intention[position].id
                        for (i in 0 until bean!!.intention.size) {
                            bean!!.intention[i].setSelect(false)
                        }
                        bean!!.intention[position].setSelect(true)
                        type = "1"
                    } else if (scr == 3) {
                        // The type tab writes no id filter; choosing it only marks the entry and
                        // sets type to "2".
                        for (i in 0 until bean!!.type.size) {
                            bean!!.type[i].isSelect = false
                        }
                        bean!!.type[position].isSelect = true
                        type = "2"
                    }
                    scrAdapter!!.notifyDataSetChanged()
                }
                // Reset clears the filter fields, the tab colours and every selection flag, but it
                // neither reloads nor closes the popup. The cleared filters apply on the next
                // confirm, search or refresh.
                resetText!!.setOnClickListener {
                    sellState = ""
                    intention = ""
                    scr = 0
                    type = null
                    stateText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    levelText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    typeText!!.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                    for (i in 0 until bean!!.customerStatus.size) {
                        bean!!.customerStatus[i].setSelect(false)
                    }
                    for (i in 0 until bean!!.intention.size) {
                        bean!!.intention[i].setSelect(false)
                    }
                    for (i in 0 until bean!!.type.size) {
                        bean!!.type[i].isSelect = false
                    }
                    scrAdapter!!.notifyDataSetChanged()
                }
                // Confirm closes the popup, turns the arrow back down and reloads page 1 with the
                // current name and filters.
                sureText!!.setOnClickListener {
                    ScreenView!!.visibility = View.GONE
                    screenImg.background = ContextCompat.getDrawable(requireContext(), R.mipmap.dack_down_icon)
                    ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                    page = 1
                    getData()
                }
            }
            // Each show turns the arrow icon up. Any exception raised while building or showing
            // the popup is printed, and the popup stays as it was.
            screenImg.background = ContextCompat.getDrawable(requireContext(), R.mipmap.dack_up_icon)
            ScreenView!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns the arrow down before hiding. The catch is silent, so a call made before the popup
     * exists only changes the icon.
     */
    private fun hidePopWindow() {
        try {
            screenImg.background = ContextCompat.getDrawable(requireContext(), R.mipmap.dack_down_icon)
            ScreenView!!.visibility = View.GONE
        } catch (e: Exception) {

        }
    }

    /**
     * One GET carries the search text, paging, the three filters and the project id. The callback
     * then replaces or extends list, depending on whether page is 1.
     */
    private fun getData() {
        OkGoRequest.get(mInstance)
            .url(Constants.getClientList)
            .params("name", name)
            .params("current", page.toString())
            .params("size", pageSize.toString())
            .params("intention", intention)
            .params("sellState", sellState)
            .params("type", type)
            .params("projectId", pid)
            .doGet(object : HttpStringCallBack() {
                // The flag, the dialog and the spinner are cleared before the reply is checked, so
                // they end whatever the reply holds.
                override fun onSuccess(json: String?) {
                    getNext = false
                    ViewUtils.cancelLoadingDialog()
                    srl_customer.isRefreshing = false
                    try {
                        // Any code other than "0" leaves the list and total as they were, though
                        // the loading dialog and refresh spinner are already dismissed; a refused
                        // later page is rolled back and the footer offers it again.
                        if (CommonUtil.getCode(json, mInstance).equals("0")) {
                            // Parsed again as a whole so the records, the total and msg can be
                            // read from the reply.
                            val bean = Gson().fromJson(json, CustomerBean::class.java)
                            // Non-empty reply: page 1 replaces list and later pages append. A full
                            // page of 10 keeps the footer ready for the next page, while a short
                            // page ends it. Example: with a total of 23, pages 1 and 2 each return
                            // 10 and complete, and page 3 returns 3 and ends.
                            if (bean.data.records.size > 0) {
                                tvAllNum.text = "${getString(R.string.str_total_num)}${bean.data.total}  "
                                if (page == 1) {
                                    list.clear()
                                }
                                list.addAll(bean.data.records)
                                adapter!!.notifyDataSetChanged()
                                if (bean.data.records.size < pageSize) {
                                    adapter!!.loadMoreEnd()
                                } else {
                                    adapter!!.loadMoreComplete()
                                }
                            } else {
                                // Empty reply: on page 1 the list is cleared, the empty view is
                                // shown and the total reads 0. On a later page only the server's
                                // msg is toasted, page is not rolled back, and in both cases
                                // load-more ends.
                                if (page == 1) {
                                    list.clear()
                                    adapter!!.setEmptyView(R.layout.include_empty, rcvMainCustomer)
                                    adapter!!.notifyDataSetChanged()
                                    tvAllNum.text = "${getString(R.string.str_total_num)} 0"
                                } else {
                                    this@CustomerFragment.showToast(bean.msg)
                                }
                                adapter!!.loadMoreEnd()
                            }
                        } else if (page > 1) {
                            page -= 1
                            adapter!!.loadMoreFail()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Transport failure: on page 1 the list and the total are cleared. On a later page
                // the rows already loaded stay and a toast is shown.
                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    if (page == 1) {
                        list.clear()
                        tvAllNum.text = "${getString(R.string.str_total_num)} 0"
                        adapter!!.notifyDataSetChanged()
                    } else {
                        this@CustomerFragment.showToast(getString(R.string.request_server_fail))
                    }
                    if (getNext) {
                        // A failed load-more call rolls page back and the footer offers the same
                        // page again; a refresh or search failure sets no flag and keeps page at 1.
                        page -= 1
                        getNext = false
                        adapter!!.loadMoreFail()
                    }
                    srl_customer.isRefreshing = false
                }
            })
    }

    /**
     * Posts the new focus state for one client. Success patches only that row's isFocus and
     * redraws, with no reload; a failure or a non-"0" code leaves the row unchanged.
     */
    private fun focusOnClient(id: String, state: String, position: Int) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
            .url(Constants.focusOnClient).params("id", id)
            .params("state", state).doPost(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    if (json != null) {
                        try {
                            if (CommonUtil.getCode(json, mInstance)
                                    .equals("0")
                            ) {
                                list[position].isFocus = state
                                adapter!!.notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    this@CustomerFragment.showToast(getString(R.string.request_server_fail))
                }
            })
    }

    /**
     * Fetches the popup dictionary. On a "0" reply it stores bean and, when showPop is true,
     * toggles the popup as the trigger would. A failure leaves bean null, so the next trigger tap
     * fetches again.
     */
    private fun dictInfo(showPop: Boolean) {
        OkGoRequest.get(mInstance).url(Constants.dictInfo).doGet(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                if (json != null) {
                    try {
                        if (CommonUtil.getCode(json, mInstance).equals("0")) {
                            bean = Gson().fromJson(json, DictInfoBean::class.java)
                            if (showPop) {
                                if (ScreenView != null && ScreenView!!.visibility == View.VISIBLE) {
                                    hidePopWindow()
                                } else {
                                    showPopWindow()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
                this@CustomerFragment.showToast(getString(R.string.request_server_fail))
            }
        })
    }

    /**
     * 客户接待
     */
    private fun clientPageReception(id: String) {
        // Posts reception for one client id. A "0" reply reloads page 1 directly; other codes only
        // dismiss the dialog.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.clientPageReception).params("id", id).doPost(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                if (json != null) {
                    try {
                        if (CommonUtil.getCode(json, mInstance)
                                .equals("0")
                        ) {
                            page = 1
                            getData()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
                this@CustomerFragment.showToast(getString(R.string.request_server_fail))
            }
        })
    }

    /**
     * Showing the fragment again clears search text and every filter and reloads page 1; the popup
     * views and the dictionary are only reset once the popup has been opened.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            try {
                et_customer_search.setText("")
                page = 1
                name = ""
                sellState = ""
                intention = ""
                scr = 0
                type = null
                stateText?.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                levelText?.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                typeText?.setTextColor(ContextCompat.getColor(mInstance!!, R.color.black333))
                bean?.customerStatus?.forEach { it.setSelect(false) }
                bean?.intention?.forEach { it.setSelect(false) }
                bean?.type?.forEach { it.isSelect = false }
                scrAdapter?.notifyDataSetChanged()
                getData()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A MessageWrap of type "2" rereads projectId and then reloads page 1, so the list follows the
     * stored project. The string "reception" reloads page 1 with the current search and filters.
     * Any other event is ignored here.
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageWrap) {
            when (event.type) {
                "2" -> {
                    page = 1
                    pid = UserInfoUtils.getUserInfo(mInstance, "projectId")
                    getData()
                }
            }
        } else if (event is String) {
            if (event == "reception") {
                page = 1
                getData()
            }
        }
    }

    /**
     * Reception without face identification, keyed by clientId. Success posts "reception" on
     * EventBus rather than calling getData, so the reload reaches this list through
     * onMessageEvent.
     */
    private fun nofacereception(clientId: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.nofacereception).params("clientId", clientId).doPost(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                if (json != null) {
                    try {
                        if (CommonUtil.getCode(json, mInstance)
                                .equals("0")
                        ) {
                            EventBus.getDefault().post("reception")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
                this@CustomerFragment.showToast(getString(R.string.request_server_fail))
            }
        })
    }

    /**
     * Posts the row's faceId. Success follows the same EventBus path as nofacereception, and a
     * failure toasts before the dialog is dismissed.
     */
    private fun clientBack(faceId: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.clientBack).params("faceId", faceId).doPost(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                if (json != null) {
                    try {
                        if (CommonUtil.getCode(json, mInstance)
                                .equals("0")
                        ) {
                            EventBus.getDefault().post("reception")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                this@CustomerFragment.showToast(getString(R.string.request_server_fail))
                ViewUtils.cancelLoadingDialog()
            }
        })
    }

    /**
     * 取消接待
     */
    private fun endReception(ids: String) {
        // Sends the tapped row's single id under the plural "clientIds" key. A "0" reply reloads
        // page 1.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.endReception2).params("clientIds", ids).doPost(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                if (json != null) {
                    try {
                        if (CommonUtil.getCode(json, mInstance)
                                .equals("0")
                        ) {
                            page = 1
                            getData()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
                this@CustomerFragment.showToast(getString(R.string.request_server_fail))
            }
        })
    }

    /**
     * Does nothing here; reloads run through getData from the search, refresh, popup, action and
     * event paths.
     */
    override fun refresh() {}
}
