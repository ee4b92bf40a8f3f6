/*
 * Lets a user work out a purchase plan for one room: it shows the room passed in the launching
 * intent, loads the room's discount plans and, once a customer is picked, asks the server for the
 * full-payment total and, for a loan, the down payment and loan breakdown. Choices flow through
 * shared fields: the customer and the selected discounts feed fullPayment, whose total and the
 * down ratio feed businessPage, whose result fills the loan fields and builds the ratio and term
 * pickers. Those pickers stay null, so tapping them does nothing, until a loan breakdown has
 * arrived once. The final button sends everything gathered to the plan endpoint and opens
 * PropertyPlanActivity with the returned ids.
 */
package com.hzy.wif.ui.house

import android.content.Intent
import android.graphics.Color
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.DiscountPlanBean
import com.hzy.wif.bean.house.BuyHouseFullBean
import com.hzy.wif.bean.house.BuyHouseMortgageBean
import com.hzy.wif.bean.house.PropertyPlanBean
import com.hzy.wif.bean.house.RoomDetailBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.SelectCustomer
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.MoneyValueFilter
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.hzy.wif.utils.bottomSheet.BottomSheetSimpleListAdapter
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_buy_house_play.*

import org.json.JSONObject

class BuyHousePlay : BaseActivity(), View.OnClickListener {
    private var model: RoomDetailBean.RoomInfoBean? = null
    /**
     * Built by initYearOptions after each successful businessPage response and null before that,
     * so the safe call in onClick simply does nothing early on.
     */
    var yearOption: OptionsPickerView<String>? = null
    /**
     * Decides which of sRate and gRate the rate field's watcher writes to; only the two rate tabs
     * change it.
     */
    var business = true         //默认商业贷款
    /**
     * Set by fullPayment: the room's standard total when no discount is selected, otherwise the
     * server's actual amount. businessPage and the full-payment buy request both send it.
     */
    var total = ""              //折扣后的总额
    /**
     * sRate and gRate are kept apart so that switching between the two rate tabs restores each
     * loan's own rate.
     */
    var sRate: String? = ""
    var gRate: String? = ""
    var paymentOption: OptionsPickerView<String>? = null
    /**
     * Latest loan breakdown from businessPage; its fund rates are read when the fund tab or a term
     * is chosen.
     */
    private var data: BuyHouseMortgageBean.DataBean? = null
    /**
     * Holds the discount plan beans followed by one trailing confirm string, and the sheet treats
     * that string row as the apply action.
     */
    var bsrData = arrayListOf<Any>()
    var behavior: BottomSheetBehavior<View>? = null
    var bsrAdapter: BottomSheetSimpleListAdapter? = null
    /**
     * 0 shows the payment-way list and 1 the discount list; the single item-click listener reads
     * this value at tap time to know which list it is handling.
     */
    var bSheetType = 0           //sheet现实的类型
    /**
     * Comma-joined ids of the ticked plans, for example "3,7"; an empty value means no discount is
     * applied.
     */
    var disId: String? = ""              //选中的优惠方案
    /**
     * Sent to businessPage and with loan requests; the ratio picker only produces whole numbers
     * from 10 to 90 as text.
     */
    var downRate = "30"             //首付百分比
    var downPayment: String? = ""             //首付
    var loanAmount: String? = ""         //贷款金额
    var repaymentMethod = 0     //还款方式  0:等额本息;1:等额本金
    /**
     * -1 until a way is chosen, then 0 for full payment, 1 for a commercial loan and 2 for a
     * provident fund loan. It decides which fields the buy request carries and whether fullPayment
     * goes on to call businessPage.
     */
    var loanType = -1
    /**
     * Both buffers are reused on every discount confirmation and cleared before they are rebuilt.
     */
    val disNameBuffer = StringBuffer()
    val disIdBuffer = StringBuffer()
    /**
     * Empty until a customer comes back from SelectCustomer; fullPayment refuses to run while it
     * is blank.
     */
    var clientId: String? = ""

    override fun setLayoutResourceID() = R.layout.activity_buy_house_play

