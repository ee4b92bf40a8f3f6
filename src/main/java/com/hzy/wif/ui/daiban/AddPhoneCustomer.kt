/*
 * Registers an incoming-call customer. init fills the name or phone field from the "phoneOrName"
 * extra and starts dictInfo. dictInfo fetches dictionary lists, and setData turns them into three
 * grids of selectable chips. The sex buttons and chip taps record choices in the fields sex and
 * callRegion and in each item's isSelect flag. registerClient reads those choices back, builds
 * comma-joined code strings from the adapters' data and posts them with the typed name and phone.
 * On a "0" reply it posts a "reception" event, opens MainActivity on its customer page and
 * finishes.
 */
package com.hzy.wif.ui.daiban

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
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
import com.hzy.wif.base.showToast
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.DictInfoCallBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.main.MainActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_add_phone_customer.*
import org.greenrobot.eventbus.EventBus

/**
 * Form state lives in the fields sex, callRegion and dtbean and in the chip items, so
 * registerClient depends on the UI having been built from dtbean first.
 */
class AddPhoneCustomer :BaseActivity(),View.OnClickListener {
    override fun refresh() {
    }

    /**
     * Sets the title, routes the incoming extra to the right field, wires the submit and sex
     * buttons and then starts the dictionary request.
     */
    override fun init() {
        setTitleText("新增来电")
        phoneOrName = intent.getStringExtra("phoneOrName")
        if (phoneOrName!=null&& !phoneOrName!!.isBlank()){
            // Only an 11-character string that Long can parse counts as a phone. "12345678901"
            // goes to the phone field; "abc" or an 11-letter word goes to the name field.
            if (phoneOrName!!.length==11){
                try {
                    // The parsed value is discarded, since the call only tests the text. A failing
                    // parse throws and falls into the catch, which puts the text in the name
                    // field.
                    phoneOrName!!.toLong()
                    et_add_custom_phone.setText(phoneOrName)
                } catch (e:Exception){
                    e.printStackTrace()
                    et_add_custom_name.setText(phoneOrName)
                }
            }else{
                et_add_custom_name.setText(phoneOrName)
            }
        }
        //确定
        addCustomBt.setOnClickListener { registerClient() }
        //性别
        sexMan.setOnClickListener(this)
        sexWoMan.setOnClickListener(this)
        dictInfo()
    }

