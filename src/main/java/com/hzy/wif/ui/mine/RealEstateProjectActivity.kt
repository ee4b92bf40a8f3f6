/*
 * Collects a house purchase plan (area, unit price, down-payment ratio, loan type, term, interest
 * rate and repayment method) and has the server work out the figures. The area and unit-price
 * watchers work out totalPrice on the device. Once a ratio has been picked, each total change, and
 * each new ratio, calls businessPage, which fetches downPayment and loanAmount. The submit button
 * reads these shared fields and the form, then calls beginCount, which opens
 * MortgageCalculatorActivity when the server answers code "0". Both requests handle "401" by
 * showing a dialog and resetting the stored user info.
 */
package com.hzy.wif.ui.mine

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.house.BuyHouseMortgageBean
import com.hzy.wif.bean.house.PropertyPlanBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.house.MortgageCalculatorActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.MoneyValueFilter
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_real_estate_project.*

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Calendar

/**
 * All clicks come through the single onClick below, which dispatches on the view id.
 */
class RealEstateProjectActivity : BaseActivity(), View.OnClickListener{
    /**
     * Nullable until initTimePicker runs in init; onClick opens it with a safe call.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Built by initPaymentOptions with the ratio entries "1" to "90".
     */
    var paymentOption: OptionsPickerView<String>? = null
    /**
     * Built by initYearOptions with the term entries "1" to "49".
     */
    var yearOption: OptionsPickerView<String>? = null
    /**
     * True sends loanType "1" on submit and false sends "2"; it only changes through the two
     * loan-type rows in onClick.
     */
    var business = true
    val format = DecimalFormat("######0.00")
    //房屋总价
    var totalPrice = ""
    //首付比例
    var downRate = ""
    //首付金额
    var downPayment: String? = ""
    //贷款金额
    var loanAmount: String? = ""
    //面积
    var area = BigDecimal.ZERO
    //单价
    var price = 0
    //还款方式
    var repaymentMethod = 0

    /**
     * The synthetic view properties used below all come from this layout.
     */
    override fun setLayoutResourceID(): Int {
        return R.layout.activity_real_estate_project
    }

