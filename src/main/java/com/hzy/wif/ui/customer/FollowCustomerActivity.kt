/*
 * Shows a searchable list of follow-up customers, grouped under expandable title rows (one per
 * entry of the server's data array), and lets the user check customers and send them to the
 * dustbin, to DestroyCustomerActivity or to DistributionCustomerActivity. init builds the sort and
 * screen popup first, then initData creates the adapter and loads page 1 through getData, then
 * initListener wires the handlers. initListener has to run after initData because it attaches the
 * child-click listener through adapter?, which would do nothing while adapter is still null. Page
 * 1 of getData rebuilds allList and resets selectedList, isSelectAll and totalCount, and the
 * check-all, title-check and customer-check handlers keep every isSelect flag and selectedList in
 * step with each other. Checked ids are joined with commas for each bulk action, and a
 * "RecyclingSuccess" or "AllotSuccess" String event closes the screen.
 */
package com.hzy.wif.ui.customer

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hzy.wif.R
import com.hzy.wif.adapter.customer.StringCheckAdapter
import com.hzy.wif.adapter.customer.StringSelectAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.base.toStringOrNull
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.customer.CustomerTeamBean
import com.hzy.wif.bean.customer.NormalCustomerBean
import com.hzy.wif.bean.customer.OverDueCustomerBeanContent
import com.hzy.wif.bean.customer.OverDueCustomerBeanTitle
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.CustomerDetails
import com.hzy.wif.utils.CancelSureDialog
import com.hzy.wif.utils.ChoicePopwindow
import com.hzy.wif.utils.ScreenUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_follow_customer.*

class FollowCustomerActivity : BaseActivity(), View.OnClickListener {
    // An area of the popup view whose click dismisses the popup through onClick.
    var empty: View? = null
    var list = ArrayList<CustomerTeamBean>()
    // Popup content, inflated once in initView and handed to ChoicePopwindow on the first showPop;
    // every popup child view is looked up from it.
    var view: View? = null
    // Switches the popup between the sort list and the screen panel.
    var radioGroup: RadioGroup? = null

    // Container shown together with screenView on the screen tab and hidden with it on the sort
    // tab.
    var screenLayout: LinearLayout? = null

    var reset: TextView? = null
    var sure: TextView? = null
    var sortView: RecyclerView? = null
    var sortAdapter: StringSelectAdapter? = null
    var sortList = ArrayList<StringSelectModel>()
    // Index into sortList of the selected sort entry, or -1 when none is selected; the sort click
    // handler and the reset button keep it in step with the isSelect flags.
    var lastSort = -1
    var screenView: RecyclerView? = null
    var screenAdapter: StringSelectAdapter? = null
    var screenList = ArrayList<StringSelectModel>()
    // Index of the selected screenList entry, or -1 for none; only the screen adapter's click
    // handler changes it.
    var lastScreen = -1
    var rightView: RecyclerView? = null
    var rightAdapter: StringCheckAdapter? = null
    var rightList = ArrayList<StringSelectModel>()

    // Created lazily on the first showPop and then reused, so the popup keeps its selection state
    // between openings.
    var popwindow: ChoicePopwindow? = null

    // Top-level rows given to the adapter: one OverDueCustomerBeanTitle per team entry, each
    // holding its customers as sub items; page 1 clears the list and later pages append to it.
    private var allList = ArrayList<MultiItemEntity>()
    // Customers currently checked. Every add is guarded by a contains check, so a customer appears
    // at most once, and the size is compared with totalCount to choose the check-all icon.
    val selectedList = ArrayList<MultiItemEntity>()
    /**
     * true:全选   false:全不选
     */
    private var isSelectAll = false

    // Order matters: initView builds the popup that onClick shows, and initData must create
    // adapter before initListener registers the child-click listener on it.
    override fun init() {
        setTitleText(getString(R.string.str_normal_bellow_customer))
        tv_fol_cus_analyze.setOnClickListener(this)
        initView()
        initData()
        initListener()
    }

    // Name filter sent as the "name" parameter. It is null until the first search, then holds the
    // trimmed search text, or an empty string after the clear icon is tapped.
    private var searchKey: String? = null