    /**
     * Keeps the two buttons mutually exclusive: the tapped one gets the blue background with white
     * text, and the other gets the grey outline. sex becomes "0" for sexMan and "1" for sexWoMan.
     */
    override fun onClick(v: View?) {
        if(v?.id==R.id.sexMan){
            sex="0"
            sexMan.background = ContextCompat.getDrawable(this, R.drawable.radius_2_4_blue)
            sexMan.setTextColor(ContextCompat.getColor(this, R.color.white))
            sexWoMan.background = ContextCompat.getDrawable(this, R.drawable.radius_2_4_white_stroke_gray999)
            sexWoMan.setTextColor(ContextCompat.getColor(this, R.color.black999))
        }else if (v?.id==R.id.sexWoMan){
            sex="1"
            sexMan.background = ContextCompat.getDrawable(this, R.drawable.radius_2_4_white_stroke_gray999)
            sexMan.setTextColor(ContextCompat.getColor(this, R.color.black999))
            sexWoMan.background = ContextCompat.getDrawable(this, R.drawable.radius_2_4_blue)
            sexWoMan.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }
    override fun setLayoutResourceID(): Int {
        return R.layout.activity_add_phone_customer
    }
    var dtbean: DictInfoCallBean?=null
    /**
     * Sent as "0" if the user never taps a sex button.
     */
    var sex:String?="0"
    var phoneOrName:String?=""
    /**
     * Stays "" until a region chip is tapped, and is then sent as an empty parameter.
     */
    var callRegion:String?=""
    //请求网络字典数据
    private fun dictInfo(){
        // The loading dialog is closed in both callbacks, so every completed request dismisses it.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
            .url(Constants.dictInfoCall)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        // The reply is parsed twice: first as BaseBean to read code, then, only
                        // when code is "0", as the full DictInfoCallBean.
                        val bean=Gson().fromJson(json,BaseBean::class.java)
                        if(TextUtils.equals("0",bean.code)){
                            dtbean= Gson().fromJson(json, DictInfoCallBean::class.java)
                            setData()
                        }else{
                            // For a non-"0" code the server's msg is shown, and the grids stay
                            // without adapters.
                            showToast(bean.msg)
                        }
                    } catch (e: Exception) {
                        // Parse errors are only printed, so the grids stay empty and no chips can
                        // be chosen.
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    setLoadShow(getString(R.string.request_server_fail))
                }
            })
    }
    //设置控件
    private fun setData(){
        // Each list is optional. A null list leaves that RecyclerView without an adapter, which
        // registerClient treats as "nothing selected".
        dtbean?.callRegion?.let {
            setAddr(callRegionRcv, it)
        }
        dtbean?.customerChannel?.let {
            setChannel(customerChannelRcv, it)
        }
        dtbean?.customerArea?.let {
            setArea(customerAreaRcv, it)
        }
    }
    fun setAddr(
        recyclerView: RecyclerView,
        strings: List<DictInfoCallBean.CallRegion>
    ) {
        val flexboxLayoutManager =
            FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        //每行4个
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        val mTypeFlexAdapter =
            AddCustomerStringAdapter(this, strings)
        recyclerView.adapter = mTypeFlexAdapter
        // Single choice. Every item is cleared, then only the tapped one is marked and its id goes
        // to callRegion. Tapping index 2 after index 0 leaves only index 2 selected.
        mTypeFlexAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            for (x in 0 until strings.size) {
                strings[x].isSelect=false
            }
            strings[position].isSelect = true
            callRegion=strings[position].id
            mTypeFlexAdapter.notifyDataSetChanged()
        }
    }
    private fun setChannel(mRecyclerView: RecyclerView, models: List<DictInfoCallBean.CustomerChannel>) {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        //每行4个
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
        val mTypeFlexAdapter = SelectStringAdapter(this, models)
        mRecyclerView.adapter = mTypeFlexAdapter
        // Multiple choice. Each tap flips the item's isSelect, so tapping the same chip twice
        // deselects it. The flags are read back in registerClient.
        mTypeFlexAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            models[position].isSelect =
                !models[position].isSelect
            mTypeFlexAdapter.notifyDataSetChanged()
        }
    }
    private fun setArea(mRecyclerView: RecyclerView, models: List<DictInfoCallBean.CustomerArea>) {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        //每行4个
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
        val mTypeFlexAdapter = SelectStringAdapter(this, models)
        mRecyclerView.adapter = mTypeFlexAdapter
        // Same toggle rule as the channel grid, applied to the area items.
        mTypeFlexAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            models[position].isSelect =
                !models[position].isSelect
            mTypeFlexAdapter.notifyDataSetChanged()
        }
    }
    //注册
    private fun registerClient() {
        // Both checks test only for empty text. The phone is not checked for length or digits
        // here.
        if(et_add_custom_name.text.isEmpty()){
            showToast("请填写称呼")
            return
        }
        if(et_add_custom_phone.text.isEmpty()){
            showToast("请填写手机号")
            return
        }
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        //客户渠道
        val customerChannels=StringBuffer()
        // The type check also fails when no adapter was set, which happens when the dictionary
        // didn't load or the list was null. The string then stays empty.
        if(customerChannelRcv.adapter is BaseQuickAdapter<*, *>){
            val adapter: BaseQuickAdapter<*, *> = customerChannelRcv.adapter as BaseQuickAdapter<*, *>
            val data = adapter.data
            for(channel in data){
                if(channel is DictInfoCallBean.CustomerChannel){
                    if(channel.isSelect){
                        if (customerChannels.isNotEmpty()){
                            customerChannels.append(",")
                        }
                        customerChannels.append(channel.code)
                    }
                }
            }
        }
        //客户归属
        val customericArea=StringBuffer()
        if(customerAreaRcv.adapter is BaseQuickAdapter<*, *>){
            val adapter:BaseQuickAdapter<*, *> = customerAreaRcv.adapter as BaseQuickAdapter<*, *>
            val data = adapter.data
            for(area in data){
                if(area is DictInfoCallBean.CustomerArea){
                    if(area.isSelect){
                        if (customericArea.isNotEmpty()){
                            customericArea.append(",")
                        }
                        customericArea.append(area.code)
                    }
                }
            }
        }
        // The project is taken from stored user info, not from this form.
        val projectid = UserInfoUtils.getUserInfo(mInstance, "projectId")
        OkGoRequest.get(mInstance)
            .url(Constants.registerClientCall)
            .params("id","")
            .params("callName", et_add_custom_name.text.toString())
            .params("sex", sex)
            .params("phone",et_add_custom_phone.text.toString())
            .params("type", "2")//2 来电
            .params("callArea", customericArea.toString())
            .params("callRegion", callRegion)
            .params("projectId", projectid)
            .params("callChannel",customerChannels.toString())
            .params("callStatus", "2")
            .doPost(object : HttpStringCallBack() {
                // Only a "0" code from CommonUtil.getCode navigates away. Any other code, or a
                // null body, just closes the dialog and keeps the form open.
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        if (json!=null){
                            if (CommonUtil.getCode(json, mInstance)
                                    .equals("0")
                            ) {
                                // The "reception" event is posted before MainActivity is started,
                                // so subscribers receive it before this screen finishes.
                                EventBus.getDefault().post("reception")
                                val intent=Intent(this@AddPhoneCustomer, MainActivity::class.java)
                                intent.putExtra("mainPage","customer")
                                startActivity(intent)
                                finish()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Network failure shows a toast and keeps the entered data, so the user can submit
                // again.
                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    showToast(getString(R.string.request_server_fail))
                }
            })
    }
}
