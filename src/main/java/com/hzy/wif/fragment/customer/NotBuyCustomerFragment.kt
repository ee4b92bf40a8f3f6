/*
 * Shows customers grouped under their creator's name, fetched from the
 * Constants.unSubscriptionCustomer URL, and lets the user tick single customers, whole groups or
 * everything, then passes the ticked ids to the destroy or distribution screen. initData sets up
 * the RecyclerView with MyAdapter, then getData loads the list and initListener wires the taps.
 * getData fills allList with title items that each carry their customer items as sub items, and
 * expands them all. Selection lives in three places that the click handlers keep in step: the
 * isSelect flag on each bean, selectedList, and isSelectAll. totalCount, the number of customers
 * in the last response, decides whether the select-all box shows as ticked.
 */
package com.hzy.wif.fragment.customer

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.base.toStringOrNull
import com.hzy.wif.bean.customer.NotDealCustomerBean
import com.hzy.wif.bean.customer.OverDueCustomerBeanContent
import com.hzy.wif.bean.customer.OverDueCustomerBeanTitle
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.customer.DestroyCustomerActivity
import com.hzy.wif.ui.customer.DistributionCustomerActivity
import com.hzy.wif.ui.customer.OverdueDetailActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.over_due_customer_fragment.*
import org.greenrobot.eventbus.EventBus

class NotBuyCustomerFragment : BaseFragment() {

    /**
     * The child click handler indexes this list by adapter position, so it must hold the same
     * items in the same order as the adapter's expanded data.
     */
    private var allList: ArrayList<MultiItemEntity> = ArrayList()
    /**
     * Holds only customer (content) items, never titles. Every add is guarded by a contains check,
     * so a customer appears at most once.
     */
    private val selectedList = ArrayList<MultiItemEntity>() //已选择的数据
    private var adapter: MyAdapter? = null
    /**
     * Compared with selectedList.size to decide the select-all icon. getData resets it to zero and
     * counts the customers again.
     */
    private var totalCount = 0
    private var type = 0
    /**
     * Chooses which branch the select-all tap runs. It is set directly there and recomputed from
     * the counts after group or single taps.
     */
    private var isSelectAll = false

    override fun attachLayoutRes(): Int = R.layout.over_due_customer_fragment

    override fun initView(view: View) {
    }

    private var page = 1
    private val pageSize = 10


    /**
     * The adapter is created before initListener runs. Otherwise
     * adapter?.setOnItemChildClickListener would silently register nothing.
     */
    override fun initData() {
        arguments?.apply {
            type = getInt("type")
        }
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = MyAdapter(null)
        recyclerView.adapter = adapter
        // The dialog is closed in both getData callbacks.
        ViewUtils.createLoadingDialog(activity, getString(R.string.loading))
        // Loads with an empty name parameter, so no search filter comes from this screen's
        // start-up.
        getData("")
        initListener()
    }

    override fun refresh() {
    }

