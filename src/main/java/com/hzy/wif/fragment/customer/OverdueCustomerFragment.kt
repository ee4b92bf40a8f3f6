/*
 * Loads the current project's overdue customers, grouped under one expandable header per creating
 * user, and lets the user pick customers to send to the destroy or distribution screen. getData
 * rebuilds allList from the response, recounts totalCount and hands the list to MyAdapter, which
 * expands every group. The select-all bar, the header checkboxes and the row checkboxes all change
 * the same isSelect flags and the shared selectedList, then redraw the whole list. The two action
 * buttons read only selectedList, so it must match the ticked rows. After each successful response
 * the customer count is posted on EventBus.
 */
package com.hzy.wif.fragment.customer

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.base.toStringOrNull
import com.hzy.wif.bean.customer.OverDueCustomerBean
import com.hzy.wif.bean.customer.OverDueCustomerBeanContent
import com.hzy.wif.bean.customer.OverDueCustomerBeanTitle
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.CustomerDetails
import com.hzy.wif.ui.customer.DestroyCustomerActivity
import com.hzy.wif.ui.customer.DistributionCustomerActivity
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.over_due_customer_fragment.*
import org.greenrobot.eventbus.EventBus

/**
 * The fragment's layout is given by attachLayoutRes, and initData is the entry point that sets up
 * the list, the first request and the click handlers.
 */
class OverdueCustomerFragment : BaseFragment() {
    /**
     * Created in initData; the listeners are attached through this reference, so it must exist
     * before initListener runs.
     */
    private var adapter: MyAdapter? = null
    /**
     * Holds the header rows, and it is the list given to the adapter, whose click positions are
     * used to index it.
     */
    private var allList = ArrayList<MultiItemEntity>()
    /**
     * Customers currently ticked; each add first checks contains, so no customer appears twice and
     * its size can be compared with totalCount.
     */
    private val selectedList = ArrayList<MultiItemEntity>()
    /**
     * Tracks the select-all icon so the next tap on the bar knows whether to select or clear.
     */
    private var isSelectAll = false
    /**
     * Number of customer rows in the last response, counted one per customer while the list is
     * built.
     */
    private var totalCount = 0
    private var type = 0

