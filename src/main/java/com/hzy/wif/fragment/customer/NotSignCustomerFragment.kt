/*
 * Shows a grouped list of unsigned customers for the user's project, lets the user tick customers,
 * and passes their ids to a cancel or distribution screen. getData builds one title row per
 * creating user, each holding content rows for that user's customers, and hands them to MyAdapter,
 * which expands every group. initListener wires the select-all toggle, the two action buttons and
 * the per-row checkboxes. Each of these edits the isSelect flags on the beans and the shared
 * selectedList, then redraws. The totalCount counted during parsing decides whether the select-all
 * box shows as ticked.
 */
package com.hzy.wif.fragment.customer

import android.annotation.SuppressLint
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

/**
 * 未签约客户
 */
class NotSignCustomerFragment : BaseFragment() {
    /**
     * Created in initData before initListener runs, so the item-child listener below attaches to a
     * non-null adapter.
     */
    private var adapter: MyAdapter? = null
    /**
     * Mirrors the select-all checkbox. The click handler reads it to decide which way to flip, and
     * row clicks recompute it by comparing selectedList.size with totalCount.
     */
    private var isSelectAll = false

    private var type: Int = 0
    /**
     * Holds the title rows added in getData. After setNewData and expandAll, the row handlers
     * index it by adapter position, so they rely on it being the adapter's list with children
     * included.
     */
    private var allList = arrayListOf<MultiItemEntity>()
    /**
     * Only content rows are ever added here, so its size can be compared with totalCount; contains
     * checks keep each customer in it at most once.
     */
    private val selectedList = arrayListOf<MultiItemEntity>()
    /**
     * Number of content rows parsed in the last successful response; for example, groups of 3 and
     * 2 customers give 5.
     */
    private var totalCount = 0
    private var page = 1
    private val pageSize = 10

    override fun initView(view: View) {
    }

    override fun initData() {

        // A missing arguments bundle leaves type at 0.
        arguments?.apply {
            type = this.getInt("type")
        }

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = MyAdapter(null)
        recyclerView.adapter = adapter

        // The dialog opened here is closed in both getData callbacks.
        ViewUtils.createLoadingDialog(activity, getString(R.string.loading))
        // The first load sends an empty search key as the name parameter.
        getData("")
        initListener()
    }

