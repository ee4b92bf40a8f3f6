/*
 * Shows the not-yet-dealt customers as an expandable list with multi-select, and passes the chosen
 * customer ids to the destroy or distribution screens. init builds the sort/screen popup view,
 * creates the adapter, loads data and then attaches listeners. getData turns each server group
 * into an OverDueCustomerBeanTitle holding OverDueCustomerBeanContent children, stores them in
 * allList and resets all selection state. The select-all button, parent checkboxes and child
 * checkboxes all edit the same isSelect flags and selectedList. totalCount and the server group
 * counts decide which checkboxes show as ticked.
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
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.customer.CustomerTeamBean
import com.hzy.wif.bean.customer.NotDealCustomerBean2
import com.hzy.wif.bean.customer.OverDueCustomerBeanContent
import com.hzy.wif.bean.customer.OverDueCustomerBeanTitle
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.CustomerDetails
import com.hzy.wif.utils.ChoicePopwindow
import com.hzy.wif.utils.ScreenUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_not_deal_customer.*

/**
 * @describe  : 未成交客户
 */

class NoDealCustomerActivity : BaseActivity(), View.OnClickListener {


    // Created with no data in initData and filled by getData; initListener attaches its
    // child-click handler through a safe call, so initData has to run first.
    private var adapter: MyAdapter? = null
    // The transparent area of the popup view; tapping it dismisses the popup in onClick.
    var empty: View? = null

    //多选
    private var isSelectAll = false
    var popwindow: ChoicePopwindow? = null
    var radioGroup: RadioGroup? = null
    var reset: TextView? = null
    var rightAdapter: StringCheckAdapter? = null
    var rightView: RecyclerView? = null
    var screenAdapter: StringSelectAdapter? = null
    var screenLayout: LinearLayout? = null
    var screenView: RecyclerView? = null
    private var searchKey: String? = null
    var sortAdapter: StringSelectAdapter? = null
    var sortView: RecyclerView? = null
    var sure: TextView? = null
    // Number of child customers counted during the last successful load; selectedList.size is
    // compared with it to decide whether the select-all icon is ticked.
    private var totalCount: Int = 0
    var view: View? = null

    //单选
    var list = ArrayList<CustomerTeamBean>()
    //排序筛选
    var sortList = ArrayList<StringSelectModel>()
    // Index of the ticked row in sortList, or -1 when none is ticked; the click handler and the
    // reset button keep it in step with the rows' isSelect flags.
    var lastSort = -1
    var screenList = ArrayList<StringSelectModel>()
    // Index of the ticked row in screenList, or -1 when none; it follows the same toggle rule as
    // lastSort, but reset does not clear it.
    var lastScreen = -1
    var rightList = ArrayList<StringSelectModel>()

    //多选
    private var allList = ArrayList<MultiItemEntity>()
    // Customer rows the user has ticked. Every add is guarded by contains, so a row is stored at
    // most once. The destroy and distribution buttons build their id lists only from this list.
    private val selectedList = ArrayList<MultiItemEntity>()

    override fun setLayoutResourceID() = R.layout.activity_not_deal_customer

    override fun refresh() {

    }

    // The order matters: initView inflates the popup view that showPop later wraps, and initData
    // creates the adapter that initListener needs in order to register the checkbox handler.
    override fun init() {
        setTitleText(getString(R.string.str_no_deal_customer))
        tv_fol_cus_analyze.setOnClickListener(this)
        initView()
        initData()
        initListener()
    }

    // Shows the loading dialog and then fires the request; both getData callbacks close the dialog
    // again.
    fun initData() {


        //设置数据
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter starts empty, and getData later gives it its rows through setNewData.
        adapter = MyAdapter(null)
        recyclerView.adapter = adapter
        ViewUtils.createLoadingDialog(this, getString(R.string.loading))

        getData()
    }