    // Chooses which branch of getData's success handler runs: 1 rebuilds everything and later
    // values append. Each non-empty response increments it. It is not sent with the request.
    private var page = 1
    private val pageSize = 10
    private var adapter: MyAdapter? = null
    // The adapter starts with null data, so the list is empty until the first response; the
    // loading dialog opened here is closed in either getData callback.
    fun initData() {

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MyAdapter(null)
        recyclerView.adapter = adapter
        ViewUtils.createLoadingDialog(this, getString(R.string.loading))
        getData()
    }

    fun initView() {
        // Each of the five labels becomes an unselected StringSelectModel in sortList.
        val sortNames = arrayListOf("最近跟进", "最早跟进", "最新创建", "最早创建", "最新认购")
        sortNames.forEach {
            val model = StringSelectModel()
            model.name = it
            sortList.add(model)
        }
        // Inflated without a parent because it becomes the content of a popup rather than part of
        // this activity's layout.
        view = View.inflate(this, R.layout.pop_customer_screen, null)
        radioGroup = view!!.findViewById<RadioGroup>(R.id.rg_pop_customer)
        // sortView, screenView and screenLayout are assigned further down in initView, before any
        // user check change can fire, so the !! accesses have values by then.
        radioGroup!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_pop_sort -> {
                        sortView!!.visibility = View.VISIBLE
                        screenView!!.visibility = View.GONE
                        screenLayout!!.visibility = View.GONE
                    }
                    R.id.rb_pop_screen -> {
                        sortView!!.visibility = View.GONE
                        screenView!!.visibility = View.VISIBLE
                        screenLayout!!.visibility = View.VISIBLE
                    }
                }
            }
        })
        //重置
        reset = view!!.findViewById<TextView>(R.id.tv_pop_reset)
        reset?.setOnClickListener(this)
        //确定
        sure = view!!.findViewById<TextView>(R.id.tv_pop_sure)
        sure?.setOnClickListener(this)
        empty = view!!.findViewById<View>(R.id.view_pop_empty)
        empty?.setOnClickListener(this)
        //排序
        sortView = view!!.findViewById<RecyclerView>(R.id.rv_pop_sort)
        sortView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sortAdapter = StringSelectAdapter(this, sortList)
        sortView?.adapter = sortAdapter
        sortAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Only one sort entry is selected at a time; the old one is cleared first, and
                // tapping the current entry again deselects it and leaves nothing selected.
                if (lastSort > -1) {
                    sortList[lastSort].isSelect = false
                }
                if (position != lastSort) {
                    lastSort = position

                    sortList[position].isSelect = true
                } else {
                    lastSort = -1
                }
                sortAdapter!!.notifyDataSetChanged()

            }
        }
        //筛选
        val screenNames = arrayListOf("回收次数", "原职业顾问", "最近一次回收日期", getString(R.string.str_customer_state), getString(R.string.str_think_level))
        screenNames.forEach {
            val model = StringSelectModel()
            model.name = it
            this.screenList.add(model)
        }
        screenView = view!!.findViewById<RecyclerView>(R.id.rv_pop_screen)
        screenView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        screenAdapter = StringSelectAdapter(this, this.screenList)
        screenView?.adapter = screenAdapter
        screenAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Single-choice toggle, like the sort handler: with lastScreen 1, tapping row 3
                // clears row 1 and selects row 3; tapping row 3 again clears it and sets
                // lastScreen to -1.
                if (lastScreen > -1) {
                    this@FollowCustomerActivity.screenList[lastScreen].isSelect = false
                }
                if (position != lastScreen) {
                    lastScreen = position

                    this@FollowCustomerActivity.screenList[position].isSelect = true
                } else {
                    lastScreen = -1
                }
                screenAdapter!!.notifyDataSetChanged()
            }
        }
        screenLayout = view!!.findViewById<LinearLayout>(R.id.ll_pop_customer_screen)
        // Right-hand panel of the screen tab, backed by rightList through a StringCheckAdapter.
        rightView = view!!.findViewById<RecyclerView>(R.id.rv_pop_screen_right)
        rightView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rightAdapter = StringCheckAdapter(this, rightList)
        rightView?.adapter = rightAdapter
    }

    // Shared handler for the three popup controls and the analyze label. Reset clears only the
    // sort selection, while sure and the empty area only dismiss; none of these branches calls
    // getData.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_pop_reset -> {
                if (lastSort > -1) {
                    sortList.get(lastSort).isSelect = false
                    lastSort = -1
                }

                popwindow?.dismiss()
            }
            R.id.tv_pop_sure -> {
                popwindow?.dismiss()
            }
            R.id.view_pop_empty -> {
                popwindow?.dismiss()
            }
            R.id.tv_fol_cus_analyze -> {
                hideKeyboard(tv_fol_cus_analyze)
                showPop(tv_fol_cus_analyze)
            }
        }
    }

    // Popup height is the screen height minus 132dp minus the status bar. For example, a 1920px
    // screen, 396px from dip2px and a 72px status bar give 1920 - 396 - 72 = 1452px.
    private fun showPop(v: View) {
        if (popwindow == null) {
            val height = ScreenUtils.getScreenHeight(this) - ScreenUtils.dip2px(this, 132f) - ScreenUtils.getStatusBarHeight(this)
            popwindow = ChoicePopwindow.Builer(this)
                    .setView(view)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    .setBackGroundLevel(1f)
                    .setViewOnclickListener(null)
                    .setOutsideTouchable(true)
                    .create()
        }
        // Anchored directly below the given view with no offset; later calls show the same popup
        // instance again.
        popwindow?.showAsDropDown(v, 0, 0)
    }

    // Two-level list adapter. Title rows and customer rows are told apart by the item types
    // registered in init, and expand or collapse adds or removes a title's sub items in the
    // displayed data.
    class MyAdapter(data: List<MultiItemEntity>?)
        : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        /**
         * The setters are private, so these values are fixed; entities must return them as their
         * itemType for convert to choose the right branch.
         */
        companion object {
            var TYPE_TITLE = 1
                private set
            var TYPE_CONTENT = 2
                private set
        }

        init {
            addItemType(TYPE_TITLE, R.layout.item_customer_title)
            addItemType(TYPE_CONTENT, R.layout.item_customer_content)
        }

        /**
         * Binds one row according to its view type and sets up expand, check and detail clicks.
         * Check-box clicks are only registered here and handled by the child-click listener in
         * initListener.
         */
        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                TYPE_TITLE -> {
                    val title = item as OverDueCustomerBeanTitle
                    holder.setText(R.id.tv_ove_cus_team, title.teamName)
                    holder.setText(R.id.tv_ove_cus_team_count, title.count.toString() + mContext.getString(R.string.str_people) + "  ")

                    val right = holder.getView<ImageView>(R.id.tv_right)
                    // The listener is set on every bind and reads adapterPosition at click time,
                    // because a title's position moves as titles above it expand or collapse.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val pos = holder.adapterPosition
                            if (title.isExpanded) {
                                collapse(pos, true)
                            } else {
                                expand(pos, true)
                            }
                        }

                    })
                    // The arrow reflects the expanded state, and convert runs again for the row
                    // after it expands or collapses.
                    if (title.isExpanded) {
                        right.setImageResource(R.mipmap.gray_up_icon)
                    } else {
                        right.setImageResource(R.mipmap.gray_down_icon)
                    }
                    // Sends taps on the title check box to the adapter's item-child-click
                    // callback.
                    holder.addOnClickListener(R.id.iv_parent_check)
                    val ivParentCheck = holder.getView<ImageView>(R.id.iv_parent_check)
                    if (title.isSelect) {
                        ivParentCheck?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        ivParentCheck?.setImageResource(R.mipmap.check_box_blue)
                    }
                }
                TYPE_CONTENT -> {
                    val content = item as OverDueCustomerBeanContent
                    holder.setText(R.id.tv_ove_cus_name, content.name)
                    holder.setText(R.id.tv_ove_cus_phone, content.phone)
                    holder.setText(R.id.tv_ove_cus_last, "上一次跟进：" + toStringOrNull(content.date))
                    holder.setText(R.id.tv_ove_cus_state, content.followWay)
                    // Hides the follow-way label when the text is null or empty, so no blank tag
                    // is shown.
                    if (TextUtils.isEmpty(content.followWay)) {
                        holder.setVisible(R.id.tv_ove_cus_state, false)
                    } else {
                        holder.setVisible(R.id.tv_ove_cus_state, true)
                    }
                    holder.setText(R.id.tv_ove_cus_reason, mContext.getString(R.string.str_follow_content2) + toStringOrNull(content.reason))
                    // Sends taps on the customer check box to the same child-click callback as the
                    // title check box.
                    holder.addOnClickListener(R.id.iv_child_check)
                    val ivChildCheck = holder.getView<ImageView>(R.id.iv_child_check)
                    if (content.isSelect) {
                        ivChildCheck?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        ivChildCheck?.setImageResource(R.mipmap.check_box_blue)
                    }
                    val contentLayout = holder.getView<View>(R.id.ll_content)
                    // Tapping the content area opens CustomerDetails with the customer id as the
                    // "id" extra; the check box is handled separately.
                    contentLayout?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val intent = Intent(mContext, CustomerDetails::class.java)
                            intent.putExtra("id", content.id)
                            mContext.startActivity(intent)
                        }
                    })
                }
            }
        }
    }

    // Number of customers loaded on page 1; it is compared with selectedList.size to decide
    // whether every customer counts as checked.
    private var totalCount = 0
    // Requests the follow-up customers for the user's projectId, filtered by searchKey. Page 1
    // resets selection state, rebuilds allList and sets it on the adapter. Later pages append
    // titles and expand them all. An empty data array on page 1 shows the empty layout. Later
    // pages and non-zero codes only end load-more.
    private fun getData() {

        OkGoRequest.get(mInstance)
                .url(Constants.managerNormalFollowUpClient)
                .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
                .params("name", searchKey)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(info: String?) {
                        ViewUtils.cancelLoadingDialog()
                        // The dialog is closed before parsing, so it goes away even when parsing
                        // throws and the catch ignores the error.
                        try {
                            val bean = JSON.parseObject(info, NormalCustomerBean::class.java)
                            if (bean.code == 0) {
                                if (page == 1) {
                                    allList.clear()
                                    selectedList.clear()
                                    // Selection state is reset together with allList, so
                                    // selectedList never holds customers from a replaced list.
                                    isSelectAll = false
                                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                                    totalCount = 0
                                    if (bean.data.size > 0) {
                                        for (i in bean.data.indices) {
                                            // Each data entry becomes one title whose count is the
                                            // server's num; the customer-check handler later
                                            // compares a title's selected sub items against this
                                            // count.
                                            val title = OverDueCustomerBeanTitle()

                                            title.teamName = bean.data[i].createUserName
                                            title.count = bean.data[i].num
                                            for (index in bean.data[i].customerList.indices) {
                                                // totalCount counts the customers of page 1; the
                                                // second branch below does not add to it.
                                                ++totalCount
                                                val content = OverDueCustomerBeanContent()
                                                content.id = bean.data[i].customerList[index].id.toString()
                                                content.name = bean.data[i].customerList[index].name
                                                content.phone = bean.data[i].customerList[index].phone
                                                content.reason = bean.data[i].customerList[index].reason
                                                content.number = bean.data[i].customerList[index].recycleTimes

                                                content.date = bean.data[i].customerList[index].lastContactTime
                                                content.followWay = bean.data[i].customerList[index].followWay
                                                title.addSubItem(content)
                                            }
                                            allList.add(title)
                                        }
                                        adapter?.setNewData(allList)
                                        // After the first non-empty response page is 2, so the
                                        // next getData call takes the append branch unless a
                                        // search, a clear or destory sets it back to 1.
                                        page++
                                        adapter?.loadMoreComplete()
                                    } else {
                                        // With no team entries the list is cleared and
                                        // include_empty is shown inside recyclerView.
                                        adapter?.setNewData(null)
                                        adapter?.setEmptyView(R.layout.include_empty, recyclerView)
                                        adapter?.loadMoreEnd()
                                    }
                                } else {
                                    if (bean.data.size > 0) {
                                        for (i in bean.data.indices) {
                                            val title = OverDueCustomerBeanTitle()

                                            title.teamName = bean.data[i].createUserName
                                            title.count = bean.data[i].num
                                            for (index in bean.data[i].customerList.indices) {

                                                val content = OverDueCustomerBeanContent()
                                                content.id = bean.data[i].customerList[index].id
                                                content.name = bean.data[i].customerList[index].name
                                                content.phone = bean.data[i].customerList[index].phone
                                                content.reason = bean.data[i].customerList[index].reason
                                                content.number = bean.data[i].customerList[index].recycleTimes

                                                content.date = bean.data[i].customerList[index].lastContactTime
                                                content.followWay = bean.data[i].customerList[index].followWay
                                                title.addSubItem(content)
                                            }
                                            allList.add(title)
                                        }
                                        adapter?.setNewData(allList)
                                        page++
                                        adapter?.loadMoreComplete()
                                        // Later pages expand every title, so the appended
                                        // customers are shown at once.
                                        adapter?.expandAll()
                                    } else {
                                        adapter?.loadMoreEnd()
                                    }

                                }
                            } else {

                                adapter?.loadMoreEnd()
                            }
                        } catch(e: Exception) {

                        }
                    }

                    // On failure only the dialog is closed; the list keeps what it already showed.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()

                    }
                })

    }

    // Wires the search box, the check-all toggle, the three bulk actions and the check-box
    // callbacks, which together keep the isSelect flags, selectedList and the check-all icon
    // consistent.
    fun initListener() {
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The clear icon is shown only while the search box contains text.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    iv_cancel.visibility = View.GONE
                } else {
                    iv_cancel.visibility = View.VISIBLE
                }
            }

        })

        edt_search?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    // A search action restarts from page 1 with the trimmed text as searchKey
                    // before reloading.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        searchKey = edt_search.text.toString().trim()
                        page = 1

                        getData()
                        hideKeyboard(v!!)
                    }
                    else -> {
                    }
                }
                // Returning false marks the action as not consumed, so the editor's default
                // handling still runs.
                return false
            }
        })
        // Clearing sets searchKey to an empty string rather than null and reloads page 1.
        iv_cancel.setOnClickListener {
            edt_search.setText("")
            searchKey = ""
            page = 1

            getData()
        }

        // The toggle is driven by isSelectAll, not by the icon. It visits only the title rows in
        // allList, sets each title and all its sub items to the new state, and syncs selectedList
        // with contains checks so that nothing is added twice or removed when absent.
        ll_check_all.setOnClickListener {
            if (isSelectAll) {
                // 设置全部都不选中
                for (item in allList) {
                    if (item is OverDueCustomerBeanTitle) {
                        item.isSelect = false
                        item.subItems?.forEach {
                            it.isSelect = false
                            if (selectedList.contains(it)) {
                                selectedList.remove(it)
                            }
                        }
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue)
                isSelectAll = false
            } else {
                // 设置全部都选中
                for (item in allList) {
                    if (item is OverDueCustomerBeanTitle) {
                        item.isSelect = true
                        item.subItems?.forEach{
                            it.isSelect = true
                            if (!selectedList.contains(it)) {
                                selectedList.add(it)
                            }
                        }
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                isSelectAll = true
            }
            adapter?.notifyDataSetChanged()
        }
        // Joins the ids of the checked customers with commas. With nothing checked it shows a
        // toast instead, and the recycle request is sent only after the user confirms in the
        // dialog.
        tv_fol_cus_dustbin.setOnClickListener {
            // 点击拿到选中的对象。
            val buffer = StringBuilder()
            for (item in selectedList) {
                if (item is OverDueCustomerBeanContent) {
                    buffer.append(item.id)
                    buffer.append(",")
                }
            }
            if (buffer.isEmpty()) {
                showToast(this, getString(R.string.str_toast_select_customer))
            } else {
                CancelSureDialog(this)
                        .setOkClick(getString(R.string.str_dustbin_dlg), object : CancelSureDialog.OkClick {
                            override fun ok() {
                                // The trailing comma is cut off: ids 7 and 9 build "7,9," and the
                                // substring passes "7,9".
                                destory(buffer.toString().substring(0, buffer.length - 1))
                            }
                        })
            }
        }

        // Builds the same comma-joined id list as the dustbin button and passes it as the "ids"
        // string in a Bundle to DestroyCustomerActivity.
        tv_fol_cus_destroy.setOnClickListener {
            // 点击拿到选中的对象。
            val buffer = StringBuilder()
            for (item in selectedList) {
                if (item is OverDueCustomerBeanContent) {
                    buffer.append(item.id)
                    buffer.append(",")
                }
            }
            if (buffer.isEmpty()) {
                showToast(this, getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                bundle.putString("ids", buffer.toString().substring(0, buffer.length - 1))

                jump(this, DestroyCustomerActivity::class.java, bundle)
            }
        }
        // Same id handling as the destroy button, but the Bundle goes to
        // DistributionCustomerActivity.
        tv_fol_cus_distribution.setOnClickListener {
            // 点击拿到选中的对象。
            val buffer = StringBuilder()
            for (item in selectedList) {
                if (item is OverDueCustomerBeanContent) {
                    buffer.append(item.id)
                    buffer.append(",")
                }
            }

            if (buffer.isEmpty()) {
                showToast(this, getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                bundle.putString("ids", buffer.toString().substring(0, buffer.length - 1))

                jump(this, DistributionCustomerActivity::class.java, bundle)
            }
        }

        // Handles the two check boxes registered in convert; the clicked row is looked up in
        // allList by the reported position.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_parent_check) {
                val title = allList[position] as OverDueCustomerBeanTitle
                // Toggling a title gives all its sub items the title's new state and adds them to
                // or removes them from selectedList to match.
                if (title.isSelect) {

                    title.subItems?.forEach {
                        it.isSelect = false
                        if (selectedList.contains(it)) {
                            selectedList.remove(it)
                        }
                    }
                    title.isSelect = false
                } else {
                    title.subItems?.forEach {
                        it.isSelect = true
                        if (!selectedList.contains(it)) {
                            selectedList.add(it)
                        }
                    }
                    title.isSelect = true
                }

                // For example, with totalCount 5 and 3 customers already checked, checking a title
                // with 2 more unchecked customers makes the size 5 and lights the check-all icon.
                if (selectedList.size == totalCount) {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    isSelectAll = true
                } else {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    isSelectAll = false
                }


                adapter.notifyDataSetChanged()
            } else if (view.id == R.id.iv_child_check) {
                // Toggles a single customer and keeps selectedList in step with its flag.
                val content = allList[position] as OverDueCustomerBeanContent
                if (content.isSelect) {
                    content.isSelect = false
                    if (selectedList.contains(content)) {
                        selectedList.remove(content)
                    }
                } else {
                    content.isSelect = true
                    if (!selectedList.contains(content)) {
                        selectedList.add(content)
                    }
                }
                if (selectedList.size == totalCount) {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    isSelectAll = true
                } else {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    isSelectAll = false
                }

                // The parent title is rechecked after a customer changes: it counts as checked
                // only when its selected sub items equal its server count, so count 3 with 2
                // selected leaves it unchecked.
                val item = allList[adapter.getParentPosition(content)]
                if (item is IExpandable<*>) {
                    item as OverDueCustomerBeanTitle

                    var selectedCount = 0
                    item.subItems?.forEach {
                        if (it.isSelect) {
                            selectedCount++
                        }
                    }
                    if (selectedCount == item.count) {
                        item.isSelect = true
                    } else {
                        item.isSelect = false
                    }
                }

                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 回收数据
     */
    fun destory(ids: String) {

        // Posts the comma-joined ids to the dustbin endpoint. A code of "0" shows success and
        // reloads from page 1; any other code shows a failure toast.
        OkGoRequest.get(mInstance).url(Constants.managerDustbin)
                .params("ids", ids)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(info: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val bean = JSON.parseObject(info, BaseBean::class.java)
                            if ("0" == bean.code) {
                                showToast(this@FollowCustomerActivity, getString(R.string.operation_is_successful))
                                page = 1

                                getData()
                            } else {
                                showToast(this@FollowCustomerActivity, getString(R.string.operation_is_filed))
                            }
                        } catch(e: Exception) {

                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                    }
                })
    }

    /**
     * 接收到通知消息后处理
     *
     * @param event
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)

        // Either success string closes this screen; other events are only passed to the base class
        // above.
        when (event) {
            is String -> {
                if ("RecyclingSuccess" == event) {
                    finish()
                } else if ("AllotSuccess" == event) {
                    finish()
                }
            }
        }
    }

    // Supplies the layout whose views the synthetic properties such as recyclerView and edt_search
    // refer to.
    override fun setLayoutResourceID() = R.layout.activity_follow_customer

    override fun refresh() {

    }

}