    /**
     * 初始化监听
     */
    fun initListener() {
        tv_check_all.setOnClickListener {
            // Deselecting clears every title and child flag and removes the children from
            // selectedList; selecting sets them all and adds any child not yet present.
            if (isSelectAll) {
                //从选中到不选中
                allList.forEach {
                    if (it is OverDueCustomerBeanTitle) {
                        it.isSelect = false
                        it.subItems?.forEach { content ->
                            content.isSelect = false
                            if (selectedList.contains(content)) {
                                selectedList.remove(content)
                            }
                        }
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue)
                isSelectAll = false
            } else {
                //从不选中到选中
                allList.forEach {
                    if (it is OverDueCustomerBeanTitle) {
                        it.isSelect = true
                        it.subItems?.forEach { content ->
                            content.isSelect = true
                            if (!selectedList.contains(content)) {
                                selectedList.add(content)
                            }
                        }
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                isSelectAll = true
            }
            // The flags live on the beans, so a full redraw is what makes the checkbox images
            // follow them.
            adapter?.notifyDataSetChanged()
        }

        //毁约
        tv_fol_cus_destroy.setOnClickListener {
            // Collects the id of each selected content row followed by a comma, so ids 12 and 15
            // give "12,15,".
            var ids = StringBuilder()
            selectedList.forEach {
                if (it is OverDueCustomerBeanContent) {
                    ids.append(it.id)
                    ids.append(",")
                }
            }
            // If no content row is selected the builder stays empty, so only a toast is shown.
            if (ids.isNullOrEmpty()) {
                showToast(this, getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                // Drops the trailing comma, turning "12,15," into "12,15" for the "ids" extra.
                bundle.putString("ids", ids.toString().substring(0, ids.length - 1))
                jump(this, DestroyCustomerActivity::class.java, bundle)
            }

        }

        // Uses the same id collection and trimming as the cancel button, but opens the
        // distribution screen.
        tv_fol_cus_distribution.setOnClickListener {
            var ids = StringBuilder()
            selectedList.forEach {
                if (it is OverDueCustomerBeanContent) {
                    ids.append(it.id)
                    ids.append(",")
                }
            }
            if (ids.isNullOrEmpty()) {
                showToast(this, getString(R.string.str_toast_select_customer))
            } else {
                val bundle = Bundle()
                bundle.putString("ids", ids.toString().substring(0, ids.length - 1))
                jump(this, DistributionCustomerActivity::class.java, bundle)
            }
        }

        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_parent_check -> {
                    //选中或者取消
                    val data = allList[position] as OverDueCustomerBeanTitle
                    // Toggling a title applies the opposite state to all its children and keeps
                    // selectedList in step.
                    if (data.isSelect) {
                        //修改选中
                        data.subItems?.forEach {
                            it.isSelect = false
                            if (selectedList.contains(it)) {
                                selectedList.remove(it)
                            }
                        }
                        data.isSelect = false
                    } else {
                        //修改标题和内容
                        data.subItems?.forEach {
                            it.isSelect = true
                            if (!selectedList.contains(it)) {
                                selectedList.add(it)
                            }
                        }
                        data.isSelect = true
                    }

                    // With totalCount 5, ticking a group of 3 after a group of 2 brings
                    // selectedList to 5 and ticks the select-all box; any smaller count unticks
                    // it.
                    if (selectedList.size == totalCount) {
                        iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                        isSelectAll = true
                    } else {
                        iv_check_all.setImageResource(R.mipmap.check_box_blue)
                        isSelectAll = false
                    }

                    adapter?.notifyDataSetChanged()
                }
                R.id.iv_child_check -> {

                    // Only content rows register iv_child_check, so the row at this position is a
                    // content bean.
                    val cData = allList[position] as OverDueCustomerBeanContent
                    if (cData.isSelect) {
                        cData.isSelect = false
                        if (selectedList.contains(cData)) {
                            selectedList.remove(cData)
                        }
                    } else {
                        cData.isSelect = true
                        if (!selectedList.contains(cData)) {
                            selectedList.add(cData)
                        }
                    }
                    if (selectedList.size == totalCount) {
                        iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                        isSelectAll = true
                    } else {
                        iv_check_all.setImageResource(R.mipmap.check_box_blue)
                        isSelectAll = false
                    }

                    // getParentPosition finds the child's title in the adapter data, and the title
                    // is ticked only when its selected children match its count.
                    val data = allList[adapter.getParentPosition(cData)]
                    if (data is IExpandable<*>) {
                        val dataItem = data as OverDueCustomerBeanTitle
                        var childSelectCount = 0
                        dataItem.subItems?.forEach {
                            if (it.isSelect) {
                                childSelectCount++
                            }
                        }
                        // Compares with count, which getData sets from the server's num, not with
                        // the number of sub items; for example, count 3 with 3 ticked children
                        // ticks the title.
                        if (childSelectCount == dataItem.count) {
                            dataItem.isSelect = true
                        } else {
                            dataItem.isSelect = false
                        }
                    }

                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun getData(searchKey: String) {
        // Reset before the request so the tally below starts from zero on each load.
        totalCount = 0
        OkGoRequest.get(mInstance)
            .url(Constants.unSignContractCustomer)
            .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
            .params("name", searchKey)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val contentBean = JSON.parseObject(json, NotDealCustomerBean::class.java)
                        // Any other code leaves the rows and selection untouched, but the event
                        // below is still posted.
                        if (contentBean?.code == 0) {
                            // A successful response replaces all rows and drops any previous
                            // selection, so the select-all box is reset too.
                            allList.clear()
                            selectedList.clear()
                            isSelectAll = false
                            iv_check_all.setImageResource(R.mipmap.check_box_blue)
                            // A null list throws on the !! and lands in the catch below, which
                            // ignores it.
                            if (contentBean.list?.size!! > 0) {
                                contentBean.list?.forEach { i ->
                                    val customerBeanTitle = OverDueCustomerBeanTitle()
                                    customerBeanTitle.userName = i.createUserName
                                    // Both name fields take the creator name, and the title row
                                    // displays teamName.
                                    customerBeanTitle.teamName = i.createUserName
                                    customerBeanTitle.count = i.num
                                    i.customerList.forEach { j ->
                                        totalCount++
                                        val customerBeanContent = OverDueCustomerBeanContent()
                                        customerBeanContent.id = j.id
                                        customerBeanContent.phone = j.phone
                                        customerBeanContent.reason = j.content
                                        customerBeanContent.date = j.lastContactTime
                                        customerBeanContent.name = j.name
                                        customerBeanContent.followWay = j.customerStatus
                                        customerBeanContent.deal_date = j.sellTime
                                        customerBeanContent.room = j.roomInfo
                                        // No bank stays null, so the detail screen hides its row.
                                        customerBeanContent.bank = if (TextUtils.isEmpty(j.bank)) null else j.bank
                                        // CommonUtil turns the pay type code into display text
                                        // before it is stored.
                                        customerBeanContent.deal_type = CommonUtil.getPayType(j.payType)
                                        customerBeanContent.type = j.sellState
                                        customerBeanTitle.addSubItem(customerBeanContent)
                                    }
                                    allList.add(customerBeanTitle)
                                }
                                adapter?.setNewData(allList)
                                // Expanding every group places each content row right after its
                                // title, which the position-based handlers depend on.
                                adapter?.expandAll()
                            } else {
                                adapter?.setNewData(null)
                                // An empty list clears the rows and shows the empty layout inside
                                // the recycler view.
                                adapter?.setEmptyView(R.layout.include_empty, recyclerView)
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Posted after parsing whether or not it succeeded, carrying the fragment name
                    // and the customer count, for example "NotSignCustomerFragment-5". The failure
                    // callback posts nothing.
                    EventBus.getDefault().post("NotSignCustomerFragment-$totalCount")
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    // On failure only the dialog is closed; the existing rows and selection stay.
                    ViewUtils.cancelLoadingDialog()
                }
            })
    }

    override fun attachLayoutRes(): Int {
        return R.layout.over_due_customer_fragment
    }

    /**
     * Has no refresh logic; the list reloads only through getData.
     */
    override fun refresh() {
        //nothing
    }

    /**
     * Binds two row kinds, titles and customers, and makes each group expandable through the
     * title's count label.
     */
    class MyAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        companion object {
            /**
             * Items must report one of these item types to be bound to a layout registered in the
             * init block.
             */
            val TYPE_TITLE = 1
            val TYPE_CONTENT = 2
        }

        init {

            addItemType(TYPE_TITLE, R.layout.item_customer_title)
            addItemType(TYPE_CONTENT, R.layout.item_customer_content)
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                TYPE_TITLE -> {
                    val titleBean = item as OverDueCustomerBeanTitle
                    holder.setText(R.id.tv_ove_cus_team, titleBean.teamName)
                    // The count label shows the group's count, then the str_people text and two
                    // spaces.
                    holder.setText(R.id.tv_ove_cus_team_count, titleBean.count.toString() + mContext.getString(R.string.str_people) + "  ")
                    holder.getView<TextView>(R.id.tv_ove_cus_team_count).setOnClickListener {
                        // The position is read at click time, since expanding or collapsing other
                        // groups shifts the rows.
                        val pos = holder.adapterPosition
                        if (titleBean.isExpanded) {
                            collapse(pos, true)
                        } else {
                            expand(pos, true)
                        }
                    }
                    // Registering the checkbox routes its clicks to the fragment's item-child
                    // listener instead of handling them here.
                    holder.addOnClickListener(R.id.iv_parent_check)
                    val checkBox = holder.getView<ImageView>(R.id.iv_parent_check)
                    if (titleBean.isSelect) {
                        checkBox?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        checkBox?.setImageResource(R.mipmap.check_box_blue)
                    }
                }
                TYPE_CONTENT -> {
                    val content = item as OverDueCustomerBeanContent
                    holder.setText(R.id.tv_ove_cus_name, content.name)
                    holder.setText(R.id.tv_ove_cus_phone, content.phone)
                    // The date and reason pass through toStringOrNull before being joined with
                    // their labels.
                    holder.setText(R.id.tv_ove_cus_last, "上一次跟进：" + content.date.toStringOrNull())
                    holder.setText(R.id.tv_ove_cus_state, content.followWay)
                    // Hides the status view when followWay is null or empty, and shows it again
                    // otherwise, since holders are reused.
                    if (TextUtils.isEmpty(content.followWay)) {
                        holder.setVisible(R.id.tv_ove_cus_state, false)
                    } else {
                        holder.setVisible(R.id.tv_ove_cus_state, true)
                    }
                    holder.setText(R.id.tv_ove_cus_reason, mContext.getString(R.string.str_follow_content2) + content.reason.toStringOrNull())
                    // As with titles, the fragment's listener handles this checkbox click.
                    holder.addOnClickListener(R.id.iv_child_check)
                    val checkBoxChild = holder.getView<ImageView>(R.id.iv_child_check)
                    if (content.isSelect) {
                        checkBoxChild?.setImageResource(R.mipmap.check_box_blue_select)
                    } else {
                        checkBoxChild?.setImageResource(R.mipmap.check_box_blue)
                    }

                    // Tapping the row body opens the detail screen with the deal fields as extras.
                    holder.getView<View>(R.id.ll_content)?.setOnClickListener {
                        mContext.startActivity(Intent(mContext, OverdueDetailActivity::class.java).also {
                            // Unset fields are put as null extras, and the detail screen receives
                            // those nulls as they are.
                            it.putExtra("date", content.deal_date)
                            it.putExtra("room", content.room)
                            it.putExtra("bank", content.bank)
                            it.putExtra("deal_type", content.deal_type)
                            it.putExtra("type", content.type)
                        })
                    }
                }
            }
        }
    }
}
