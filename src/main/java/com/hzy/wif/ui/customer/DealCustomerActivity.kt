/*
 * Lists the customers returned by the clinchClient endpoint for the stored project, grouped under
 * each group's createUserName in an expandable list, and lets the user check customers before
 * opening a destroy or distribution screen. getData turns each response group into a title item
 * whose sub-items are customer items and hands allList to MyAdapter. Checkbox clicks on titles, on
 * customers and on the select-all bar all change the same isSelect flags and selectedList, then
 * redraw the whole list. Checked customer ids leave this screen as one comma-joined string, and a
 * "RecyclingSuccess" or "AllotSuccess" string event finishes the activity.
 */
package com.hzy.wif.ui.customer

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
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
import com.hzy.wif.bean.customer.NormalCustomerBean
import com.hzy.wif.bean.customer.OverDueCustomerBeanContent
import com.hzy.wif.bean.customer.OverDueCustomerBeanTitle
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.CustomerDetails
import com.hzy.wif.utils.ChoicePopwindow
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_deal_customer.*

class DealCustomerActivity : BaseActivity() {

    var empty: View? = null
    var popwindow: ChoicePopwindow? = null
    var radioGroup: RadioGroup? = null
    var sure: TextView? = null
    var reset: TextView? = null
    var view: View? = null

    var sortView: RecyclerView? = null
    var sortAdapter: StringSelectAdapter? = null
    var list = ArrayList<CustomerTeamBean>()
    var sortList = ArrayList<StringSelectModel>()
    var lastSort = -1

    var screenView: RecyclerView? = null
    var screenAdapter: StringSelectAdapter? = null
    var screenLayout: LinearLayout? = null
    var screenList = ArrayList<StringSelectModel>()
    var lastScreen = -1

    var rightView: RecyclerView? = null
    var rightAdapter: StringCheckAdapter? = null
    var rightList = ArrayList<StringSelectModel>()

    private var adapter: MyAdapter? = null
    // List given to the adapter through setNewData; the child-click handler indexes it by adapter
    // position and casts, so it is used as the adapter's own row list, holding titles plus the
    // customers of any expanded group.
    private var allList: ArrayList<MultiItemEntity> = ArrayList()
    // Checked customer items only, taken from a title's subItems or a clicked customer row;
    // contains checks before each add keep it free of duplicates, so its size can be compared with
    // totalCount.
    private val selectedList = ArrayList<MultiItemEntity>()

    // Sent as the "name" request parameter; stays null until the first search or clear.
    private var searchKey: String? = null
    // Picks the response branch: 1 rebuilds the list and clears the selection, higher values
    // append; it rises by one after each non-empty success.
    private var page = 1
    private val pageSize = 10

    private var isSelectAll = false//是否全选
    // Recounted only in the page-1 branch, one per customer item built, e.g. groups of 3 and 4
    // customers give 7.
    private var totalCount = 0//总客户数


    override fun setLayoutResourceID(): Int {
        return R.layout.activity_deal_customer
    }

    // initData must run before initListener, because initListener attaches the child-click
    // listener through adapter?. and would silently skip it while the adapter is still null.
    override fun init() {
        setTitleText(getString(R.string.str_deal_customer))
        initView()
        initData()
        initListener()
    }

    override fun refresh() {

    }

    fun initView() {

    }


    // The adapter starts with no data; the loading dialog opened here is closed in both request
    // callbacks.
    fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = MyAdapter(null)
        recyclerView.adapter = adapter

