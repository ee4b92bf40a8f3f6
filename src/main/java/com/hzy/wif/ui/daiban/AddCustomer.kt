/*
 * Drives a form screen that either creates a customer record or completes an existing one, then
 * submits it in a single request. With an id extra it first loads the stored record into bean,
 * from one of two endpoints chosen by the from extra, and only then fetches the dictionary and the
 * source tree; with no id it fetches those two right away. The dictionary response feeds setData,
 * which pre-marks options from bean, builds one option list per RecyclerView and only then wires
 * the buttons, so submitting works only after the dictionary has loaded. Single-choice lists write
 * their pick into bean when tapped, while multi-choice lists keep their state in each item's
 * isSelect, and registerClient reads that state back and joins the selected codes with commas. The
 * source picker and the date picker are built separately and write sourceTreeId and
 * tv_cus_save_time.
 */
package com.hzy.wif.ui.daiban

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.SelectStringAdapter
import com.hzy.wif.adapter.customer.AddCustomerStringAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.DictInfoBean
import com.hzy.wif.bean.SourceTreeBean
import com.hzy.wif.bean.daiban.AddCustomBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.main.MainActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_add_customer.*

import me.jessyan.autosize.utils.LogUtils

import org.greenrobot.eventbus.EventBus

/**
 * BaseActivity calls setLayoutResourceID, init and refresh on this screen. The class is also the
 * click handler for the sex buttons, the source row and the submit button, but it is registered
 * for them only in setData.
 */
class AddCustomer : BaseActivity(), View.OnClickListener {