    /**
     * Both watchers and all click listeners are set up here, so the pickers they open must be
     * built in this same call.
     */
    override fun init() {
        setTitleText(getString(R.string.str_build_plan))
        initTimePicker()
        // The unit-price field gets no filter here; its watcher parses it as a whole Int instead.
        et_rep_area.filters = arrayOf<InputFilter>(MoneyValueFilter())
        et_rep_interest_rate.filters = arrayOf<InputFilter>(MoneyValueFilter())
        tv_rep_time.setOnClickListener(this)
        // Only onTextChanged does work, so the total follows each keystroke.
        et_rep_area.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {
            }

            override fun beforeTextChanged(et: CharSequence?, p1: Int, count: Int, p3: Int) {
            }

            override fun onTextChanged(et: CharSequence?, p1: Int, p2: Int, count: Int) {
                try {
                    // The area may carry the two decimals the money filter lets through; text
                    // that does not parse (a lone ".") throws here and is swallowed, leaving area,
                    // totalPrice and the total field at their previous values.
                    area = if(et.isNullOrBlank()) BigDecimal.ZERO else BigDecimal(et.toString())
                    // The total is "0" until both area and unit price are positive; for example
                    // area 90 and unit price 12000 give "1080000", area 90.5 gives "1086000".
                    totalPrice = if(area > BigDecimal.ZERO && price > 0) (area * price.toBigDecimal()).stripTrailingZeros().toPlainString() else "0"
                    et_rep_total.text = totalPrice
                    // A picked ratio is looked up again for the new total.
                    if(downRate.isNotEmpty()) businessPage()
                } catch (e: Exception) {
                }
            }
        })
        // Mirrors the area watcher, so the total updates whichever of the two fields is edited
        // last.
        et_rep_max.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {
            }

            override fun beforeTextChanged(et: CharSequence?, p1: Int, count: Int, p3: Int) {
            }

            override fun onTextChanged(et: CharSequence?, p1: Int, p2: Int, count: Int) {
                try {
                    // A unit price with a decimal part, such as "12000.5", or one beyond Int range
                    // throws NumberFormatException. The catch swallows it and price keeps its last
                    // value.
                    price = if(et.isNullOrBlank()) 0 else et.toString().toInt()
                    // Uses the area last parsed by the other watcher; with area 0 or price 0 the
                    // total becomes "0".
                    totalPrice = if(area > BigDecimal.ZERO && price > 0) (area * price.toBigDecimal()).stripTrailingZeros().toPlainString() else "0"
                    et_rep_total.text = totalPrice
                    if(downRate.isNotEmpty()) businessPage()
                } catch (e: Exception) {
                }
            }
        })
        // Both option pickers are built once here and reused on every open.
        initPaymentOptions()
        initYearOptions()
        ll_rep_left.setOnClickListener(this)
        ll_rep_right.setOnClickListener(this)
        ll_rep_first.setOnClickListener(this)
        tv_rep_years.setOnClickListener(this)
        tv_rep_way_one.setOnClickListener(this)
        tv_rep_way_two.setOnClickListener(this)
        bn_real_estate_project.setOnClickListener(this)
    }

    /**
     * The wheels start on today's date, and today is also the earliest date that can be picked.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH))
        val endDate = Calendar.getInstance()
        endDate.set(2085, 12, 31)
        // The picked date is written as yyyy-MM-dd text into tv_rep_time.
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            tv_rep_time.text = CommonUtil.getTime(date, "yyyy-MM-dd")
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.blue_theme))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.blue_theme))//取消按钮文字颜色
                .setDate(selectedDate)
                .setTitleBgColor(Color.WHITE) //标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setRangDate(startDate, endDate)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.hour), getString(R.string.minute), getString(R.string.second))
                .isDialog(false)//是否显示为对话框样式
                .addOnCancelClickListener(View.OnClickListener { })
                .build()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_rep_time -> pvTime?.show()
            // Switches the loan type and its rate label and checks only the right-hand box; it
            // does not fetch the down payment again.
            R.id.ll_rep_right -> {
                business = false
                et_rep_rate.text = getString(R.string.str_gjj_rate)
                tv_rep_left.isChecked = false
                tv_rep_right.isChecked = true
            }
            // The reverse of the case above, which puts business back to its default.
            R.id.ll_rep_left -> {
                business = true
                et_rep_rate.text = getString(R.string.str_lan_rate)
                tv_rep_left.isChecked = true
                tv_rep_right.isChecked = false
            }
            R.id.ll_rep_first -> {
                paymentOption?.show()
            }
            R.id.tv_rep_years -> {
                yearOption?.show()
            }
            // Acts only when the method changes, moving the selected icon. repaymentMethod is sent
            // as "type" on submit (0 for this way, 1 for the other).
            R.id.tv_rep_way_one -> {
                if(repaymentMethod != 0) {
                    repaymentMethod = 0
                    tv_rep_way_one.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.xz, 0, 0, 0)
                    tv_rep_way_two.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wxz, 0, 0, 0)
                }
            }
            R.id.tv_rep_way_two -> {
                if(repaymentMethod != 1) {
                    repaymentMethod = 1
                    tv_rep_way_one.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wxz, 0, 0, 0)
                    tv_rep_way_two.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.xz, 0, 0, 0)
                }
            }
            // Checks run in order: the down-payment field, then the interest rate, then the loan
            // term. The first empty one shows its toast and returns without a request.
            R.id.bn_real_estate_project -> {
                val firstPay = et_rep_first.text.toString()
                // et_rep_first is only filled when businessPage succeeds, so this check in effect
                // needs a picked ratio and a successful lookup.
                if(TextUtils.isEmpty(firstPay)) {
                    showToast(getString(R.string.str_toast_frist_pay_ratio))
                    return
                }
                val interestRate = et_rep_interest_rate.text.toString()
                if(TextUtils.isEmpty(interestRate)) {
                    showToast(getString(R.string.str_toast_interest_rate))
                    return
                }
                val param = HttpParams()
                // Adding loanType before the term check does no harm, because param is dropped if
                // that check returns.
                if(business)
                    param.put("loanType", "1")
                else
                    param.put("loanType", "2")
                val years = tv_rep_years.text.toString()
                if(TextUtils.isEmpty(years)) {
                    showToast(getString(R.string.str_toast_daikuan_years))
                    return
                }
                // These two values come from the last successful businessPage answer, not from the
                // form.
                param.put("downPayment", downPayment)
                param.put("loanAmount", loanAmount)
                param.put("rate", interestRate)
                param.put("year", years)
                // The unit price is sent as raw text. The area is never sent on its own; only the
                // total that includes it is.
                param.put("unitPrice", et_rep_max.text.toString())
                param.put("downRate", downRate)
                // May be "0" when area or price is not positive, or the last valid total if later
                // input did not parse.
                param.put("totalAmountOfDiscount", totalPrice)
                param.put("type", repaymentMethod)
                beginCount(param)
            }
        }
    }


    /**
     * Entry index i holds ratio i+1. For example, picking index 29 shows the label followed by "
     * 30%", sets downRate to "30" and calls businessPage.
     */
    private fun initPaymentOptions() {
        val paymentArr = arrayListOf<String>()
        for(i in 1..90) {
            paymentArr.add("$i")
        }
        paymentOption = OptionsPickerBuilder(this, OnOptionsSelectListener { option1: Int, option2: Int, _: Int, v: View? ->
            val payment = paymentArr[option1]
            et_rep_bili.text = getString(R.string.str_frist_pay) + " " + payment + "%"
            downRate = paymentArr[option1]
            // Sends the current totalPrice, which is "" until the area or price has been edited.
            businessPage()
        }).setSubmitText(getString(R.string.str_sure))//确定按钮文字
                .setCancelText(getString(R.string.str_cancel))//取消按钮文字
                .setSubmitColor(ContextCompat.getColor(this, R.color.black333))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.black333))//取消按钮文字颜色
                .setTitleColor(ContextCompat.getColor(this, R.color.black333))
                .setTitleText(getString(R.string.str_switch_first_pay_ratio))
                .setTitleBgColor(Color.WHITE) //标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build()
        // The picker only shows entries after this call, so it must follow build.
        paymentOption!!.setPicker(paymentArr)
    }

    /**
     * Index i holds term i+1; the chosen text goes straight into tv_rep_years, which submit reads
     * and sends as "year".
     */
    private fun initYearOptions() {
        val yearArr = arrayListOf<String>()
        for(i in 1..49) {
            yearArr.add("$i")
        }
        yearOption = OptionsPickerBuilder(this, OnOptionsSelectListener { option1: Int, option2: Int, _: Int, v: View? ->
            tv_rep_years.text = yearArr[option1]
        }).setSubmitText(getString(R.string.str_sure))//确定按钮文字
                .setCancelText(getString(R.string.str_cancel))//取消按钮文字
                .setSubmitColor(ContextCompat.getColor(this, R.color.black333))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.black333))//取消按钮文字颜色
                .setTitleColor(ContextCompat.getColor(this, R.color.black333))
                .setTitleText(getString(R.string.str_switch_loan_time))
                .setTitleBgColor(Color.WHITE) //标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build()
        yearOption!!.setPicker(yearArr)
    }

    override fun refresh() {
    }

    /**
     * 首付比例变化接口
     */
    private fun businessPage() {
        // The loading dialog is closed in both callbacks. A reply is parsed twice, first as
        // BaseBean for the code and then as BuyHouseMortgageBean for the data. A missing data
        // block throws at the !!, is caught and printed, and leaves the fields and views
        // unchanged.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.businessPage).params("totalAmountOfDiscount", totalPrice)
                .params("downRate", downRate).doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if(json != null) {
                            try {
                                val jsonObj = Gson().fromJson<BaseBean>(json, BaseBean::class.java)
                                if(TextUtils.equals("0", jsonObj.code)) {
                                    val data = Gson().fromJson<BuyHouseMortgageBean>(json, BuyHouseMortgageBean::class.java)
                                    // Stored before being shown so that a later submit sends
                                    // exactly these figures.
                                    downPayment = data.data!!.downPayment
                                    loanAmount = data.data!!.loanAmount
                                    et_rep_first.text = downPayment
                                    tv_rep_loans.text = data.data!!.loanAmount
                                } else if(TextUtils.equals("401", jsonObj.code)) {
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(mInstance)
                                } else {
                                    // Any other code shows the server's msg.
                                    showToast(jsonObj.msg)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // A transport failure shows a generic toast; downPayment and loanAmount keep
                    // their earlier values.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * 计算购房方案
     */
    private fun beginCount(param: HttpParams) {
        // Sends the params built in onClick and follows the same code handling as businessPage.
        // Only code "0" leaves this screen.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.beginCount).params(param).doGet(
                object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if(json != null) {
                            try {
                                val jsonObj = Gson().fromJson<BaseBean>(json, BaseBean::class.java)
                                if(TextUtils.equals("0", jsonObj.code)) {
                                    val intent = Intent(mInstance, MortgageCalculatorActivity::class.java)
                                    val data = Gson().fromJson<PropertyPlanBean>(json, PropertyPlanBean::class.java)
                                    // The locally picked ratio is written into the parsed plan
                                    // before it is passed on as the "data" extra.
                                    data.data.downRate = downRate
                                    intent.putExtra("data", data.data)
                                    startActivity(intent)
                                } else if(TextUtils.equals("401", jsonObj.code)) {
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(mInstance)
                                } else {
                                    showToast(jsonObj.msg)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // On failure no screen is opened and the form stays as it was, so the user can
                    // submit again.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

}