    fun initListener() {
        // Clearing unticks every title and customer and removes them from selectedList. Selecting
        // ticks them all and adds each customer once. Either way the whole list is redrawn.
        tv_check_all.setOnClickListener {
            if (isSelectAll) {
                for (bean in allList) {
                    if (bean is OverDueCustomerBeanTitle) {
                        bean.isSelect = false
                        bean.subItems?.forEach {
                            it.isSelect = false
                            if (selectedList.contains(it))
                                selectedList.remove(it)
                        }
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue)
                isSelectAll = false
            } else {
                for (bean in allList) {
                    if (bean is OverDueCustomerBeanTitle) {
                        bean.isSelect = true
                        bean.subItems?.forEach {
                            it.isSelect = true
                            if (!selectedList.contains(it))
                                selectedList.add(it)
                        }
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                isSelectAll = true
            }
            adapter?.notifyDataSetChanged()
        }

        // Joins the ids of the selected customers with commas. For example, ids 5 and 9 give
        // "5,9,", and the substring drops the trailing comma to pass "5,9". When nothing is
        // selected, a toast is shown instead of opening the screen.
        tv_fol_cus_destroy.setOnClickListener {
            val stringBuilder = StringBuilder()
            for (bean in selectedList) {
                if (bean is OverDueCustomerBeanContent) {
                    stringBuilder.append(bean.id).append(",")
                }
            }
            if (stringBuilder.isEmpty()) {
                showToast(getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                bundle.putString("ids", stringBuilder.toString().substring(0, stringBuilder.length - 1))
                jump(DestroyCustomerActivity::class.java, bundle)
            }
        }

        //分配
        tv_fol_cus_distribution.setOnClickListener {
            // Builds the same comma-joined ids as the destroy button, but opens the distribution
            // screen.
            val stringBuilder = StringBuilder()
            for (bean in selectedList) {
                if (bean is OverDueCustomerBeanContent) {
                    stringBuilder.append(bean.id).append(",")
                }
            }
            if (stringBuilder.isEmpty()) {
                showToast(getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                bundle.putString("ids", stringBuilder.toString().substring(0, stringBuilder.length - 1))
                jump(DistributionCustomerActivity::class.java, bundle)
            }
        }
        // position is an adapter position and is used directly as an index into allList. The cast
        // on each branch assumes the tapped view type matches the item at that index.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_parent_check) {
                // Tapping a group box flips the group and all of its customers together, adding or
                // removing each customer in selectedList.
                val bean = allList[position] as OverDueCustomerBeanTitle
                if (bean.isSelect) {//反选
                    bean.subItems?.forEach {
                        it.isSelect = false
                        if (selectedList.contains(it)) {
                            selectedList.remove(it)
                        }
                    }
                    bean.isSelect = false
                } else {//全选
                    bean.subItems?.forEach {
                        it.isSelect = true
                        if (!selectedList.contains(it)) {
                            selectedList.add(it)
                        }
                    }
                    bean.isSelect = true
                }
                // The select-all icon is ticked only when every customer is selected. For example,
                // three groups of four give a totalCount of 12; ticking two groups selects 8, so
                // the box stays unticked.
                if (selectedList.size == totalCount) {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    isSelectAll = true
                } else {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    isSelectAll = false
                }

                adapter?.notifyDataSetChanged()
            } else if (view.id == R.id.iv_child_check) {
                // Toggles one customer, then updates the select-all icon and its group's box.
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
                if (selectedList.size == totalCount) {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                    isSelectAll = true
                } else {
                    iv_check_all.setImageResource(R.mipmap.check_box_blue)
                    isSelectAll = false
                }
                //刷新标题
                val parentBean = allList[adapter.getParentPosition(bean)]
                if (parentBean is IExpandable<*>) {
                    val titleBean = parentBean as OverDueCustomerBeanTitle
                    var count = 0
                    titleBean.subItems?.forEach {
                        if (it.isSelect) {
                            count++
                        }
                    }
                    if (count == titleBean.count) {
                        titleBean.isSelect = true
                    } else {
                        titleBean.isSelect = false
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * A response code other than 0, or a parse error, leaves the list as it was but still posts
     * the count. A failed request only closes the loading dialog and posts nothing.
     */
    fun getData(searchKey: String) {
        // Reset before the request so the total counts only customers from this response.
        totalCount = 0
        OkGoRequest.get(mInstance)
                .url(Constants.unSubscriptionCustomer)
                .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
                .params("name", searchKey)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(result: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val bean = JSON.parseObject(result, NotDealCustomerBean::class.java)
                            if (bean.code == 0) {
                                // The old bean instances are discarded, so selection and the
                                // select-all state are reset along with them.
                                allList.clear()
                                selectedList.clear()
                                isSelectAll = false
                                iv_check_all.setImageResource(R.mipmap.check_box_blue)
                                if (bean.list.size > 0) {
                                    for (group in bean.list) {
                                        val titleBean = OverDueCustomerBeanTitle()
                                        titleBean.teamName = group.createUserName
                                        // Kept separately from the customer list; the
                                        // single-customer tap uses it to decide the group box.
                                        titleBean.count = group.num
                                        for (customer in group.customerList) {
                                            // Counted once per customer across all groups, which
                                            // is the total the select-all check needs.
                                            totalCount++
                                            val contentBean = OverDueCustomerBeanContent()
                                            contentBean.id = customer.id
                                            contentBean.phone = customer.phone
                                            contentBean.reason = customer.content
                                            contentBean.date = customer.lastContactTime
                                            contentBean.name = customer.name
                                            contentBean.followWay = customer.customerStatus
                                            contentBean.deal_date = customer.sellTime
                                            contentBean.room = customer.roomInfo
                                            contentBean.deal_type = CommonUtil.getPayType(customer.payType)
                                            contentBean.type = customer.sellState
                                            titleBean.addSubItem(contentBean)
                                        }
                                        allList.add(titleBean)
                                    }
                                    // The data is set first and then expanded, so each group's
                                    // customers appear directly under its title.
                                    adapter?.setNewData(allList)
                                    adapter?.expandAll()
                                } else {
                                    // An empty group list clears the adapter and shows the
                                    // include_empty layout.
                                    adapter?.setNewData(null)
                                    adapter?.setEmptyView(R.layout.include_empty, recyclerView)
                                }

                            }
                        } catch (e: Exception) {
                        }
                        // Runs after the try block, so it also fires when the code is not 0 or
                        // parsing throws. In those cases it reports the count from the last reset,
                        // for example "NotBuyCustomerFragment-0".
                        EventBus.getDefault().post("NotBuyCustomerFragment-" + totalCount)
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                    }
                })
    }

    /**
     * Renders group titles and customer rows as two view types. The group expand/collapse and the
     * checkbox taps are routed back to the fragment.
     */
    class MyAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        companion object {
            /**
             * convert switches on these values, so the beans' item types must equal them to get
             * the matching layout and cast.
             */
            val TYPE_TITLE = 1
            val TYPE_CONTENT = 2
        }

        init {
            addItemType(TYPE_TITLE, R.layout.item_customer_title)
            addItemType(TYPE_CONTENT, R.layout.item_customer_content)
        }

        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                TYPE_TITLE -> {
                    val titleBean = item as OverDueCustomerBeanTitle
                    holder.setText(R.id.tv_ove_cus_team, titleBean.teamName)
                    // The label shows the number of sub items, which can differ from the count
                    // used for the group box.
                    holder.setText(R.id.tv_ove_cus_team_count, "${titleBean.subItems.size}人   ")
                    holder.getView<TextView>(R.id.tv_ove_cus_team_count).setOnClickListener {
                        // The position is read at tap time because expanding or collapsing other
                        // groups shifts it after binding.
                        val pos = holder.adapterPosition
                        if (titleBean.isExpanded) {
                            collapse(pos, true)
                        } else {
                            expand(pos, true)
                        }
                    }
                    // Registered so that taps on the box reach the fragment's item child click
                    // listener.
                    holder.addOnClickListener(R.id.iv_parent_check)
                    val parent_check = holder.getView<ImageView>(R.id.iv_parent_check)
                    if (titleBean.isSelect) {
                        parent_check?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        parent_check?.setImageResource(R.mipmap.check_box_blue)
                    }
                }
                TYPE_CONTENT -> {
                    val contentBean = item as OverDueCustomerBeanContent
                    holder.setText(R.id.tv_ove_cus_name, contentBean.name)
                    holder.setText(R.id.tv_ove_cus_phone, contentBean.phone)
                    holder.setText(R.id.tv_ove_cus_last, "上一次跟进：" + contentBean.date.toStringOrNull())
                    holder.setText(R.id.tv_ove_cus_state, contentBean.followWay)
                    // TextUtils.isEmpty treats null as empty, so a missing status hides the view
                    // instead of showing blank text.
                    if (TextUtils.isEmpty(contentBean.followWay)) {
                        holder.setVisible(R.id.tv_ove_cus_state, false)
                    } else {
                        holder.setVisible(R.id.tv_ove_cus_state, true)
                    }
                    holder.setText(R.id.tv_ove_cus_reason, mContext.getString(R.string.str_follow_content2) + contentBean.reason.toStringOrNull())
                    holder.addOnClickListener(R.id.iv_child_check)
                    val child_check = holder.getView<ImageView>(R.id.iv_child_check)
                    if (contentBean.isSelect) {
                        child_check?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        child_check?.setImageResource(R.mipmap.check_box_blue)
                    }
                    // Tapping the row body opens the detail screen with the deal date, room, deal
                    // type and type as extras. The checkbox is handled separately through the
                    // child click listener.
                    holder.getView<View>(R.id.ll_content)?.setOnClickListener({
                        val intent = Intent(mContext, OverdueDetailActivity::class.java)
                        intent.putExtra("date", contentBean.deal_date)
                        //楼栋信息
                        intent.putExtra("room", contentBean.room)
                        //成交类型
                        intent.putExtra("deal_type", contentBean.deal_type)
                        //订单类型
                        intent.putExtra("type", contentBean.type)
                        mContext.startActivity(intent)
                    })
                }
            }
        }
    }
}