    override fun init() {
        titleText = getString(R.string.str_build_plan)

        // The launching intent must carry a "model" extra; the nullable cast lets it be missing,
        // but the !! on the next line then throws.
        model = intent.getSerializableExtra("model") as RoomDetailBean.RoomInfoBean?
        tv_house_addr.text = model!!.fullName
        tv_house_price.text = "${model!!.buidPrice}${getString(R.string.str_yuan)}/m²"
        tv_house_money.text = "${model!!.standardTotalPrice}${getString(R.string.str_yuan)}"

        tv_house_way.setOnClickListener(this)
        ll_house_left.setOnClickListener(this)
        ll_house_right.setOnClickListener(this)
        ll_house_first.setOnClickListener(this)         //首付比例最少百分之10
        rl_house_rate.setOnClickListener(this)
        tv_house_years.setOnClickListener(this)
        tv_house_way_one.setOnClickListener(this)
        tv_house_way_two.setOnClickListener(this)
        bn_buy_house.setOnClickListener(this)
        et_house_customer.setOnClickListener(this)
        tvDiscountPlan.setOnClickListener(this)

        //利率输入框控制
        et_house_interest_rate.filters = arrayOf<InputFilter>(MoneyValueFilter())
        // setText calls elsewhere also fire this watcher, so business must already name the right
        // loan before any setText, or the text is stored into the other rate.
        et_house_interest_rate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (business) {             //商业贷款
                    sRate = try {
                        // Trims surrounding whitespace and removes any "null" text, so an empty
                        // field stores an empty string, which the buy checks treat as a missing
                        // rate.
                        s.toString().trim { it <= ' ' }.replace("null", "")
                    } catch (e: Exception) {
                        ""
                    }
                } else {                    //公积金
                    gRate = try {
                        s.toString().trim { it <= ' ' }.replace("null", "")
                    } catch (e: Exception) {
                        ""
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        //bottomSheet
        behavior = BottomSheetBehavior.from<View>(bottom_sheet)
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                }
            }
        })

        //初始化参数  添加优惠方案
        getDiscountPlanByRoomId()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Offers full payment, loan and cancel; the sheet listener acts on indexes 0 and 1,
            // and the cancel row only hides the sheet.
            R.id.tv_house_way -> {
                bSheetType = 0
                val list = arrayListOf<String>()
                list.add(getString(R.string.str_quankuan))
                list.add(getString(R.string.str_anjie))
                list.add(getString(R.string.str_cancel))
                showBottomSheet(list)
            }
            R.id.ll_house_left -> {         //商业利率
                business = true
                loanType = 1
                tv_house_rate_name.text = getString(R.string.str_shangyelilv)
                tv_house_left.setChecked(true)
                tv_house_right.setChecked(false)
                // Restores the stored commercial rate; because business is already true, the
                // watcher writes the same text back into sRate.
                et_house_interest_rate.setText(sRate)
                // The commercial rate is typed in by the user, so the field becomes editable here,
                // unlike on the fund tab.
                et_house_interest_rate.isFocusable = true
                et_house_interest_rate.isFocusableInTouchMode = true
            }
            R.id.ll_house_right -> {        //公积金利率
                business = false
                loanType = 2
                tv_house_rate_name.text = getString(R.string.str_gjj_rate)
                tv_house_left.setChecked(false)
                tv_house_right.setChecked(true)

                //公积金 贷款少于5年的显示下限利率 超过5年的显示上限利率
                if (CommonUtil.getLong(tv_house_years.text.toString(), 0) < 5) {
                    // data comes from the last businessPage response and is read here without a
                    // null check.
                    gRate = data!!.fundRateDown
                } else {
                    gRate = data!!.fundRateUp
                }

                // business is already false, so the watcher also stores this text in gRate.
                et_house_interest_rate.setText(gRate)

                // The fund rate is taken from the server, so the field is locked against editing.
                et_house_interest_rate.isFocusable = false
                et_house_interest_rate.isFocusableInTouchMode = false
            }
            R.id.ll_house_first -> {             //百分比
                // Null until businessPage has succeeded once, so the tap has no effect before
                // that.
                paymentOption?.show()
            }
            R.id.tv_house_years -> {      //贷款年限
                yearOption?.show()
            }
            R.id.tv_house_way_one -> {    //等额本息
                // Only acts on a real change; repaymentMethod is later sent as "type" with both
                // loan kinds.
                if (repaymentMethod != 0) {
                    repaymentMethod = 0
                    tv_house_way_one.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.xz, 0, 0, 0)
                    tv_house_way_two.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wxz, 0, 0, 0)
                }
            }
            R.id.tv_house_way_two -> {    //等额本金
                if (repaymentMethod != 1) {
                    repaymentMethod = 1
                    tv_house_way_one.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wxz, 0, 0, 0)
                    tv_house_way_two.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.xz, 0, 0, 0)
                }
            }
            R.id.bn_buy_house -> {  //开始算房呀
                // Every loan type needs a customer; the remaining checks below depend on loanType.
                if (TextUtils.isEmpty(et_house_customer.text.toString())) {
                    showToast(getString(R.string.str_toast_select_customer))
                    return
                }
                val param = HttpParams()
                // While loanType is still -1 no branch matches, and only the shared fields after
                // this block are sent.
                when (loanType) {
                    0 -> {          //全款
                        // total is whatever the last fullPayment response set.
                        param.put("totalAmountOfDiscount", total)
                    }
                    1 -> {
                        // A commercial loan needs a rate and a term; downPayment and loanAmount
                        // come from the last businessPage result.
                        if (TextUtils.isEmpty(sRate)) {
                            showToast(getString(R.string.str_toast_interest_rate))
                            return
                        }
                        val time = tv_house_years.text.toString()
                        if (TextUtils.isEmpty(time)) {
                            showToast(getString(R.string.str_switch_loan_time))
                            return
                        }
                        param.put("downPayment", downPayment)
                        param.put("downRate", downRate)
                        param.put("loanAmount", loanAmount)
                        param.put("rate", sRate)
                        param.put("year", time)
                        param.put("type", repaymentMethod)
                    }
                    2 -> {
                        // Same checks and fields as the commercial case, but with the fund rate.
                        if (TextUtils.isEmpty(gRate)) {
                            showToast(getString(R.string.str_toast_interest_rate))
                            return
                        }
                        val time = tv_house_years.text.toString()
                        if (TextUtils.isEmpty(time)) {
                            showToast(getString(R.string.str_switch_loan_time))
                            return
                        }
                        param.put("rate", gRate)
                        param.put("downPayment", downPayment)
                        param.put("loanAmount", loanAmount)
                        param.put("downRate", downRate)
                        param.put("year", time)
                        param.put("type", repaymentMethod)
                    }
                }
                // Sent for every loan type; disId may be empty when no plan is ticked.
                param.put("clientId", clientId)
                param.put("id", model!!.id)
                param.put("loanType", loanType)
                param.put("discountsIds", disId)                //选中的优惠方案
                beginCount(param)
            }
            R.id.et_house_customer -> {     //客户
                // The request code 1212 is matched in onActivityResult.
                startActivityForResult(Intent(this, SelectCustomer::class.java), 1212)
            }
            R.id.tvDiscountPlan -> {        //优惠方案
                // The same bean objects are passed again, so ticks made in an earlier opening are
                // still shown.
                bSheetType = 1
                showBottomSheet(bsrData)
            }
        }
    }

    /**
     * Shows a list in the shared bottom sheet. The adapter and its click listener are created only
     * on the first call; later calls just replace the data, and the listener uses bSheetType to
     * decide what a tap means.
     */
    private fun showBottomSheet(list: List<Any>) {
        if (bsrAdapter == null) {
            bottom_sheet_rcv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            bsrAdapter = BottomSheetSimpleListAdapter()
            bottom_sheet_rcv.adapter = bsrAdapter
            bsrAdapter?.setOnItemClickListener { adapter, view, position ->
                val item = bsrAdapter!!.data[position]
                when(bSheetType) {
                    0 -> {
                        when (position) {
                            0 -> {
                                // Index 0 is full payment: the loan section is hidden and
                                // fullPayment refreshes the total.
                                tv_house_way.text = item.toString()
                                loanType = 0
                                ll_house_mortgage.visibility = View.GONE
                                fullPayment()
                            }
                            // Index 1 starts as a commercial loan (loanType 1), which makes
                            // fullPayment go on to businessPage; the rate tabs can then switch
                            // between 1 and 2.
                            1 -> {
                                tv_house_way.text = item.toString()
                                loanType = 1
                                fullPayment()
                            }
                        }
                        // Runs for every row of the way list, including the cancel row.
                        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                    1 -> {
                        //点击优惠方案时切换其选中状态
                        if (bsrData[position] is DiscountPlanBean.ListBean) {
                            val bean = bsrData[position] as DiscountPlanBean.ListBean
                            bean.isSelect = !bean.isSelect
                            bsrAdapter!!.notifyItemChanged(position)
                        } else {
                            //多选优惠方案
                            disNameBuffer.setLength(0)
                            disIdBuffer.setLength(0)
                            // With plans A (id 3) ticked, B unticked and C (id 7) ticked, the loop
                            // builds names "A,C" and ids "3,7".
                            for (item in bsrData) {
                                if (item is DiscountPlanBean.ListBean && item.isSelect) {  //有被选中的才添加数据
                                    //多个方案之间用逗号分隔
                                    if (disNameBuffer.length > 0) {
                                        disNameBuffer.append(",")
                                        disIdBuffer.append(",")
                                    }

                                    disNameBuffer.append(item.name)
                                    disIdBuffer.append(item.id)
                                }
                            }
                            tvDiscountPlan.text = disNameBuffer.toString()
                            disId = disIdBuffer.toString()
                            fullPayment()   //更新全款
                            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                    }
                }
            }
        }
        bsrAdapter?.setNewData(list)
        // Opens the sheet fully on each call, whatever state it was left in.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, such as a cancelled pick, is ignored; resultCode is not checked.
        data ?: return

        if (requestCode == 1212) {
            // A missing id turns into the text "null" here and is cleared to an empty string
            // below, so fullPayment then asks for a customer again.
            val id = data.getStringExtra("id").toString()
            val name = data.getStringExtra("name")
            et_house_customer.text = name
            clientId = id.replace("null", "")
            // Recomputes the total for the newly chosen customer.
            fullPayment()
        }
    }

    //初始化首付比例选项卡
    private fun initPaymentOptions() {
        // Ratios 10 to 90, so a picker index maps to index + 10; for example, index 20 gives "30".
        val ratios = ArrayList<String>()
        for (i in 10..90) {
            ratios.add(i.toString())
        }
        paymentOption = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            et_house_bili.text = "${getString(R.string.str_frist_pay)}(${ratios[options1]}%)"
            downRate = ratios[options1]
            // Recomputes the loan with the new ratio, and that success also rebuilds this picker.
            businessPage()      //更新信息~
        })
                .setSubmitText(getString(R.string.str_sure))
                .setCancelText(getString(R.string.str_cancel))
                .setSubmitColor(ContextCompat.getColor(this, R.color.black333))
                .setCancelColor(ContextCompat.getColor(this, R.color.black333))
                .setTitleColor(ContextCompat.getColor(this, R.color.black333))
                .setTitleText(getString(R.string.str_switch_first_pay_ratio))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build()

        paymentOption!!.setPicker(ratios)
    }

    //初始化年份选项卡
    private fun initYearOptions() {
        // Terms 1 to 30 years, so a picker index maps to index + 1.
        val years = ArrayList<String>()
        for (i in 1..30) {
            years.add(i.toString())
        }

        yearOption = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            tv_house_years.text = years[options1]

            //公积金的上下限判断
            if (!business) {
                // An index above 3 means 5 years or more (index 4 is "5"), which matches the
                // 5-year split used by the fund tab.
                if (options1 > 3) {
                    // business is false in this branch, so the watcher stores this text in gRate.
                    et_house_interest_rate.setText(data!!.fundRateUp)
                } else {
                    et_house_interest_rate.setText(data!!.fundRateDown)
                }
            }
        })
                .setSubmitText(getString(R.string.str_sure))
                .setCancelText(getString(R.string.str_cancel))
                .setSubmitColor(ContextCompat.getColor(this, R.color.black333))
                .setCancelColor(ContextCompat.getColor(this, R.color.black333))
                .setTitleColor(ContextCompat.getColor(this, R.color.black333))
                .setTitleText(getString(R.string.str_switch_loan_time))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build()

        yearOption!!.setPicker(years)
    }

    //优惠方案列表
    private fun getDiscountPlanByRoomId() {
        // Called once from init and not repeated on later screen changes.
        OkGoRequest.get(mInstance)
                .url(Constants.getDiscountPlanByRoomId)
                .params("roomId", model!!.id)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(result: String?) {
                        val json = JSONObject(result)
                        // The code is compared as the string "0".
                        if (json.getString("code") == "0") {
                            val listData = Gson().fromJson(result, DiscountPlanBean::class.java)
                            bsrData.clear()
                            if (listData.list != null && listData.list.isNotEmpty()) {
                                bsrData.addAll(listData.list)
                                bsrData.add(getString(R.string.str_sure))              //添加到末尾～
                                llDiscountPlan.visibility = View.VISIBLE
                            } else {
                                // With no plans the discount row stays hidden, so disId is never
                                // filled and stays empty.
                                llDiscountPlan.visibility = View.GONE
                            }
                        } else {
                            showToast(json.getString("msg"))
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                    }
                })
    }

    //全款
    private fun fullPayment() {
        //客户检验
        if (clientId.isNullOrBlank()) {
            // Every caller of this method (way choice, discount confirm and customer result) stops
            // here until a customer is chosen.
            showToast(getString(R.string.str_toast_select_customer))
            return
        }

        // Each callback closes the loading dialog first, before any early return.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.fullPayment)
                .params("roomId", model!!.id)
                .params("clientId", clientId)
                .params("discountIds", disId, true)
                .doGet(object : HttpStringCallBack() {

                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        json ?: return
                        val baseBean: BaseBean
                        try {
                            baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {     //请求成功
                                val fullBean = Gson().fromJson(json, BuyHouseFullBean::class.java)
                                // Without a discount the standard price becomes the total and the
                                // discount rows are not shown.
                                if (disId.isNullOrBlank()) {
                                    total = model!!.standardTotalPrice
                                } else {
                                    ll_house_full.visibility = View.VISIBLE
                                    tv_house_discounts.text = "${fullBean.data.discountAmount}${getString(R.string.str_yuan)}"
                                    tv_house_total.text = "${fullBean.data.actualAmount}${getString(R.string.str_yuan)}"
                                    total = fullBean.data.actualAmount
                                }

                                // Full payment stops at the total, but a mortgage (commercial or
                                // provident fund) also needs the loan breakdown based on that total.
                                if (loanType == 1 || loanType == 2) {        //如果是办理的纯商贷的话～ 直接展示还款方式
                                    businessPage()
                                }

                            } else if (TextUtils.equals("401", baseBean.code)) {
                                // Code "401" shows the session dialog and clears the stored user
                                // info, the same handling used by the other requests here.
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                //清除用户信息
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                showToast(baseBean.msg)
                            }
                        } catch (e: Exception) {
                            // Parse errors are only printed; the screen keeps its previous values
                            // and total is left unchanged.
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * Fetches the loan breakdown for the current total and downRate. On success it stores data,
     * downPayment and loanAmount for the buy request and rebuilds both pickers.
     */
    private fun businessPage() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.businessPage)
                .params("totalAmountOfDiscount", total)
                .params("downRate", downRate)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        json ?: return
                        val baseBean: BaseBean
                        try {
                            baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {     //请求成功
                                ll_house_mortgage.visibility = View.VISIBLE
                                // Replaces data as a whole, so the fund rates always match the
                                // latest breakdown.
                                data = Gson().fromJson(json, BuyHouseMortgageBean::class.java).data
                                downPayment = data!!.downPayment
                                loanAmount = data!!.loanAmount
                                et_house_first.setText(downPayment)
                                tv_house_loans.text = data!!.loanAmount
                                // Each success resets the term to 30 years and rebuilds both
                                // pickers, so an earlier year choice is replaced by the default;
                                // a provident fund loan takes the upper rate that 30 years fall under.
                                tv_house_years.text = "30"
                                if (!business) et_house_interest_rate.setText(data!!.fundRateUp)
                                initPaymentOptions()
                                try {
                                    initYearOptions()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else if (TextUtils.equals("401", baseBean.code)) {
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                //清除用户信息
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                showToast(baseBean.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    //开始计算置业方案
    private fun beginCount(param: HttpParams) {
        // Sends the collected params; on success it opens PropertyPlanActivity with the returned
        // plan and customer ids.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.beginCount)
                .params(param)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        json ?: return
                        val baseBean: BaseBean
                        try {
                            baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {     //请求成功
                                val planBean = Gson().fromJson(json, PropertyPlanBean::class.java)
                                val intent = Intent(mInstance, PropertyPlanActivity::class.java)
                                // roomId, projectId and location are read from this screen's own
                                // launching intent, not from model.
                                intent.putExtra("roomId", getIntent().getStringExtra("roomId"))
                                intent.putExtra("projectId", getIntent().getStringExtra("projectId"))
                                intent.putExtra("id", planBean.data.id)
                                intent.putExtra("customerId", planBean.data.customerId)
                                intent.putExtra("description", model!!.fullName)
                                val location = getIntent().getStringExtra("location")        //定位地址
                                // Without a comma both coordinates are sent empty; for
                                // "120.1,30.2" the other branch sends longitude "120.1" and
                                // latitude "30.2".
                                if (location == null || !location.contains(",")){
                                    intent.putExtra("longitude", "")
                                    intent.putExtra("latitude", "")
                                }else{
                                    // dropLastWhile drops a trailing empty part, so a value such
                                    // as "120.1," leaves a single element and sends an empty
                                    // latitude.
                                    val ss = location.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    intent.putExtra("longitude", ss[0])
                                    intent.putExtra("latitude", ss.getOrElse(1) { "" })
                                }
                                startActivity(intent)
                            } else if (TextUtils.equals("401", baseBean.code)) {
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                //清除用户信息
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                showToast(baseBean.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    override fun refresh() {
    }
}