        ViewUtils.createLoadingDialog(this,getString(R.string.loading))
        getData()
    }

    private fun getData() {
        OkGoRequest.get(mInstance).url(Constants.clinchClient)
                .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
                .params("name",searchKey)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(t: String?) {
                        ViewUtils.cancelLoadingDialog()
                        // A parse error or missing field throws into the empty catch below,
                        // leaving the list as it was; the dialog is already closed by then.
                        try {
                            val bean = JSON.parseObject(t, NormalCustomerBean::class.java)
                            // Any code other than 0 only ends load-more, with no message shown.
                            if (bean.code == 0) {
                                // A first page replaces everything: selection, select-all icon and
                                // label, and the customer count are all reset before rebuilding.
                                if (page == 1) {
                                    allList.clear()
                                    selectedList.clear()
                                    isSelectAll = false
                                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                                    tv_check_all.text = getString(R.string.str_all_check)
                                    totalCount = 0
                                    if (bean.data.size > 0) {
                                        for (i in 0 until bean.data.size) {
                                            val title = OverDueCustomerBeanTitle()
                                            title.teamName = bean.data[i].createUserName
                                            // The group's count comes from the server's num, not
                                            // from the number of children; the child-click handler
                                            // later compares checked children against it.
                                            title.count = bean.data[i].num
                                            for (j in 0 until bean.data[i].customerList.size) {
                                                ++totalCount
                                                val content = OverDueCustomerBeanContent()
                                                content.id = bean.data[i].customerList[j].id
                                                content.name = bean.data[i].customerList[j].name
                                                content.phone = bean.data[i].customerList[j].phone
                                                content.reason = bean.data[i].customerList[j].reason
                                                content.number = bean.data[i].customerList[j].recycleTimes
                                                content.date = bean.data[i].customerList[j].lastContactTime
                                                content.followWay = bean.data[i].customerList[j].followWay
                                                title.addSubItem(content)
                                            }
                                            allList.add(title)
                                        }
                                        // Groups are not expanded on this path, so the list opens
                                        // with every group collapsed.
                                        adapter?.setNewData(allList)
                                        page++
                                        adapter?.loadMoreComplete()
                                    } else {
                                        // With no groups the old rows are dropped and the empty
                                        // layout is shown in their place.
                                        adapter?.setNewData(null)
                                        adapter?.setEmptyView(R.layout.include_empty, recyclerView)
                                        adapter?.loadMoreEnd()
                                    }
                                } else {
                                    // Later pages append new groups to allList and expand them
                                    // all; totalCount is not raised here.
                                    if (bean.data.size > 0) {
                                        for (i in 0 until bean.data.size) {
                                            val title = OverDueCustomerBeanTitle()
                                            title.teamName = bean.data[i].createUserName
                                            title.count = bean.data[i].num
                                            for (j in 0 until bean.data[i].customerList.size) {
                                                val content = OverDueCustomerBeanContent()
                                                content.id = bean.data[i].customerList[j].id
                                                content.name = bean.data[i].customerList[j].name
                                                content.phone = bean.data[i].customerList[j].phone
                                                content.reason = bean.data[i].customerList[j].reason
                                                content.number = bean.data[i].customerList[j].recycleTimes
                                                content.date = bean.data[i].customerList[j].lastContactTime
                                                content.followWay = bean.data[i].customerList[j].followWay
                                                title.addSubItem(content)
                                            }
                                            allList.add(title)
                                        }
                                        adapter?.setNewData(allList)
                                        page++
                                        adapter?.loadMoreComplete()
                                        adapter?.expandAll()
                                    } else {
                                        adapter?.loadMoreEnd()
                                    }
                                }
                            } else {
                                adapter?.loadMoreEnd()
                            }
                        } catch (e: Exception) {
                        }
                    }

                    // Failure only dismisses the dialog; the list and page stay unchanged.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                    }
                })
    }


    fun initListener() {
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The clear icon is shown only while the field holds text.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    iv_cancel.visibility = View.GONE
                } else {
                    iv_cancel.visibility = View.VISIBLE
                }
            }
        })
        // Returning false lets the editor still run its default handling of the action after the
        // search starts.
        edt_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKey = edt_search.text.toString().trim()
                page = 1
                getData()
                hideKeyboard(v)
            }
            false
        }

        //清除输入框
        iv_cancel.setOnClickListener {
            // Clearing the text also fires the watcher above, which hides the clear icon; the
            // reload then starts again from page 1.
            edt_search.setText("")
            searchKey = ""
            page = 1
            getData()
        }

        // Loops touch only title entries, since allList can also hold expanded customer rows, and
        // reach customers through each title's subItems; the check-all label is not changed here.
        ll_check_all.setOnClickListener{
            if (isSelectAll) {//--->全不选
                allList.forEach { entity ->
                    if (entity is OverDueCustomerBeanTitle) {
                        entity.isSelect = false
                        entity.subItems?.forEach {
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
                allList.forEach { entity ->
                    if (entity is OverDueCustomerBeanTitle) {
                        entity.isSelect = true
                        entity.subItems?.forEach {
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

        tv_deal_cus_destroy.setOnClickListener {
            // Builds the ids of checked customers, each followed by a comma.
            val sb = StringBuilder()
            selectedList.forEach {
                if (it is OverDueCustomerBeanContent) {
                    sb.append(it.id).append(",")
                }
            }

            if (sb.isEmpty()) {
                showToast(this, getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                // Cutting the last character drops the trailing comma, e.g. ids 12 and 15 give
                // "12,15," and then "12,15".
                bundle.putString("ids", sb.toString().substring(0, sb.length - 1))
                jump(this, DestroyCustomerActivity::class.java, bundle)
            }
        }

        // Same id joining as the destroy button, but opens DistributionCustomerActivity.
        tv_deal_cus_distribution.setOnClickListener{
            val sb = StringBuilder()
            selectedList.forEach {
                if (it is OverDueCustomerBeanContent) {
                    sb.append(it.id).append(",")
                }
            }

            if (sb.isEmpty()) {
                showToast(this, getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                bundle.putString("ids", sb.toString().substring(0, sb.length - 1))
                jump(this, DistributionCustomerActivity::class.java, bundle)
            }
        }

        // Only views registered with holder.addOnClickListener in MyAdapter.convert reach this
        // listener, so the two ids tested are the two checkboxes.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_parent_check) {
                // The cast relies on the clicked row at this position being a title item.
                val bean = allList[position] as OverDueCustomerBeanTitle

                // A checked title unchecks all its customers; otherwise all of them are checked,
                // so the title box always sets its whole group one way.
                if (bean.isSelect) {
                    bean.subItems?.forEach {
                        it.isSelect = false
                        if (selectedList.contains(it)) {
                            selectedList.remove(it)
                        }
                    }
                    bean.isSelect = false
                } else {
                    bean.subItems?.forEach {
                        it.isSelect = true
                        if (!selectedList.contains(it)) {
                            selectedList.add(it)
                        }
                    }
                    bean.isSelect = true
                }


                //更新底部UI
                if (selectedList.size == totalCount) {
                    tv_check_all.text = getString(R.string.str_all_check)
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    this.isSelectAll = true
                } else {
                    // Partial selection shows the checked count, e.g. 3 of 7 customers gives the
                    // is-check text, then 3, then the people text.
                    tv_check_all.text = getString(R.string.str_is_check) + "${selectedList.size}" + getString(R.string.str_people)
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    this.isSelectAll = false
                }

                adapter.notifyDataSetChanged()
            } else if (view.id == R.id.iv_child_check) {
                // The cast relies on the clicked row at this position being a customer item inside
                // an expanded group.
                val bean = allList[position] as OverDueCustomerBeanContent

                if (bean.isSelect) {
                    bean.isSelect = false
                    if (selectedList.contains(bean)) {
                        selectedList.remove(bean)
                    }
                } else {
                    bean.isSelect = true
                    if (!selectedList.contains(bean)) {
                        selectedList.add(bean)
                    }
                }

                //更新底部UI
                if (selectedList.size == totalCount) {
                    // Only the select-all icon and flag follow here; the label text is not updated
                    // on this path.
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    this.isSelectAll = true
                } else {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    this.isSelectAll = false
                }

                //更新父类选择
                val parentPosition = adapter.getParentPosition(bean)
                // getParentPosition gives the row of the title that owns this customer, so its box
                // can be brought in line.
                val parent = allList[parentPosition]
                if (parent is IExpandable<*>) {
                    var count = 0
                    (parent as OverDueCustomerBeanTitle).subItems?.forEach {
                        if (it.isSelect) {
                            count++
                        }
                    }
                    // The title is checked only when its checked children equal the server count,
                    // e.g. num 4 with 4 checked gives checked, with 3 gives unchecked.
                    if (count == parent.count) {
                        parent.isSelect = true
                    } else {
                        parent.isSelect = false
                    }
                }

                adapter.notifyDataSetChanged()
            }
        }

    }

    // Either of the two success strings closes this screen; any other event is left to the base
    // class.
    override fun onMessageEvent(eventBusBeans: Any) {
        super.onMessageEvent(eventBusBeans)
        if (eventBusBeans is String) {
            if ("RecyclingSuccess" == eventBusBeans) {        //回收成功
                finish()
            } else if ("AllotSuccess" == eventBusBeans) {        //分配成功
                finish()
            }
        }
    }

    // Two-level adapter that draws title rows and customer rows from the same list, choosing each
    // row's layout by its item type.
    class MyAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        companion object {
            /**
             * Each item's reported item type selects its layout, so these values must equal what
             * the title and content beans return.
             */
            val TYPE_TITLE = 1
            val TYPE_CONTENT = 2
        }

        init {
            addItemType(TYPE_TITLE, R.layout.item_customer_title)
            addItemType(TYPE_CONTENT, R.layout.item_customer_content)
        }

        /**
         * Binding also sets up click handlers on every call, replacing those set when the holder
         * was last bound.
         */
        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                TYPE_TITLE -> {
                    item as OverDueCustomerBeanTitle
                    holder.setText(R.id.tv_ove_cus_team, item.teamName)
                    holder.setText(R.id.tv_ove_cus_team_count, "${item.count}" + mContext.getString(R.string.str_people) + "  ")

                    holder.itemView.setOnClickListener {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing groups above shifts rows.
                        val pos = holder.adapterPosition
                        if (item.isExpanded) {//展开
                            collapse(pos, true)
                        } else { //收起
                            expand(pos, true)
                        }
                    }

                    val tv_right = holder.getView<ImageView>(R.id.tv_right)
                    // The arrow shows up while the group is expanded and down while it is
                    // collapsed.
                    if (item.isExpanded) {
                        tv_right.setImageResource(R.mipmap.gray_up_icon)
                    } else {
                        tv_right.setImageResource(R.mipmap.gray_down_icon)
                    }

                    // Registering the checkbox routes its clicks to the activity's item-child
                    // listener rather than handling them here.
                    holder.addOnClickListener(R.id.iv_parent_check)
                    val iv_parent_check = holder.getView<ImageView>(R.id.iv_parent_check)
                    if (item.isSelect) {
                        iv_parent_check?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        iv_parent_check?.setImageResource(R.mipmap.check_box_blue)
                    }
                }
                TYPE_CONTENT -> {
                    item as OverDueCustomerBeanContent
                    holder.setText(R.id.tv_ove_cus_name, item.name)
                    holder.setText(R.id.tv_ove_cus_phone, item.phone)
                    holder.setText(R.id.tv_ove_cus_last, "上一次跟进：${toStringOrNull(item.date)}")
                    holder.setText(R.id.tv_ove_cus_state, item.followWay)
                    // The follow-way label is hidden when the text is null or empty, so no blank
                    // tag is left in the row.
                    if (TextUtils.isEmpty(item.followWay)) {
                        holder.setVisible(R.id.tv_ove_cus_state, false)
                    } else {
                        holder.setVisible(R.id.tv_ove_cus_state, true)
                    }
                    holder.setText(R.id.tv_ove_cus_reason, mContext.getString(R.string.str_follow_content2) + toStringOrNull(item.reason))

                    // Same routing as the title checkbox, handled by the iv_child_check branch in
                    // the activity.
                    holder.addOnClickListener(R.id.iv_child_check)
                    val iv_child_check = holder.getView<ImageView>(R.id.iv_child_check)
                    if (item.isSelect) {
                        iv_child_check?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        iv_child_check?.setImageResource(R.mipmap.check_box_blue)
                    }

                    // Tapping the row body, as opposed to the checkbox, opens CustomerDetails with
                    // this customer's id under "id".
                    holder.getView<View>(R.id.ll_content)?.setOnClickListener {
                        val intent = Intent(mContext, CustomerDetails::class.java)
                        intent.putExtra("id", item.id)
                        mContext.startActivity(intent)
                    }
                }
            }
        }
    }


}
