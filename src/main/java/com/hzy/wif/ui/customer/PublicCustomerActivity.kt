/*
 * Shows the shared pool of customers for the user's project as a searchable list with checkboxes,
 * and sends the checked customers either to the dustbin request or to
 * DistributionCustomerActivity. getData fills allList, which the adapter shows directly.
 * selectedList and isSelectAll track the checks made through each row's checkbox and the check-all
 * row, and every reload resets both. The search box, the clear icon and a successful dustbin
 * request all trigger getData. A filter overlay holds single-choice sort and screen lists whose
 * rows swap the visible inputs, plus a date picker, and the screen closes itself when a
 * "RecyclingSuccess" or "AllotSuccess" string event arrives.
 */
package com.hzy.wif.ui.customer

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.adapter.customer.StringCheckAdapter
import com.hzy.wif.adapter.customer.StringSelectAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.customer.CustomerTeamBean
import com.hzy.wif.bean.customer.PublicCustomerBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.CustomerDetails
import com.hzy.wif.utils.CancelSureDialog
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_public_customer.*

import java.util.Calendar

/**
 * 公共客源
 */
class PublicCustomerActivity : BaseActivity(), View.OnClickListener {
    /**
     * Built once in initTimePicker and opened by either date label in onClick.
     */
    var pvTime: TimePickerView? = null
    var list = ArrayList<CustomerTeamBean>()

    var sortAdapter: StringSelectAdapter? = null
    /**
     * Filled once in initView with the five fixed sort labels; each entry's isSelect is flipped
     * here to mark the chosen row.
     */
    var sortList = ArrayList<StringSelectModel>()
    /**
     * Index into sortList of the marked row, or -1 when none is marked; the click listener and the
     * reset button both rely on -1 meaning there is nothing to clear.
     */
    var lastSort = -1
    var screenAdapter: StringSelectAdapter? = null
    var screenList = ArrayList<StringSelectModel>()
    /**
     * Same convention as lastSort, applied to screenList.
     */
    var lastScreen = -1