    /**
     * The adapter is attached before the listeners are set, because initListener registers the row
     * click handler on the adapter.
     */
    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = MyAdapter(null)
        recyclerView.adapter = adapter
        // The dialog opened here is closed in both callbacks of getData.
        ViewUtils.createLoadingDialog(activity, getString(R.string.loading))
        getData("")
        initListener()
    }

    fun initListener() {
        // Acts on every group at once; only header entries are matched, and their children are
        // reached through subItems.
        ll_check_all.setOnClickListener {
            if (isSelectAll) {
                //置为未选中
                for (multiItemEntity in allList) {
                    if (multiItemEntity is OverDueCustomerBeanTitle) {
                        multiItemEntity.isSelect = false
                        multiItemEntity.subItems?.let {
                            for (content in it) {
                                content.isSelect = false
                                if (selectedList.contains(content)) {
                                    selectedList.remove(content)
                                }
                            }
                        }
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue)
                isSelectAll = false
            } else {
                //全部选中
                for (multiItemEntity in allList) {
                    if (multiItemEntity is OverDueCustomerBeanTitle) {
                        multiItemEntity.isSelect = true
                        multiItemEntity.subItems?.let {
                            for (content in it) {
                                content.isSelect = true
                                if (!selectedList.contains(content)) {
                                    selectedList.add(content)
                                }
                            }
                        }
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                isSelectAll = true
            }
            // Headers and customers change at once, so the whole list is redrawn.
            adapter?.notifyDataSetChanged()
        }

        // Builds a comma-separated list of the ticked customers' ids; non-customer entries in
        // selectedList are skipped.
        tv_fol_cus_destroy.setOnClickListener {
            val ids = StringBuilder()
            for (multiItemEntity in selectedList) {
                if (multiItemEntity is OverDueCustomerBeanContent) {
                    ids.append(multiItemEntity.id).append(",")
                }
            }
            // Empty means nothing is ticked, so a toast is shown instead of opening the next
            // screen.
            if (ids.isEmpty()) {
                showToast(this@OverdueCustomerFragment, getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                // The last character is the trailing comma, e.g. ids 12 and 15 give "12,15," and
                // "12,15" is passed on.
                bundle.putString("ids", ids.toString().substring(0, ids.length - 1))
                jump(this@OverdueCustomerFragment, DestroyCustomerActivity::class.java, bundle)
            }
        }

        // Same id collection as the destroy button, but opens the distribution screen.
        tv_fol_cus_distribution.setOnClickListener {
            val ids = StringBuilder()
            for (multiItemEntity in selectedList) {
                if (multiItemEntity is OverDueCustomerBeanContent) {
                    ids.append(multiItemEntity.id).append(",")
                }
            }
            if (ids.isEmpty()) {
                showToast(this@OverdueCustomerFragment, getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                bundle.putString("ids", ids.toString().substring(0, ids.length - 1))
                jump(this@OverdueCustomerFragment, DistributionCustomerActivity::class.java, bundle)
            }
        }

        // Receives clicks on the two checkbox views that MyAdapter registers with
        // addOnClickListener.
        adapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_parent_check) {
                // The position is the adapter row, so this cast relies on the row at that index in
                // allList being a header.
                val titleBean = allList.get(position) as OverDueCustomerBeanTitle
                // A header tick toggles every customer under it, keeping selectedList in step with
                // each flag.
                if (titleBean.isSelect) {
                    titleBean.subItems?.let {
                        for (content in it) {
                            content.isSelect = false
                            if (selectedList.contains(content)) {
                                selectedList.remove(content)
                            }
                        }
                    }
                    titleBean.isSelect = false
                } else {
                    titleBean.subItems?.let {
                        for (content in it) {
                            content.isSelect = true
                            if (!selectedList.contains(content)) {
                                selectedList.add(content)
                            }
                        }
                    }
                    titleBean.isSelect = true
                }
                // With no duplicates in selectedList, equal sizes mean every customer in the
                // response is ticked.
                if (selectedList.size == totalCount) {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    isSelectAll = true
                } else {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    isSelectAll = false
                }
                adapter?.notifyDataSetChanged()
            } else if (view.id == R.id.iv_child_check) {
                // A customer tick toggles only that row and then updates the select-all icon and
                // its header.
                var content = allList.get(position) as OverDueCustomerBeanContent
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
                // Finds the header owning this customer so its checkbox can reflect how many of
                // its children are ticked.
                val item = allList.get(adapter!!.getParentPosition(content))
                if (item is IExpandable<*>) {
                    val titleBean = item as OverDueCustomerBeanTitle
                    var selectCount = 0
                    titleBean.subItems?.let {
                        for (content in it) {
                            if (content.isSelect) {
                                selectCount++
                            }
                        }
                    }
                    // Compared with the server's count, not the number of children: with count 3
                    // and three children, ticking two leaves the header off and ticking the third
                    // turns it on.
                    if (selectCount == titleBean.count) {
                        titleBean.isSelect = true
                    } else {
                        titleBean.isSelect = false
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Requests the customer list filtered by name for the stored project id; initData calls it
     * with an empty key.
     */
    fun getData(searchKey: String) {
        // Reset before the request so the count is rebuilt from the new response.
        totalCount = 0
        OkGoRequest.get(mInstance).url(Constants.unSubscriptionCustomer).params("name", searchKey)
                .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val bean = JSON.parseObject(json, OverDueCustomerBean::class.java)
                            if (bean.code == 0) {
                                // A new result clears the selection too, so only customers shown
                                // can be sent on.
                                allList.clear()
                                selectedList.clear()
                                isSelectAll = false
                                iv_check_all.setImageResource(R.mipmap.check_box_blue)
                                // Each response group becomes one header carrying its customers as
                                // children.
                                if (bean.list.size > 0) {
                                    var size = bean.list.size
                                    for (i in 0 until size) {
                                        val titleBean = OverDueCustomerBeanTitle()
                                        titleBean.userName = bean.list[i].createUserName
                                        titleBean.teamName = ""
                                        // The header keeps the server's count for the check at the
                                        // header-tick logic, while the row text shows the number
                                        // of children.
                                        titleBean.count = bean.list[i].num
                                        val customerList = bean.list[i].customerList
                                        var size2 = customerList.size
                                        for (j in 0 until size2) {
                                            // Counted per customer added, so totalCount equals the
                                            // number of customer rows across all groups.
                                            totalCount++
                                            val contentBean = OverDueCustomerBeanContent()
                                            contentBean.id = customerList[j].id
                                            contentBean.phone = customerList[j].phone
                                            contentBean.reason = customerList[j].content
                                            contentBean.date = customerList[j].lastContactTime
                                            contentBean.name = customerList[j].name
                                            contentBean.followWay = customerList[j].customerStatus
                                            titleBean.addSubItem(contentBean)
                                        }
                                        allList.add(titleBean)
                                    }
                                    adapter?.setNewData(allList)
                                    // Every group opens at once, so each customer appears as its
                                    // own row after its header.
                                    adapter?.expandAll()
                                } else {
                                    // With no groups the adapter gets no data and the shared empty
                                    // layout is shown.
                                    adapter?.setNewData(null)
                                    adapter?.setEmptyView(R.layout.include_empty, recyclerView)
                                }
                            } else {
                                showToast(this@OverdueCustomerFragment, bean.msg) //查询失败
                            }
                        } catch (e: Exception) {
                        }
                        // Posted after the try block, so it is sent whatever the response code;
                        // e.g. five customers give "OverdueCustomerFragment-5".
                        EventBus.getDefault().post("OverdueCustomerFragment-${totalCount}")
                    }

                    // A failed request only closes the dialog; the list, the selection and
                    // totalCount stay as they were.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                    }
                })
    }

    /**
     * Draws the two row kinds from the same list; each entry's item type must be TYPE_TITLE or
     * TYPE_CONTENT to find a layout.
     */
    class MyAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        companion object {
            var TYPE_TITLE = 1
                private set
            var TYPE_CONTENT = 2
                private set
        }

        /**
         * Binds each item type to its row layout before any row is drawn.
         */
        init {
            addItemType(TYPE_TITLE, R.layout.item_customer_title)
            addItemType(TYPE_CONTENT, R.layout.item_customer_content)
        }

        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                TYPE_TITLE -> {
                    item as OverDueCustomerBeanTitle
                    holder.setText(R.id.tv_ove_cus_team, item.userName + "(" + item.teamName + ")")
                    // Shows how many customers are loaded under this header, followed by a unit
                    // string.
                    holder.setText(R.id.tv_ove_cus_team_count,
                            item.subItems.size.toString() + mContext.getString(R.string.str_people) + "   ")
                    holder.getView<TextView>(R.id.tv_ove_cus_team_count).setOnClickListener {
                        // Read when tapped rather than when bound, because expanding or collapsing
                        // other groups shifts row positions.
                        val pos = holder.adapterPosition
                        if (item.isExpanded) {
                            collapse(pos, true)
                        } else {
                            expand(pos, true)
                        }
                    }
                    // Registers the header checkbox so its taps reach the fragment's item child
                    // listener instead of being handled here.
                    holder.addOnClickListener(R.id.iv_parent_check)
                    val checkBox = holder.getView<ImageView>(R.id.iv_parent_check)
                    if (item.isSelect) {
                        checkBox?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        checkBox?.setImageResource(R.mipmap.check_box_blue)
                    }
                }
                TYPE_CONTENT -> {
                    item as OverDueCustomerBeanContent
                    holder.setText(R.id.tv_ove_cus_name, item.name)
                    holder.setText(R.id.tv_ove_cus_phone, item.phone)
                    holder.setText(R.id.tv_ove_cus_last, "上一次跟进：" + toStringOrNull(item.date))
                    holder.setText(R.id.tv_ove_cus_state, item.followWay)
                    // The status label is hidden when the status text is null or empty and shown
                    // otherwise.
                    if (TextUtils.isEmpty(item.followWay)) {
                        holder.setVisible(R.id.tv_ove_cus_state, false)
                    } else {
                        holder.setVisible(R.id.tv_ove_cus_state, true)
                    }
                    holder.setText(R.id.tv_ove_cus_reason, mContext.getString(R.string.str_follow_content2) + toStringOrNull(item.reason))
                    // Registers the row checkbox so its taps reach the fragment's item child
                    // listener.
                    holder.addOnClickListener(R.id.iv_child_check)
                    val checkBoxChild = holder.getView<ImageView>(R.id.iv_child_check)
                    if (item.isSelect) {
                        checkBoxChild?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        checkBoxChild?.setImageResource(R.mipmap.check_box_blue)
                    }
                    // Tapping the row body, rather than its checkbox, opens the customer's detail
                    // screen with its id.
                    holder.getView<View>(R.id.ll_content)?.setOnClickListener {
                        val intent = Intent(mContext, CustomerDetails::class.java)
                        intent.putExtra("id", item.id)
                        mContext.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun refresh() {}

    override fun attachLayoutRes(): Int {
        return R.layout.over_due_customer_fragment
    }

    override fun initView(view: View) {
    }
}