    // Fills the sort and screen lists with their labels and wires the popup's tabs and lists. The
    // rightList adapter is attached here with whatever rightList holds at that moment.
    fun initView() {
        //更新排序列表
        for (sortName in arrayListOf("最近跟进", "最早跟进", "最新创建", "最早创建", "最新认购")) {
            val model = StringSelectModel()
            model.name = sortName
            sortList.add(model)
        }

        //初始化布局文件
        view = View.inflate(this, R.layout.pop_customer_screen, null)
        //初始化控件
        radioGroup = view!!.findViewById(R.id.rg_pop_customer)
        // The two radio buttons switch between tabs. Sort shows only the sort list. Screen shows
        // the screen list together with the layout that holds it.
        radioGroup!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_pop_screen -> {
                        sortView!!.visibility = View.GONE
                        screenView!!.visibility = View.VISIBLE
                        screenLayout!!.visibility = View.VISIBLE
                    }
                    R.id.rb_pop_sort -> {
                        sortView!!.visibility = View.VISIBLE
                        screenView!!.visibility = View.GONE
                        screenLayout!!.visibility = View.GONE
                    }
                }
            }
        })
        reset = view!!.findViewById(R.id.tv_pop_reset)
        reset?.setOnClickListener(this)
        sure = view!!.findViewById(R.id.tv_pop_sure)
        sure?.setOnClickListener(this)
        empty = view!!.findViewById(R.id.view_pop_empty)
        empty?.setOnClickListener(this)
        sortView = view!!.findViewById(R.id.rv_pop_sort)
        sortView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sortAdapter = StringSelectAdapter(this, sortList)
        sortView?.adapter = sortAdapter
        // Single-choice toggle. With lastSort at 1, a click on row 3 unticks 1 and ticks 3, and a
        // second click on row 3 leaves nothing ticked.
        sortAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Clear the previous mark first; clicking the same row again leaves it cleared and
                // nothing selected.
                if (lastSort > -1) {
                    sortList[lastSort].isSelect = false
                }
                if (position != lastSort) {
                    lastSort = position
                    sortList[lastSort].isSelect = true
                } else {
                    lastSort = -1
                }
                sortAdapter!!.notifyDataSetChanged()

            }
        })
        //初始化默认筛选数据
        for (screenName in arrayOf<String>("回收次数", "原职业顾问", "最近一次回收日期", getString(R.string.str_customer_state), getString(R.string.str_think_level))) {
            val model = StringSelectModel()
            model.name = screenName
            screenList.add(model)
        }


        screenView = view!!.findViewById(R.id.rv_pop_screen)
        screenView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        screenAdapter = StringSelectAdapter(this, screenList)
        screenView?.adapter = screenAdapter
        screenAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Same toggle as the sort list: the old mark is cleared first, and clicking the
                // ticked row again resets lastScreen to -1.
                if (lastScreen > -1) {
                    screenList[lastScreen].isSelect = false
                }
                if (position != lastScreen) {
                    lastScreen = position
                    screenList[position].isSelect = true
                } else {
                    lastScreen = -1
                }
                screenAdapter!!.notifyDataSetChanged()

            }
        })
        screenLayout = view!!.findViewById(R.id.ll_pop_customer_screen)

        rightView = view!!.findViewById(R.id.rv_pop_screen_right)
        rightView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rightAdapter = StringCheckAdapter(this, rightList)
        rightView?.adapter = rightAdapter
    }

    // Handles the analyze button that opens the popup, plus the popup's empty area, reset and
    // confirm buttons. popwindow is null until showPop first runs, so every dismiss uses a safe
    // call.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_fol_cus_analyze -> {
                hideKeyboard(tv_fol_cus_analyze)
                //2.弹出popupWindow
                showPop(tv_fol_cus_analyze)
            }

            R.id.view_pop_empty -> popwindow?.dismiss() //关闭弹框
            // Reset clears only the sort choice. The screen choice and lastScreen stay as they
            // are.
            R.id.tv_pop_reset -> {
                //单选筛选
                if (lastSort > -1) {
                    sortList[lastSort].isSelect = false
                    lastSort = -1
                }
                popwindow?.dismiss()
            }
            R.id.tv_pop_sure -> {
                //关闭弹框
                popwindow?.dismiss()
            }
        }
    }

    // Builds the popup once, around the view from initView, and reuses it on every later call; it
    // always opens under the given anchor with no offset.
    private fun showPop(v: View) {
        if (popwindow == null) {
            // The popup fills the screen height minus 132dp and the status bar. For example,
            // 1920px of screen minus 396px (132dp at density 3) minus 72px of status bar gives
            // 1452px.
            val height = ScreenUtils.getScreenHeight(this) - ScreenUtils.dip2px(this, 132f) - ScreenUtils.getStatusBarHeight(this)
            popwindow = ChoicePopwindow.Builer(this)
                    .setView(view)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    .setBackGroundLevel(1.0f)
                    .setViewOnclickListener(null)
                    .setOutsideTouchable(true)
                    .create()
        }
        popwindow?.showAsDropDown(v, 0, 0)
    }

    /*
     * 获取未处理客户列表
     */
    private fun getData() {
        // Requests the list for the stored projectId and the current searchKey. A successful reply
        // with code 0 rebuilds all list and selection state. Any other code leaves the old list
        // and the old selections in place.
        OkGoRequest.get(getMInstance()).url(Constants.nodealCustomerList)
                .params("projectId", UserInfoUtils.getUserInfo(getMInstance(), "projectId"))
                .params("name", searchKey, true)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val data = JSON.parseObject(json, NotDealCustomerBean2::class.java)
                            // A fresh load discards every earlier selection, so selectedList,
                            // isSelectAll, the select-all icon and totalCount are all reset before
                            // the rows are rebuilt.
                            if (data.code == 0) {
                                //清除父列表数据
                                allList.clear()
                                selectedList.clear()
                                isSelectAll = false
                                iv_check_all.setImageResource(R.mipmap.check_box_blue)
                                totalCount = 0
                                if (data.data.size > 0) {
                                    for (parent in data.data.indices) {
                                        //父布局
                                        val bean = OverDueCustomerBeanTitle()
                                        bean.userName = data.data[parent].createUserName
                                        bean.teamName = data.data[parent].createUserName
                                        // count comes from the server's num field, not from the
                                        // children added below. The child-click handler compares
                                        // the number of ticked children with it to decide whether
                                        // the group checkbox is ticked.
                                        bean.count = data.data[parent].num
                                        //子布局
                                        for (child in data.data[parent].customerList.indices) {
                                            // Counts every child across all groups. For example,
                                            // groups of 3 and 2 customers give totalCount 5.
                                            totalCount++
                                            val body = OverDueCustomerBeanContent()
                                            body.id = data.data[parent].customerList[child].id
                                            body.phone = data.data[parent].customerList[child].phone
                                            body.reason = data.data[parent].customerList[child].content
                                            body.date = data.data[parent].customerList[child].lastContactTime
                                            body.name = data.data[parent].customerList[child].name
                                            body.followWay = data.data[parent].customerList[child].followWay
                                            bean.addSubItem(body)
                                        }
                                        allList.add(bean)
                                    }

                                    //刷新适配器
                                    adapter?.setNewData(allList)
                                } else {
                                    // With zero groups the adapter gets no data and shows the
                                    // include_empty layout inside recyclerView; allList has
                                    // already been cleared above.
                                    adapter?.setNewData(null)
                                    adapter?.setEmptyView(R.layout.include_empty, recyclerView)
                                }
                            }
                        } catch (e: Exception) {

                        }

                    }

                    // On failure only the loading dialog is closed, and the list on screen is left
                    // as it was.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                    }
                })
    }

    // Wires the search box, the clear button, select-all, the two action buttons and the checkbox
    // clicks. All of them read or write the same allList, selectedList and totalCount that getData
    // resets.
    fun initListener() {
        //搜索事件监听
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The clear icon appears only while the box has text.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    iv_cancel.visibility = View.GONE
                } else {
                    iv_cancel.visibility = View.VISIBLE
                }
            }
        })
        //搜索点击事件
        edt_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // A search action trims the typed text into searchKey and reloads. Other editor
            // actions are ignored.
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //根据客户的名称搜索
                    searchKey = edt_search.text.toString().trim()
                    getData()
                    hideKeyboard(v)
                }
                // Returning false does not mark the action as handled, so the default editor
                // handling still runs after the reload starts.
                return false
            }
        })
        // Clears the box and the search key, then reloads the full list without a name filter.
        iv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                edt_search.setText("")
                searchKey = ""
                getData()
            }
        })
        //全选
        ll_check_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isSelectAll decides which way to toggle. Every group in allList and all of its
                // children get the same flag, and selectedList gains or loses each child to match.
                if (isSelectAll) {
                    //取消全选
                    for (all in allList) {
                        if (all is OverDueCustomerBeanTitle) {
                            all.isSelect = false
                            val content = all.subItems
                            if (content != null) {
                                for (item in content) {
                                    item.isSelect = false
                                    if (selectedList.contains(item)) {
                                        selectedList.remove(item)
                                    }
                                }
                            }
                        }
                    }
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    isSelectAll = false
                } else {
                    //全选
                    for (all in allList) {
                        if (all is OverDueCustomerBeanTitle) {
                            all.isSelect = true
                            val content = all.subItems
                            if (content != null) {
                                for (item in content) {
                                    item.isSelect = true
                                    if (!selectedList.contains(item)) {
                                        selectedList.add(item)
                                    }
                                }
                            }
                        }
                    }
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    isSelectAll = true
                }
                //刷新布局
                adapter?.notifyDataSetChanged()
            }
        })
        tv_fol_cus_destroy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //拼接ids，传递给下级界面
                val ids = StringBuilder("")
                // Only customer rows add ids. For example, selected ids 12 and 34 give "12,34,",
                // and the substring below drops the last comma to pass "12,34".
                for (l in selectedList) {
                    if (l is OverDueCustomerBeanContent) {
                        ids.append(l.id).append(",")
                    }
                }
                // An empty builder means no customer is selected, so a toast is shown and no
                // screen is opened.
                if (ids.isEmpty()) {
                    showToast(this@NoDealCustomerActivity, getString(R.string.str_toast_select_customer))
                } else {
                    val bundle = Bundle()
                    bundle.putString("ids", ids.toString().substring(0, ids.length - 1))
                    jump(this@NoDealCustomerActivity, DestroyCustomerActivity::class.java, bundle)
                }
            }
        })
        tv_fol_cus_distribution.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //拼接ids，传递给下级界面
                val ids = StringBuilder("")
                for (l in selectedList) {
                    if (l is OverDueCustomerBeanContent) {
                        ids.append(l.id).append(",")
                    }
                }
                if (ids.isEmpty()) {
                    showToast(this@NoDealCustomerActivity, getString(R.string.str_toast_select_customer))
                } else {
                    val bundle = Bundle()
                    bundle.putString("ids", ids.toString().substring(0, ids.length - 1))
                    jump(this@NoDealCustomerActivity, DistributionCustomerActivity::class.java, bundle)
                }
            }
        })
        // The checkboxes reach this handler because MyAdapter.convert registers iv_parent_check
        // and iv_child_check with addOnClickListener. position is used directly as an index into
        // allList, so the lookup assumes the adapter row and allList[position] are the same entry.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_parent_check) {
                //选择/不选该父布局下的所有子布局
                val title = allList[position] as OverDueCustomerBeanTitle
                // A group checkbox ticks or unticks all of its children and keeps selectedList in
                // step. Afterwards the select-all icon is set by comparing the selection size with
                // totalCount.
                if (title.isSelect) {
                    //如果选中就取消选中
                    val content = title.subItems
                    if (content != null) {
                        for (item in content) {
                            item.isSelect = false
                            if (selectedList.contains(item)) {
                                selectedList.remove(item)
                            }
                        }
                    }
                    title.isSelect = false
                } else {
                    val content = title.subItems
                    if (content != null) {
                        for (item in content) {
                            item.isSelect = true
                            if (!selectedList.contains(item)) {
                                selectedList.add(item)
                            }
                        }
                    }

                    title.isSelect = true
                }
                //处理全选按钮
                if (selectedList.size == totalCount) {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    isSelectAll = true
                } else {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    isSelectAll = false
                }
                //刷新布局
                adapter.notifyDataSetChanged()
            } else if (view.id == R.id.iv_child_check) {
                //选择或不选当前子布局
                val content = allList[position] as OverDueCustomerBeanContent
                // Flips a single customer's flag, then brings the select-all icon and the owning
                // group's checkbox up to date.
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
                //处理全选按钮
                if (selectedList.size == totalCount) {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    isSelectAll = true
                } else {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    isSelectAll = false
                }

                //处理父布局
                val parent = allList[adapter.getParentPosition(content)]
                if (parent is IExpandable<*>) {
                    val bean = parent as OverDueCustomerBeanTitle
                    val subItems = bean.getSubItems()
                    var selectedCount = 0
                    if (subItems != null) {
                        for (sub in subItems) {
                            if (sub.isSelect) {
                                selectedCount++
                            }
                        }
                    }
                    bean.isSelect = selectedCount == bean.count
                }

                //刷新布局
                adapter.notifyDataSetChanged()
            }
        }
    }

    // Closes this screen when a "RecyclingSuccess" or "AllotSuccess" string event arrives. Other
    // events are only passed on to the base class.
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is String) {
            if ("RecyclingSuccess" == event) {
                finish()
            } else if ("AllotSuccess" == event) {
                finish()
            }
        }
    }

    // Two row types: TYPE_TITLE rows use item_customer_title and TYPE_CONTENT rows use
    // item_customer_content. convert picks the binding from the holder's view type and casts the
    // item to the matching bean.
    class MyAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            //设置当前item的类型
            addItemType(TYPE_TITLE, R.layout.item_customer_title)
            addItemType(TYPE_CONTENT, R.layout.item_customer_content)
        }


        /**
         * Binds a row from its bean's fields. Each rebind sets the checkbox image from isSelect,
         * so notifyDataSetChanged is enough to show selection changes made elsewhere.
         */
        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                TYPE_TITLE -> {
                    val titleBean = item as OverDueCustomerBeanTitle
                    holder.setText(R.id.tv_ove_cus_team, titleBean.teamName)

                    try {
                        // The number shown is the size of the group's child list. If reading it
                        // throws, the label is shown without a number.
                        holder.setText(R.id.tv_ove_cus_team_count, titleBean.subItems.size.toString() + mContext.getString(R.string.str_people) + "  ")
                    } catch (ex: Exception) {
                        holder.setText(R.id.tv_ove_cus_team_count, mContext.getString(R.string.str_people) + "  ")
                    }

                    val countView = holder.getView<TextView>(R.id.tv_ove_cus_team_count)
                    val arrow = holder.getView<ImageView>(R.id.tv_right)

                    //点击展开/收起
                    holder.itemView.setOnClickListener {
                        // The position is read when the click happens, not when the row is bound,
                        // because expanding or collapsing groups above this one moves its row.
                        val pos = holder.getAdapterPosition()
                        if (titleBean.isExpanded()) {
                            collapse(pos, true)
                        } else {
                            expand(pos, true)
                        }
                    }
                    //设置右箭头的图标
                    if (titleBean.isExpanded()) {
                        arrow.setImageResource(R.mipmap.gray_up_icon)
                    } else {
                        arrow.setImageResource(R.mipmap.gray_down_icon)
                    }
                    //设置点击事件
                    holder.addOnClickListener(R.id.iv_parent_check)
                    //设置父布局选择对勾的显示状态
                    val parentCheck = holder.getView<ImageView>(R.id.iv_parent_check)
                    // The group tick mirrors titleBean.isSelect, which the click handlers in
                    // initListener keep up to date.
                    if (titleBean.isSelect) {
                        parentCheck?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        parentCheck?.setImageResource(R.mipmap.check_box_blue)
                    }

                }

                TYPE_CONTENT -> {
                    val contentBean = item as OverDueCustomerBeanContent
                    holder.setText(R.id.tv_ove_cus_name, contentBean.name)
                    holder.setText(R.id.tv_ove_cus_phone, contentBean.phone)
                    holder.setText(R.id.tv_ove_cus_last, "上一次跟进：" + toStringOrNull(contentBean.date))

                    holder.setText(R.id.tv_ove_cus_state, contentBean.followWay)
                    // followWay is hidden when it is null or empty, so no empty state label is
                    // left on screen.
                    if (TextUtils.isEmpty(contentBean.followWay)) {
                        holder.setVisible(R.id.tv_ove_cus_state, false)
                    } else {
                        holder.setVisible(R.id.tv_ove_cus_state, true)
                    }
                    holder.setText(R.id.tv_ove_cus_reason, mContext.getString(R.string.str_follow_content2) + toStringOrNull(contentBean.reason))
                    //设置点击事件
                    holder.addOnClickListener(R.id.iv_child_check)
                    //设置子布局选择对勾的显示状态
                    val childCheck = holder.getView<ImageView>(R.id.iv_child_check)
                    if (contentBean.isSelect) {
                        childCheck?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        childCheck?.setImageResource(R.mipmap.check_box_blue)
                    }

                    val contentLayout = holder.getView<View>(R.id.ll_content)
                    // Tapping the body of a customer row opens CustomerDetails with that
                    // customer's id under the "id" extra.
                    contentLayout?.setOnClickListener {
                        val intent = Intent(mContext, CustomerDetails::class.java)
                        intent.putExtra("id", contentBean.id)
                        mContext.startActivity(intent)
                    }
                }

            }


        }

        /**
         * The type constants can be read from outside but only changed inside this object. Their
         * values 1 and 2 are the keys passed to addItemType.
         */
        companion object {
            //父类型
            var TYPE_TITLE = 1
                private set
            //子类型
            var TYPE_CONTENT = 2
                private set
        }
    }
}