    var consultantAdapter: StringCheckAdapter? = null
    var consultantList = ArrayList<StringSelectModel>()
    private var adapter: MyAdapter? = null
    private var searchKey: String? = null
    /**
     * Rows of the current result. The list object is never replaced, only cleared and refilled,
     * because the adapter is handed this same list.
     */
    private var allList:ArrayList<PublicCustomerBean.DataBean> = arrayListOf()
    @JvmField
    val selectedList = ArrayList<PublicCustomerBean.DataBean>()
    /**
     * Mirrors the check-all icon: true only after check-all was tapped to on, or after a single
     * tap left every row checked.
     */
    private var isSelectAll = false

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_public_customer
    }

    /**
     * Order matters: the adapter is created before initListener, because initListener registers
     * the row checkbox listener on it and a null adapter would silently skip that call. The
     * loading dialog opened here is closed by either getData callback.
     */
    override fun init() {
        setTitleText(getString(R.string.str_public_customer))
        rv_pub_cus.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MyAdapter(null)
        rv_pub_cus.adapter = adapter
        adapter?.setEmptyView(R.layout.include_empty, rv_pub_cus)
        tv_pub_cus_analyze.setOnClickListener(this)
        initView()
        initTimePicker()
        initListener()
        ViewUtils.createLoadingDialog(this, getString(R.string.loading))
        getData()
    }

    fun initListener() {
        // Only toggles the clear icon; searching waits for the keyboard's search action.
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    iv_cancel.visibility = View.GONE
                } else {
                    iv_cancel.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        // Returning false leaves the event unconsumed, so the keyboard's default handling still
        // runs after the search starts.
        edt_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKey = edt_search.text.toString().trim()
                getData()
                hideKeyboard(v)
            }
            false
        }
        // Clears both the box and searchKey before reloading, so the next request is unfiltered;
        // setText also fires the watcher, which hides this icon.
        iv_cancel.setOnClickListener {
            edt_search.setText("")
            searchKey = ""
            getData()
        }

        // Acts on every row of allList: unchecking removes each row from selectedList, and
        // checking adds any missing row, so after either branch selectedList is empty or holds all
        // of allList. notifyDataSetChanged then redraws every row's icon from isSelect.
        ll_check_all.setOnClickListener {
            if (isSelectAll) {
                allList.forEach {
                    it.isSelect = false
                    if (selectedList.contains(it)){
                        selectedList.remove(it)
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue)
                isSelectAll = false
            } else {
                allList.forEach {
                    it.isSelect = true
                    if (!selectedList.contains(it)){
                        selectedList.add(it)
                    }
                }
                iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                isSelectAll = true
            }
            adapter?.notifyDataSetChanged()
        }

        // Joins the checked ids with commas and drops the trailing one: for ids 5 and 9 the
        // builder holds "5,9," and destory receives "5,9". With nothing checked the builder stays
        // empty, so only a toast is shown and no dialog opens.
        tv_pub_cus_dustbin.setOnClickListener {
            var s = StringBuilder()
            for (i in selectedList){
                s.append(i.id).append(",")
            }

            if (s.isEmpty()){
                showToast(getString(R.string.str_toast_select_customer))
            }else {
                // Nothing is sent until the dialog's ok callback runs.
                CancelSureDialog(this)
                    .setOkClick(getString(R.string.str_dustbin_dlg), object : CancelSureDialog.OkClick {
                        override fun ok() {
                            destory(s.substring(0 , s.length - 1))
                        }
                    })
            }
        }

        // Builds the same comma list as the dustbin button and hands it to
        // DistributionCustomerActivity under the "ids" key.
        tv_pub_cus_distribution.setOnClickListener {
            var s = StringBuilder()
            for (i in selectedList){
                s.append(i.id).append(",")
            }

            if (s.isEmpty()){
                showToast(getString(R.string.str_toast_select_customer))
            }else {
                var b = Bundle()
                b.putString("ids", s.substring(0 , s.length - 1))
                jump(DistributionCustomerActivity::class.java, b)
            }

        }

        // position indexes allList directly, since the adapter shows that list and no header is
        // added. After the toggle, the check-all icon is recomputed by size: with 3 rows and 2
        // checked, checking the third makes 3 == 3 and turns check-all on, and unchecking any row
        // then turns it off.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_pub_cus -> {
                    var data = allList[position]
                    if (data.isSelect){
                        data.isSelect = false
                        if (selectedList.contains(data)){
                            selectedList.remove(data)
                        }
                    }else {
                        data.isSelect = true
                        if (!selectedList.contains(data)){
                            selectedList.add(data)
                        }
                    }
                    if (selectedList.size == allList.size){
                        iv_check_all.setImageResource(R.mipmap.check_box_blue_select)
                        isSelectAll = true
                    }else{
                        iv_check_all.setImageResource(R.mipmap.check_box_blue)
                        isSelectAll = false
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun initView() {
        view_pub_cus_top.setOnClickListener(this)
        view_pub_empty.setOnClickListener(this)
        tv_pub_reset.setOnClickListener(this)
        tv_pub_sure.setOnClickListener(this)
        tv_pub_cus_start_time.setOnClickListener(this)
        tv_pub_cus_end_time.setOnClickListener(this)
        // Row order fixes the index that lastSort stores.
        arrayListOf("最近跟进", "最早跟进", "最新创建", "最早创建", "最新认购").forEach {
            var m = StringSelectModel()
            m.name = it
            sortList.add(m)
        }
        // The radio group switches the overlay between the sort list and the screen panel, so only
        // one of them shows at a time.
        rg_pub_customer.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_pub_sort -> {
                    rv_pub_sort.visibility = View.VISIBLE
                    ll_pub_customer_screen.visibility = View.GONE
                }
                R.id.rb_pub_screen -> {
                    rv_pub_sort.visibility = View.GONE
                    ll_pub_customer_screen.visibility = View.VISIBLE
                }
            }
        }
        rv_pub_sort.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sortAdapter = StringSelectAdapter(this, sortList)
        rv_pub_sort.adapter = sortAdapter
        // Tapping a row clears the previously marked row and marks the new one. Tapping the marked
        // row again clears it and leaves nothing selected.
        sortAdapter!!.setOnItemClickListener { adapter, view, position ->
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

        // The position of each label here is what the when below switches on, so reordering this
        // list changes which inputs each row reveals.
        arrayListOf("回收次数", "原职业顾问", "最近一次回收日期", getString(R.string.str_customer_state), getString(R.string.str_think_level)).forEach {
            var m = StringSelectModel()
            m.name = it
            screenList.add(m)
        }
        rv_pub_screen.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        screenAdapter = StringSelectAdapter(this, screenList)
        rv_pub_screen.adapter = screenAdapter
        // Same single-choice toggling as the sort list, followed by swapping the inputs: position
        // 0 shows the count field, positions 1, 3 and 4 show the right-hand list, and position 2
        // shows the start and end date labels.
        screenAdapter!!.setOnItemClickListener { adapter, view, position ->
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
            // Runs on every tap, even when the tap only cleared the selection, so the inputs stay
            // as the tapped row set them.
            when (position) {
                0 -> {//回收次数
                    et_pub_cus_count.visibility = View.VISIBLE
                    rv_pub_cus_right.visibility = View.GONE
                }
                1 -> {//原职业顾问
                    et_pub_cus_count.visibility = View.GONE
                    rv_pub_cus_right.visibility = View.VISIBLE
                }
                2 -> {//最近一次回收日期
                    et_pub_cus_count.visibility = View.GONE
                    rv_pub_cus_right.visibility = View.GONE
                    tv_pub_cus_start_time.visibility = View.VISIBLE
                    tv_pub_cus_end_time.visibility = View.VISIBLE
                }
                3 -> {//客户状态
                    tv_pub_cus_start_time.visibility = View.GONE
                    tv_pub_cus_end_time.visibility = View.GONE
                    et_pub_cus_count.visibility = View.GONE
                    rv_pub_cus_right.visibility = View.VISIBLE
                }
                4 -> {//意向级别
                    tv_pub_cus_start_time.visibility = View.GONE
                    tv_pub_cus_end_time.visibility = View.GONE
                    et_pub_cus_count.visibility = View.GONE
                    rv_pub_cus_right.visibility = View.VISIBLE
                }
            }

        }
        // Backs the right-hand check list with consultantList.
        rv_pub_cus_right.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        consultantAdapter = StringCheckAdapter(this, consultantList)
        rv_pub_cus_right.adapter = consultantAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the filter overlay, hiding the keyboard first so it does not cover the panel.
            R.id.tv_pub_cus_analyze -> {//回收统计
                hideKeyboard(tv_pub_cus_analyze)
                ll_pub_cus_screen.visibility = View.VISIBLE
            }

            // Taps on the area outside the panel close the overlay.
            R.id.view_pub_cus_top,//顶部
            R.id.view_pub_empty -> {//空白部分
                ll_pub_cus_screen.visibility = View.GONE
                hideKeyboard(view_pub_cus_top)
            }

            // Clears only the sort choice and the count field.
            R.id.tv_pub_reset -> {//重置
                if (lastSort > -1) {
                    sortList[lastSort].isSelect = false
                    lastSort = -1
                }
                et_pub_cus_count.setText("")
            }

            // Closes the overlay the same way as tapping outside it.
            R.id.tv_pub_sure -> {//确定
                ll_pub_cus_screen.visibility = View.GONE
                hideKeyboard(view_pub_cus_top)
            }

            // Both labels open the same picker instance.
            R.id.tv_pub_cus_start_time, R.id.tv_pub_cus_end_time -> pvTime?.show()
        }
    }

    /**
     * Limits picking to the range from today through endDate and shows only the year, month and
     * day columns; the picked date is formatted and written to tv_rep_time.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // The three-argument set changes only the date fields and keeps the current time of day,
        // so startDate is today at the current moment.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH))
        val endDate = Calendar.getInstance()
        endDate.set(2085, 12, 31)
        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v -> tv_rep_time.setText(CommonUtil.getTime(date, "yyyy-MM-dd HH:mm:ss")) })
            .setSubmitColor(ContextCompat.getColor(this, R.color.blue_theme))
            .setCancelColor(ContextCompat.getColor(this, R.color.blue_theme))
            .setDate(selectedDate)
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setRangDate(startDate, endDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.hour), getString(R.string.minute), getString(R.string.second))
            .isDialog(true)
            .addOnCancelClickListener(View.OnClickListener { Log.i("pvTime", "onCancelClickListener") })
            .build()
    }

    /**
     * Every reload clears the rows and the selection first, so ids from a previous result can
     * never be sent to the dustbin or distribution screens. The adapter shows allList itself, so
     * it is told at once and shows no row that allList no longer holds.
     */
    private fun getData() {
        allList.clear()
        adapter?.notifyDataSetChanged()
        selectedList.clear()
        iv_check_all.setImageResource(R.mipmap.check_box_blue)
        isSelectAll = false
        // The search key and the user's stored projectId are the only query parameters.
        OkGoRequest.get(mInstance).url(Constants.publicCustomerList)
            .params("name", searchKey)
            .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val model = JSON.parseObject(json, PublicCustomerBean::class.java)
                        // code 0 marks success here; any other value shows the server message and
                        // leaves the list empty, since it was cleared above.
                        if (model.code == 0) {
                            // Appending into allList and passing that same list keeps the adapter
                            // and the checkbox handlers reading one list.
                            allList.addAll(model.data)
                            adapter?.setNewData(allList)
                        } else {
                            showToast(model.msg)
                        }
                    } catch (e: Exception) {
                    }

                }

                // On failure only the dialog closes, and the list stays empty from the clear
                // above.
                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                }
            })
    }

    /**
     * Posts the comma-separated ids from the dustbin button. On success getData reloads the list,
     * which also empties selectedList and resets check-all; on any other code only a failure toast
     * is shown, and a response that fails to parse changes nothing.
     */
    fun destory(ids:String) {
        OkGoRequest.get(mInstance).url(Constants.managerDustbin)
            .params("ids", ids)
            .doPost(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val model = JSON.parseObject(json, BaseBean::class.java)
                        // BaseBean's code is compared with the string "0", unlike the integer
                        // check in getData.
                        if ("0" == model.code) {
                            showToast(getString(R.string.operation_is_successful))
                            getData()
                        } else {
                            showToast(getString(R.string.operation_is_filed))
                        }
                    } catch (e: Exception) {
                    }

                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                }
            })
    }

    override fun refresh() {
    }

    /**
     * Either success string closes this screen; other events, including non-string ones, only
     * reach the base handler.
     */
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

    /**自定义适配器类**/
    class MyAdapter(list: List<PublicCustomerBean.DataBean>?) : BaseQuickAdapter<PublicCustomerBean.DataBean, BaseViewHolder>(R.layout.item_public_customer, list) {
        var list = list
        override fun convert(helper: BaseViewHolder?, item: PublicCustomerBean.DataBean?) {
            helper?.setText(R.id.tv_pub_cus_name, item?.name)
            helper?.setText(R.id.tv_pub_cus_phone, item?.phone)
            // A string template turns a null field into the text "null", and replace strips it, so
            // a null recycleTimes shows just "回收次数：".
            helper?.setText(R.id.tv_pub_cus_destroy, "回收次数：${item?.recycleTimes}".replace("null", ""))
            helper?.setText(R.id.tv_pub_cus_reason, "回收原因：${item?.reason}".replace("null", ""))
            helper?.setText(R.id.tv_pub_cus_visiting, item?.followWay)
            // Hides the follow-way label when the value is null or empty and shows it otherwise;
            // both branches are needed because rows are recycled.
            if (TextUtils.isEmpty(item?.followWay)) {
                helper?.setVisible(R.id.tv_pub_cus_visiting, false)
            } else {
                helper?.setVisible(R.id.tv_pub_cus_visiting, true)
            }

            helper?.setText(R.id.tv_pub_cus_consultant, mContext.getString(R.string.str_frist_zygw) + item?.createUserName)
            // Routes taps on the checkbox to the item child listener set in initListener.
            helper?.addOnClickListener(R.id.iv_pub_cus)
            var img = helper?.getView<ImageView>(R.id.iv_pub_cus)
            // The icon is set on each bind from the bean's isSelect, so a recycled row shows the
            // state of its new bean.
            item?.isSelect?.let {
                if (it){
                    img?.setImageResource(R.mipmap.check_box_blue_select)
                }else{
                    img?.setImageResource(R.mipmap.check_box_blue)
                }
            }

            // Tapping the row body outside the checkbox opens CustomerDetails with the customer
            // id.
            helper?.getView<View>(R.id.ll_content)?.setOnClickListener {
                val intent = Intent(mContext, CustomerDetails::class.java)
                intent.putExtra("id", item?.id)
                mContext.startActivity(intent)
            }
        }

    }

}