    /**
     * Working copy of the customer that registerClient sends. It is filled from the server when
     * editing; otherwise setData, onClick or the intention list creates it empty, whichever runs
     * first. Each of those checks for null first, so a loaded record is not replaced.
     */
    var bean: AddCustomBean? = null
    /**
     * Dictionary response. setData dereferences it with !!, so setData must run only after
     * dictInfo has stored it.
     */
    var dtbean: DictInfoBean? = null
    /**
     * Submitted sex value: "0" for the sexMan button and "1" for sexWoMan. It defaults to "0", so
     * a form where neither button was tapped submits "0".
     */
    var sex: String? = "0"
    /**
     * Two-level source picker. It stays null until getSourceTree_2 succeeds and initLaiYuanPicker
     * builds it.
     */
    private var pvOptions: OptionsPickerView<String>? = null
    /**
     * Source tree from the server. Clicks on the source row are ignored while this is null.
     */
    var sourceTree: SourceTreeBean? = null
    /**
     * Date picker, built once in init and shown when the follow-up row is tapped.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Id of the source confirmed in the picker. It stays null until the user confirms a pick and
     * is sent as sourceId as it stands.
     */
    private var sourceTreeId: String? = null
    /**
     * Customer id from the intent. Null or blank means a new customer; any other value makes the
     * screen load the record first.
     */
    var id: String? = ""
    /**
     * Prefill text from the intent, which init routes to either the phone field or the name field.
     */
    var phoneOrName: String? = ""
    /**
     * Mode from the intent. The code checks for "callToLocal", "detail" and "CustomerQuery" and
     * treats any other value, including null, as the plain add flow.
     */
    var from: String? = ""

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_add_customer
    }

    /**
     * Repeats the load branch of init. A refresh therefore re-fetches the record when there is an
     * id, and otherwise only the dictionary and the source tree.
     */
    override fun refresh() {
        if (!id.isNullOrBlank()) {
            if (from == "callToLocal") getDataCall() else getData()
        } else {
            dictInfo()
            getSourceTree_2()
        }
    }

    /**
     * Order matters here: the date picker is built before the extras are read, and the title set
     * first is replaced when from is "detail".
     */
    override fun init() {
        setTitleText(getString(R.string.str_add_customer))
        initTimePicker()
        // getStringExtra returns null when the extra is missing, which replaces the "" defaults;
        // the later isNullOrBlank checks handle both cases.
        id = intent.getStringExtra("id")
        from = intent.getStringExtra("from")
        phoneOrName = intent.getStringExtra("phoneOrName")

        // Routes the prefill: exactly 11 characters that parse as a Long go to the phone field,
        // and anything else goes to the name field. For example, "12345678901" goes to phone,
        // while "12345abcdef" has 11 characters but fails toLong and reaches the name field
        // through the catch.
        if (!phoneOrName.isNullOrBlank()) {
            if (phoneOrName!!.length == 11) {//手机号

                try {
                    // Called only to test that the text is numeric. The result is discarded, and a
                    // thrown NumberFormatException drives the fallback below.
                    phoneOrName!!.toLong()
                    et_add_custom_phone.setText(phoneOrName)
                } catch (e: Exception) {
                    e.printStackTrace()
                    et_add_custom_name.setText(phoneOrName)
                }
            } else {
                et_add_custom_name.setText(phoneOrName)
            }
        }

        // Detail mode hides the follow-up date row, and onClick skips the follow-up check in the
        // same mode, so the two conditions must change together.
        if (from == "detail") {
            setTitleText(getString(R.string.str_improve_information))
            tv_remarkTip.setText(getString(R.string.str_remarks))
            followUpTimeLL.visibility = View.GONE
        }

        // Starts loading. On success getData or getDataCall chain into dictInfo and
        // getSourceTree_2, so the dictionary is applied only after the record is in bean.
        if (!id.isNullOrBlank()) {
            if (from == "callToLocal") getDataCall() else getData()
        } else {
            dictInfo()
            getSourceTree_2()
        }
        // pvTime is already non-null here because initTimePicker ran above.
        followUpTimeLL.setOnClickListener {
            pvTime?.show()
        }
    }

    /**
     * Handles the views registered in setData: the two sex buttons, the source row and the submit
     * button.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // The two sex branches swap drawables and text colours so that only the chosen button
            // is highlighted. getData and getDataCall repeat the same styling when they load a
            // record, so style changes must be made in all three places.
            R.id.sexMan -> {
                sex = "0"
                sexMan.background = ContextCompat.getDrawable(this, R.drawable.radius_2_4_blue)
                sexMan.setTextColor(ContextCompat.getColor(this, R.color.white))
                sexWoMan.background = ContextCompat.getDrawable(this, R.drawable.radius_2_4_white_stroke_gray999)
                sexWoMan.setTextColor(ContextCompat.getColor(this, R.color.black999))
            }
            R.id.sexWoMan -> {
                sex = "1"
                sexMan.background = ContextCompat.getDrawable(this, R.drawable.radius_2_4_white_stroke_gray999)
                sexMan.setTextColor(ContextCompat.getColor(this, R.color.black999))
                sexWoMan.background = ContextCompat.getDrawable(this, R.drawable.radius_2_4_blue)
                sexWoMan.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            // Opens the picker only once the source tree has loaded. pvOptions is built in the
            // same success callback, right after sourceTree is set.
            R.id.ll_customer_laiyuan -> {
                sourceTree?.let {
                    pvOptions?.show()
                }
            }
            // Validates in a fixed order and stops with a toast at the first failure: name, sex,
            // phone, then follow-up time unless from is "detail". Each value is written into bean
            // as it passes, so a failed check can leave earlier fields already updated.
            R.id.addCustomNextBt -> {
                val name = et_add_custom_name.text.toString().trim()
                if (TextUtils.isEmpty(name))
                    return showToast(getString(R.string.str_input_realname))

                // Covers a missing bean, although setData creates it before this button gets its
                // listener.
                if (bean == null) {
                    bean = AddCustomBean()
                    bean!!.data = AddCustomBean.DataBean()
                }
                bean!!.data.name  = name
                val idNumber = et_add_custom_id.text.toString().trim()
                bean!!.data.idNumber  = idNumber
                // sex starts at "0", and the code shown here only ever assigns "0" or "1".
                if (TextUtils.isEmpty(sex)) return showToast(getString(R.string.str_toast_check_sex))

                bean!!.data.sex = sex
                val phone = et_add_custom_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) return showToast(getString(R.string.str_toast_input_phone))

                bean!!.data.phone = phone
                // In detail mode followUpTime is not read from the screen, so whatever bean
                // already holds is sent, such as the value loaded from the server.
                if (from == "detail") {
                    LogUtils.d("")
                } else {
                    val followUpTime = tv_cus_save_time.text.toString().trim()
                    if (TextUtils.isEmpty(followUpTime)) return showToast(getString(R.string.str_toast_next_follow_time))

                    bean!!.data.followUpTime = followUpTime
                }

                // The remaining fields (option lists, remark, address and source) are read inside
                // registerClient, not here.
                registerClient()
            }
        }
    }

    /**
     * Loads an existing customer by id and fills the name, id number, phone and remark fields. The
     * response is parsed twice: first as BaseBean to read the code, then as AddCustomBean for the
     * data.
     */
    private fun getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.getRegisterClientById)
                .params("customerId", id)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val base = Gson().fromJson(json, BaseBean::class.java)
                            // Code "0" fills the form. "401" shows the login-overtime dialog and
                            // clears the stored user info. Any other code shows base.msg through
                            // setLoadShow.
                            if (TextUtils.equals("0", base.code)) {
                                // Replaces any bean created earlier. setData later reads its
                                // intention, purpose and other stored text values to pre-mark the
                                // option lists.
                                bean = Gson().fromJson(json, AddCustomBean::class.java)
                                bean?.let {
                                    et_add_custom_name.setText(it.data.name)
                                    et_add_custom_id.setText(it.data.idNumber)
                                    et_add_custom_phone.setText(it.data.phone)
                                    et_save_custom_explain.setText(it.data.remark)
                                    // Any value other than "0" or the other literal accepted here,
                                    // including null, selects the sexWoMan button.
                                    if (it.data.sex == "0" || it.data.sex == "男") {
                                        sex = "0"
                                        sexMan.background = ContextCompat.getDrawable(this@AddCustomer, R.drawable.radius_2_4_blue)
                                        sexMan.setTextColor(ContextCompat.getColor(this@AddCustomer, R.color.white))
                                        sexWoMan.background = ContextCompat.getDrawable(this@AddCustomer, R.drawable.radius_2_4_white_stroke_gray999)
                                        sexWoMan.setTextColor(ContextCompat.getColor(this@AddCustomer, R.color.black999))
                                    } else {
                                        sex = "1"
                                        sexMan.background = ContextCompat.getDrawable(this@AddCustomer, R.drawable.radius_2_4_white_stroke_gray999)
                                        sexMan.setTextColor(ContextCompat.getColor(this@AddCustomer, R.color.black999))
                                        sexWoMan.background = ContextCompat.getDrawable(this@AddCustomer, R.drawable.radius_2_4_blue)
                                        sexWoMan.setTextColor(ContextCompat.getColor(this@AddCustomer, R.color.white))
                                    }
                                }
                                // Called only after bean is assigned, so setData sees the loaded
                                // record when the dictionary arrives.
                                dictInfo()
                                getSourceTree_2()
                            } else if (TextUtils.equals("401", base.code)) {
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                setLoadShow(base.msg, NO_DATA_REFRESH)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A transport failure replaces the page with the server-failure state through
                    // setLoadShow.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }
    /**
     * Same flow as getData, but against the call-record endpoint. It fills only name, phone and
     * sex; the id number and remark fields stay as typed or empty.
     */
    private fun getDataCall() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.getCustomerInfoCall)
                .params("customerId", id)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val base = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", base.code)) {
                                bean = Gson().fromJson(json, AddCustomBean::class.java)
                                bean?.let {
                                    // The name comes from callName here, not from name.
                                    et_add_custom_name.setText(it.data.callName)
                                    et_add_custom_phone.setText(it.data.phone)
                                    // Keeps bean.data.name equal to the shown name; onClick later
                                    // overwrites it with the name field's text before submitting.
                                    bean!!.data.name = bean!!.data.callName
                                    if (it.data.sex == "0" || it.data.sex == "男") {
                                        sex = "0"
                                        sexMan.background = ContextCompat.getDrawable(this@AddCustomer, R.drawable.radius_2_4_blue)
                                        sexMan.setTextColor(ContextCompat.getColor(this@AddCustomer, R.color.white))
                                        sexWoMan.background = ContextCompat.getDrawable(this@AddCustomer, R.drawable.radius_2_4_white_stroke_gray999)
                                        sexWoMan.setTextColor(ContextCompat.getColor(this@AddCustomer, R.color.black999))
                                    } else {
                                        sex = "1"
                                        sexMan.background = ContextCompat.getDrawable(this@AddCustomer, R.drawable.radius_2_4_white_stroke_gray999)
                                        sexMan.setTextColor(ContextCompat.getColor(this@AddCustomer, R.color.black999))
                                        sexWoMan.background = ContextCompat.getDrawable(this@AddCustomer, R.drawable.radius_2_4_blue)
                                        sexWoMan.setTextColor(ContextCompat.getColor(this@AddCustomer, R.color.white))
                                    }
                                }
                                // Same ordering as in getData: the record is in bean before the
                                // dictionary is applied.
                                dictInfo()
                                getSourceTree_2()
                            } else if (TextUtils.equals("401", base.code)) {
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                setLoadShow(base.msg, NO_DATA_REFRESH)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }
    /**
     * Fetches every option list in one response and hands them to setData. A non-"0" code only
     * shows a toast, and setData never runs, so the form's click listeners are never attached.
     */
    private fun dictInfo() {//字典接口

        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.dictInfo)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val base = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", base.code)) {
                                // Stored before setData runs, because setData reads dtbean with
                                // !!.
                                dtbean = Gson().fromJson(json, DictInfoBean::class.java)
                                setData()
                            } else {
                                showToast(base.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A transport failure switches the page to the server-failure state, as the
                    // record loaders do.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * Loads the source tree for the project saved in the user info and builds the picker from it.
     */
    private fun getSourceTree_2() {//获取来源树形结构

        // Read from the saved user info; registerClient sends the same projectId.
        val projectId = UserInfoUtils.getUserInfo(mInstance, "projectId")
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.getSourceTree)
                .params("projectId", projectId)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val base = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", base.code)) {

                                // Assigned before initLaiYuanPicker runs, because that method
                                // reads sourceTree with !!.
                                sourceTree = Gson().fromJson(json, SourceTreeBean::class.java)
                                initLaiYuanPicker()
                            } else {
                                showToast(base.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * Applies the dictionary to the form. For each option group it first marks the items that
     * match bean's stored values, then builds that group's list, so the marks show on the first
     * draw. Because the click listeners are wired here, the buttons do nothing until the
     * dictionary has loaded.
     */
    private fun setData() {

        sexMan.setOnClickListener(this)
        sexWoMan.setOnClickListener(this)
        addCustomNextBt.setOnClickListener(this)
        ll_customer_laiyuan.setOnClickListener(this)

        // Ensures bean exists before the list listeners below write through bean?.data. Without
        // it, those writes would be skipped without any error.
        if (bean == null) {
            bean = AddCustomBean()
            bean!!.data = AddCustomBean.DataBean()
        }

        //意向等级
        if (!dtbean!!.intention.isNullOrEmpty()) {
            // Single choice: the first item whose name equals the stored intention is marked, and
            // the stored value is then swapped from that name to the item's id, which is what
            // registerClient sends. For example, a stored "B" that matches item {id "2", name "B"}
            // leaves intention as "2".
            loop@ for (intentionBean in dtbean!!.intention) {
                if (bean?.data?.intention == intentionBean.name) {
                    intentionBean.isSelect = true
                    bean?.data?.intention = intentionBean.id
                    break@loop
                }
            }
        }
        setintentionLevel(intentionLevelRcv, dtbean!!.intention)
        //意向类型
        if (!dtbean!!.houseType.isNullOrEmpty()) {
            // Multi-choice: the stored string is split on commas, and each item whose name is one
            // of the parts is marked. For example, "A,C" marks the items named A and C;
            // registerClient later sends their codes, not their names.
            val houseTypeStrings = bean?.data?.houseType?.split(",")
            for (houseType in dtbean!!.houseType) {
                try {
                    houseTypeStrings?.let {
                        // contains compares whole parts, so a part "A" does not mark an item named
                        // "AB".
                        if (it.contains(houseType.name)) houseType.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setinHouseType(intentionProductRcv, dtbean!!.houseType)
        //购房用途
        if (!dtbean!!.purpose.isNullOrEmpty()) {
            loop@ for (purposeBean in dtbean!!.purpose) {
                if (bean?.data?.purpose == purposeBean.name) {
                    purposeBean.isSelect = true
                    bean?.data?.purpose = purposeBean.id
                    break@loop
                }
            }
        }
        setProduct(houseUsefulRcv, dtbean!!.purpose)
        //客户家庭类型
        if (!dtbean!!.customerFamily.isNullOrEmpty()) {
            for (type in dtbean!!.customerFamily) {
                // Commas are removed before comparing, so a stored "X," still matches an item
                // named X. A tap in this list stores the name again, not an id.
                if (bean?.data?.familyStructure?.replace(",","") == type.name) {
                    type.isSelect = true
                }
            }
        }
        setFamily(customerFamilyRcv, dtbean!!.customerFamily)
        //客户职业
        if (!dtbean!!.customerProfession.isNullOrEmpty()) {
            for (type in dtbean!!.customerProfession) {
                if (bean?.data?.profession?.replace(",","") == type.name) {
                    type.isSelect = true
                }
            }
        }
        setProfession(customerProfessionRcv, dtbean!!.customerProfession)
        //地址
        if (!bean!!.data.address.isNullOrBlank()) {
            et_address.setText(bean!!.data.address)
        }
        // Each CustomAddressBean is rebuilt with only its code and name. The address list
        // therefore holds different objects from the work-area list below, although both come from
        // customAddress.
        setAddress(customAddressRcv, dtbean!!.customAddress.map { DictInfoBean.CustomAddressBean().apply { code = it.code; name = it.name } })
        //项目来源
        if (!bean!!.data.sourceName.isNullOrBlank()) {
            tvSourceTree.setText(bean!!.data.sourceName)
        }
        //意向价格
        if (!dtbean!!.intentionPrice.isNullOrEmpty()) {
            // Price, area, work area, concerns, qualifications, nature, age and yxHouseType all
            // use this split-and-contains marking, and registerClient sends their codes.
            val price = bean?.data?.price?.split(",")
            for (type in dtbean!!.intentionPrice) {
                try {
                    price?.let {
                        if (it.contains(type.name)) type.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setintentionPrice(intentionPriceRcv, dtbean!!.intentionPrice)

        //意向面积
        if (!dtbean!!.intentionArea.isNullOrEmpty()) {
            val area = bean?.data?.area?.split(",")
            for (type in dtbean!!.intentionArea) {
                try {
                    area?.let {
                        if (it.contains(type.name)) type.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setintentionArea(intentionAreaRcv, dtbean!!.intentionArea)
        //工作区域
        if (!dtbean!!.customAddress.isNullOrEmpty()) {
            // Work area marks the original customAddress items, which are the same objects whose
            // isSelect registerClient later reads from customWorkAddressRcv.
            val workArea = bean?.data?.workArea?.split(",")
            for (type in dtbean!!.customAddress) {
                try {
                    workArea?.let {
                        if (it.contains(type.name)) type.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setWorkArea(customWorkAddressRcv, dtbean!!.customAddress)
        //关注点
        if (!dtbean!!.customerConcerns.isNullOrEmpty()) {
            val concerns = bean?.data?.concerns?.split(",")
            for (type in dtbean!!.customerConcerns) {
                try {
                    concerns?.let {
                        if (it.contains(type.name)) type.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setConcerns(customerConcernsRcv, dtbean!!.customerConcerns)
        //资质条件
        if (!dtbean!!.customerQualifications.isNullOrEmpty()) {
            val qualifications = bean?.data?.qualifications?.split(",")
            for (type in dtbean!!.customerQualifications) {
                try {
                    qualifications?.let {
                        if (it.contains(type.name)) type.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setQualifications(customerQualificationsRcv, dtbean!!.customerQualifications)
        //客户性质
        if (!dtbean!!.customerNature.isNullOrEmpty()) {
            val nature = bean?.data?.nature?.split(",")
            for (type in dtbean!!.customerNature) {
                try {
                    nature?.let {
                        if (it.contains(type.name)) type.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setNature(customerNatureRcv, dtbean!!.customerNature)
        //客户年龄
        if (!dtbean!!.customerAge.isNullOrEmpty()) {
            val age = bean?.data?.age?.split(",")
            for (type in dtbean!!.customerAge) {
                try {
                    age?.let {
                        if (it.contains(type.name)) type.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setAge(customerAgeRcv, dtbean!!.customerAge)
        //意向类型
        if (!dtbean!!.yxHouseType.isNullOrEmpty()) {
            val yxHouseTypeStrings = bean?.data?.yxHouseType?.split(",")
            for (houseType in dtbean!!.yxHouseType) {
                try {
                    yxHouseTypeStrings?.let {
                        if (it.contains(houseType.name)) houseType.isSelect = true
                    }
                } catch (e: Exception) {
                }
            }
        }
        setYxHouseType(yxHouseTypeRcv, dtbean!!.yxHouseType)

        // A date from the record, when present, goes into the same text view that the date picker
        // writes to and onClick reads.
        try {
            if (!TextUtils.isEmpty(bean!!.data.followUpTime)) {
                tv_cus_save_time.setText(bean!!.data.followUpTime)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Single-choice list: a tap clears every item's isSelect, marks the tapped item and stores its
     * id as intention. Unlike the other single-choice lists, it also creates bean when it is
     * missing.
     */
    fun setintentionLevel(recyclerView: RecyclerView, strings: List<DictInfoBean.IntentionBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        // Four options per row.
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val strAdapter = AddCustomerStringAdapter(this, strings)
        recyclerView.adapter = strAdapter
        // Clearing every item before setting one keeps at most one item selected, and
        // notifyDataSetChanged redraws every row so the previous highlight disappears.
        strAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until strings.size) {
                strings[i].isSelect = false
            }
            strings[position].isSelect = true
            // This is the only list listener that creates bean itself; the others rely on setData
            // having done so.
            if (bean == null) {
                bean = AddCustomBean()
                bean!!.data = AddCustomBean.DataBean()
            }
            bean?.data?.intention = strings[position].id
            strAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Purpose list, single choice; a tap stores the item's id as purpose.
     */
    fun setProduct(recyclerView: RecyclerView, strings: List<DictInfoBean.PurposeBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val strAdapter = AddCustomerStringAdapter(this, strings)
        recyclerView.adapter = strAdapter
        strAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until strings.size) {
                strings[i].isSelect = false
            }
            strings[position].isSelect = true
            // The write goes through bean?.data, so it takes effect only because setData created
            // bean before this list was built.
            bean?.data?.purpose = strings[position].id
            strAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Family-structure list, single choice. It stores the item's name rather than its id, matching
     * how setData compares names when pre-marking.
     */
    fun setFamily(recyclerView: RecyclerView, strings: List<DictInfoBean.CustomerFamilyBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val strAdapter = AddCustomerStringAdapter(this, strings)
        recyclerView.adapter = strAdapter
        strAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until strings.size) {
                strings[i].isSelect = false
            }
            strings[position].isSelect = true
            bean?.data?.familyStructure = strings[position].name
            strAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Profession list, single choice; like the family list, it stores the name.
     */
    fun setProfession(recyclerView: RecyclerView, strings: List<DictInfoBean.CustomerProfessionBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val strAdapter = AddCustomerStringAdapter(this, strings)
        recyclerView.adapter = strAdapter
        strAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until strings.size) {
                strings[i].isSelect = false
            }
            strings[position].isSelect = true
            bean?.data?.profession = strings[position].name
            strAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Multi-choice house-type list. The selection lives only in each item's isSelect until
     * registerClient joins the selected codes.
     */
    private fun setinHouseType(recyclerView: RecyclerView, models: List<DictInfoBean.HouseTypeBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(HouseTypeItemClickListener(models, adapter))
    }
    /**
     * Toggle listener; the other multi-choice lists use listeners with the same body. A tap flips
     * the tapped item, so tapping a selected item clears it and any number of items can be
     * selected. It redraws through the adapter given to its constructor, not the one passed to
     * onItemClick.
     */
    private class HouseTypeItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.HouseTypeBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Multi-choice age list, submitted as age codes.
     */
    private fun setAge(recyclerView: RecyclerView, models: List<DictInfoBean.CustomerAgeBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(AgeItemClickListener(models, adapter))
    }

    /**
     * Same toggle as HouseTypeItemClickListener, applied to age items.
     */
    private class AgeItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.CustomerAgeBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Multi-choice area list, submitted as area codes.
     */
    private fun setintentionArea(recyclerView: RecyclerView, models: List<DictInfoBean.IntentionAreaBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(IntentionAreaItemClickListener(models, adapter))
    }
    /**
     * Same toggle, applied to area items.
     */
    private class IntentionAreaItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.IntentionAreaBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Multi-choice work-area list over the original customAddress items, submitted as workArea
     * codes.
     */
    private fun setWorkArea(recyclerView: RecyclerView, models: List<DictInfoBean.CustomAddressBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(WorkAreaItemClickListener(models, adapter))
    }
    /**
     * Same toggle, applied to work-area items.
     */
    private class WorkAreaItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.CustomAddressBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * The address list gets its own copies of the work-area dictionary items, so a toggle here leaves
     * what is sent as workArea alone.
     */
    private fun setAddress(recyclerView: RecyclerView, models: List<DictInfoBean.CustomAddressBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val strAdapter = SelectStringAdapter(this, models)
        recyclerView.adapter = strAdapter
        strAdapter.setOnItemClickListener { adapter, view, position ->
            models[position].isSelect = !models[position].isSelect
            strAdapter.notifyDataSetChanged()
            // Rewrites the address text after every toggle, so anything typed into et_address is
            // replaced on the next tap.
            setAddress()
        }
    }

    /**
     * Builds the address text by joining the names of the selected address items in list order,
     * with no separator. For example, selecting "X" and then "Y" gives "XY", and an empty
     * selection clears the field.
     */
    private fun setAddress() {

        val stringBuffer = StringBuffer()
        // The type check comes before the unchecked cast below; if the list has no matching
        // adapter, the field is cleared.
        if (customAddressRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = customAddressRcv.adapter as BaseQuickAdapter<DictInfoBean.CustomAddressBean, *>
            val customerConcernsBeen = adapter1.data
            for (concnsbean in customerConcernsBeen) {
                if (concnsbean.isSelect) {
                    stringBuffer.append(concnsbean.name)
                }
            }
        }

        // Overwrites the field completely instead of appending to it.
        et_address.setText(stringBuffer.toString())
    }


    /**
     * Multi-choice concerns list, submitted as concerns codes.
     */
    private fun setConcerns(recyclerView: RecyclerView, models: List<DictInfoBean.CustomerConcernsBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(ConcernsItemClickListener(models, adapter))
    }
    /**
     * Same toggle, applied to concern items.
     */
    private class ConcernsItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.CustomerConcernsBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Multi-choice qualifications list, submitted as qualifications codes.
     */
    private fun setQualifications(recyclerView: RecyclerView, models: List<DictInfoBean.CustomerQualificationsBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(QualificationsItemClickListener(models, adapter))
    }
    /**
     * Same toggle, applied to qualification items.
     */
    private class QualificationsItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.CustomerQualificationsBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Multi-choice nature list, submitted as nature codes.
     */
    private fun setNature(recyclerView: RecyclerView, models: List<DictInfoBean.CustomerNatureBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(NatureItemClickListener(models, adapter))
    }
    /**
     * Same toggle, applied to nature items.
     */
    private class NatureItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.CustomerNatureBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Multi-choice yxHouseType list, submitted as yxHouseType codes.
     */
    private fun setYxHouseType(recyclerView: RecyclerView, models: List<DictInfoBean.YxHouseTypeBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(YxHouseTypeItemClickListener(models, adapter))
    }
    /**
     * Same toggle, applied to yxHouseType items.
     */
    private class YxHouseTypeItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.YxHouseTypeBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Same toggle, applied to intention-price items.
     */
    private class IntentionPriceItemClickListener
    constructor(private val modelsBeen: List<DictInfoBean.IntentionPriceBean>, private val adapter: SelectStringAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {

            modelsBeen[position].isSelect = !modelsBeen[position].isSelect
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Multi-choice price list, submitted as price codes.
     */
    private fun setintentionPrice(recyclerView: RecyclerView, models: List<DictInfoBean.IntentionPriceBean>) {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        val adapter = SelectStringAdapter(this, models)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(IntentionPriceItemClickListener(models, adapter))
    }

    /**
     * Builds the follow-up date picker. Its range starts today and it shows only year, month and
     * day columns. A confirmed pick is written to tv_cus_save_time as yyyy-MM-dd, which onClick
     * then reads as followUpTime.
     */
    private fun initTimePicker() {
        hideKeyboard(followUpTimeLL)
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // set(year, month, day) keeps the current time of day, so the range starts today at the
        // current time, not at midnight.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH))
        val endDate = Calendar.getInstance()
        endDate.set(2085, 12, 31)
        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            tv_cus_save_time.text = CommonUtil.getTime(date, "yyyy-MM-dd")
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.blue_theme))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.blue_theme))//取消按钮文字颜色
                .setDate(selectedDate)//如果不设置的话，默认是系统时间
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.hour), getString(R.string.minute), getString(R.string.second))
                .isDialog(false)//是否显示为对话框样式
                .addOnCancelClickListener { }
                .build()

    }
    /**
     * Builds a two-level picker. topNames holds the top-level names, and childNames holds a
     * child-name list at the same index. A top item with no children gets an empty list.
     */
    private fun initLaiYuanPicker() {
        hideKeyboard(ll_customer_laiyuan)
        val topNames = ArrayList<String>()
        val childNames = ArrayList<ArrayList<String>>()

        // Builds the two lists in step, with one top name and one child list per top item, so
        // index i in both lists refers to the same top item.
        for (i in 0 until sourceTree!!.getSourceTree.size) {
            topNames.add(sourceTree!!.getSourceTree[i].name)
            val child = ArrayList<String>()
            for (j in 0 until sourceTree!!.getSourceTree[i].children.size) {
                child.add(sourceTree!!.getSourceTree[i].children[j].name)
            }
            childNames.add(child)
        }

        // Maps the confirmed picker positions back to the tree. If the chosen top item has
        // children, option2 selects the child: for top item A with children [a1, a2], option2 = 1
        // gives a2's id and name. Without children, the top item itself is used.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            var tx = ""
            try {
                if (!sourceTree!!.getSourceTree.isNullOrEmpty()) {
                    // Checking for children here keeps option2 from being used as an index into an
                    // empty child list.
                    if (!sourceTree!!.getSourceTree[options1].children.isNullOrEmpty()) {
                        sourceTreeId = sourceTree!!.getSourceTree[options1].children[option2].id
                        tx += sourceTree!!.getSourceTree[options1].children[option2].name.toString() + ""
                    } else {
                        sourceTreeId = sourceTree!!.getSourceTree[options1].id
                        tx += sourceTree!!.getSourceTree[options1].name.toString() + ""
                    }
                }
                // Only the label is set here; the id goes to sourceTreeId, which registerClient
                // sends as sourceId.
                tvSourceTree.setText(tx)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubmitColor(Color.parseColor("#2D82FF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#2D82FF"))//取消按钮文字颜色
                .setSelectOptions(0, 0, 0)
                .build<String>()

        // The cast only adapts the child lists to the picker's parameter type. Both lists are
        // already fully built here.
        pvOptions!!.setPicker(topNames, childNames as MutableList<MutableList<String>>?)
    }

    /**
     * Gathers every field and posts one request. Text fields and single-choice values come from
     * bean, each multi-choice list is read now from its adapter as comma-joined codes, and remark
     * and address are read directly from their text views.
     */
    private fun registerClient() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))

        // The same pattern repeats for each multi-choice list: a comma is added only when the
        // buffer already holds a code, so codes "3" and "5" give "3,5" with no leading or trailing
        // comma. A list with no adapter or no selection gives an empty string.
        val houseTypeStringBuffer = StringBuffer()
        //意向类型
        if (intentionProductRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = intentionProductRcv.adapter as BaseQuickAdapter<DictInfoBean.HouseTypeBean, *>
            val houseTypeBeens = adapter1.data
            // Inside this loop only, the loop variable bean shadows the bean property; bean!!
            // further down refers to the form data again.
            for (bean in houseTypeBeens) {
                if (bean.isSelect) {
                    if (houseTypeStringBuffer.isNotEmpty()) houseTypeStringBuffer.append(",")
                    houseTypeStringBuffer.append(bean.code)
                }
            }
        }

        val areaCodes = StringBuffer()
        if (intentionAreaRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = intentionAreaRcv.adapter as BaseQuickAdapter<DictInfoBean.IntentionAreaBean, *>
            val areaBeans = adapter1.data
            for (area in areaBeans) {
                if (area.isSelect) {
                    if (areaCodes.isNotEmpty()) areaCodes.append(",")
                    areaCodes.append(area.code)
                }
            }
        }


        val priceCodes = StringBuffer()
        if (intentionPriceRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = intentionPriceRcv.adapter as BaseQuickAdapter<DictInfoBean.IntentionPriceBean, *>
            val priceBeens = adapter1.data
            for (pirce in priceBeens) {
                if (pirce.isSelect) {
                    if (priceCodes.isNotEmpty()) priceCodes.append(",")
                    priceCodes.append(pirce.code)
                }
            }
        }

        val ageCodes = StringBuffer()
        if (customerAgeRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = customerAgeRcv.adapter as BaseQuickAdapter<DictInfoBean.CustomerAgeBean, *>
            val customerAgeBeens = adapter1.data
            for (age in customerAgeBeens) {
                if (age.isSelect) {
                    if (ageCodes.isNotEmpty()) ageCodes.append(",")
                    ageCodes.append(age.code)
                }
            }
        }

        val yxHouseTypeCodes = StringBuffer()
        if (yxHouseTypeRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = yxHouseTypeRcv.adapter as BaseQuickAdapter<DictInfoBean.YxHouseTypeBean, *>
            // Here too the local bean is the adapter's item list, not the form data.
            val bean = adapter1.data
            for (type in bean) {
                if (type.isSelect) {
                    if (yxHouseTypeCodes.isNotEmpty()) yxHouseTypeCodes.append(",")
                    yxHouseTypeCodes.append(type.code)
                }
            }
        }

        val concernsCodes = StringBuffer()
        if (customerConcernsRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = customerConcernsRcv.adapter as BaseQuickAdapter<DictInfoBean.CustomerConcernsBean, *>
            val concerns = adapter1.data
            for (type in concerns) {
                if (type.isSelect) {
                    if (concernsCodes.isNotEmpty()) concernsCodes.append(",")
                    concernsCodes.append(type.code)
                }
            }
        }

        val workAreaCodes = StringBuffer()
        if (customWorkAddressRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = customWorkAddressRcv.adapter as BaseQuickAdapter<DictInfoBean.CustomAddressBean, *>
            val workArea = adapter1.data
            for (type in workArea) {
                if (type.isSelect) {
                    if (workAreaCodes.isNotEmpty()) workAreaCodes.append(",")
                    workAreaCodes.append(type.code)
                }
            }
        }

        val qualificationsCodes = StringBuffer()
        if (customerQualificationsRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = customerQualificationsRcv.adapter as BaseQuickAdapter<DictInfoBean.CustomerQualificationsBean, *>
            val qualifications = adapter1.data
            for (type in qualifications) {
                if (type.isSelect) {
                    if (qualificationsCodes.isNotEmpty()) qualificationsCodes.append(",")
                    qualificationsCodes.append(type.code)
                }
            }
        }

        val natureCodes = StringBuffer()
        if (customerNatureRcv.adapter is BaseQuickAdapter<*, *>) {
            val adapter1 = customerNatureRcv.adapter as BaseQuickAdapter<DictInfoBean.CustomerNatureBean, *>
            val nature = adapter1.data
            for (type in nature) {
                if (type.isSelect) {
                    if (natureCodes.isNotEmpty()) natureCodes.append(",")
                    natureCodes.append(type.code)
                }
            }
        }
        // Same projectId source as getSourceTree_2.
        val projectId = UserInfoUtils.getUserInfo(mInstance, "projectId")
        // Built with OkGoRequest.get but sent with doPost. callStatus is always "1", and isCall is
        // "2" only in callToLocal mode and null otherwise. When editing, id comes from the loaded
        // record.
        OkGoRequest.get(mInstance)
                .url(Constants.registerClient)
                .params("id", bean!!.data.id)
                .params("name", bean!!.data.name)
                .params("idNumber", bean!!.data.idNumber)
                .params("sex", bean!!.data.sex)
                .params("phone", bean!!.data.phone)
                .params("remark", et_save_custom_explain.text.toString())
                .params("houseType", houseTypeStringBuffer.toString())

                .params("purpose", bean!!.data.purpose)
                .params("intention", bean!!.data.intention)
                .params("followUpTime", bean!!.data.followUpTime)
                .params("address", et_address.text.toString())
                .params("profession", bean!!.data.profession)
                .params("area", areaCodes.toString())
                .params("price", priceCodes.toString())
                .params("sourceId", sourceTreeId)

                .params("projectId", projectId)
                .params("familyStructure", bean?.data?.familyStructure)
                .params("age", ageCodes.toString())
                .params("yxHouseType", yxHouseTypeCodes.toString())
                .params("workArea", workAreaCodes.toString())
                .params("concerns", concernsCodes.toString())
                .params("qualifications", qualificationsCodes.toString())
                .params("nature", natureCodes.toString())
                .params("callStatus", "1")
                .params("isCall", if (from == "callToLocal") "2" else null)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()

                        // A null body only closes the loading dialog.
                        if (json == null) return
                        try {
                            // Only code "0" acts here; for any other code the form stays open with
                            // its values.
                            if (CommonUtil.getCode(json,mInstance)=="0"){
                                // Posted after every successful save. In CustomerQuery mode the
                                // query screen is also told to finish, and the main screen is
                                // opened on its customer page.
                                EventBus.getDefault().post("reception")
                                if(from == "CustomerQuery"){
                                    EventBus.getDefault().post("CustomerQueryFinish")
                                    startActivity(Intent(this@AddCustomer, MainActivity::class.java).putExtra("mainPage", "customer"))
                                }
                                // Closes this screen after a successful save in every mode.
                                finish()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A transport failure only shows a toast and keeps the form, so the user can
                    // submit again.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }
}
