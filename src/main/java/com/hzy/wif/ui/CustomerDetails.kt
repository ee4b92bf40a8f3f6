/*
 * Loads one customer's header (name, intention, sales state, phone, round avatar) from the server
 * using the "id" extra, and hosts four tab fragments that each receive the same id in their
 * arguments. init reads the id, starts the header request and builds the fragments in a fixed
 * order before attaching them to the pager. The two action buttons open the edit-customer and
 * add-follow screens with that id. Event-bus messages can store a customer model and make the
 * third tab reload, and a result for request 111 appends a contact to that stored model.
 */
package com.hzy.wif.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.FragmentPagerAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.customer.CustomerInfoBean
import com.hzy.wif.fragment.customDetails.CustomerInformation
import com.hzy.wif.fragment.customDetails.FollowUpHistory
import com.hzy.wif.fragment.customDetails.TransitRoute
import com.hzy.wif.fragment.customDetails.TrialFragment
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.customer.AddFollowActivity
import com.hzy.wif.ui.daiban.AddCustomer
import com.hzy.wif.utils.CMTextVUtil
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.StatusBarUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

import kotlinx.android.synthetic.main.activity_customer_details.*

import org.json.JSONObject

class CustomerDetails : BaseActivity(), View.OnClickListener {
    /**
     * Customer id from the launching intent; it is sent as the request's customerId and passed to
     * every fragment and to both launched screens.
     */
    private var id = ""
    /**
     * Pages in tab order; index 2 must remain the CustomerInformation instance because
     * onMessageEvent casts fragments[2] to it.
     */
    private val fragments=ArrayList<Fragment>()
    /**
     * Set only by a type "1" MessageWrap event; onActivityResult appends contacts to it.
     */
    private var model: CustomerInfoBean.DataBean? = null
    override fun setLayoutResourceID(): Int {
        return R.layout.activity_customer_details
    }


    /**
     * Reloading re-runs only the header request; the four fragments are not recreated.
     */
    override fun refresh() {
        getData()
    }

    override fun init() {
        setTitleText(getString(R.string.str_customer_detail))
        StatusBarUtil.setStatusBarTextColor(this, false)
        // When getShowIdentify returns "1", both action buttons are hidden, so neither onClick
        // branch can be reached.
        if (UserInfoUtils.getShowIdentify(mInstance) == "1") {
            tv_perfect_customer.visibility = View.GONE
            tv_cus_det_add.visibility=View.GONE
        } else {
            tv_perfect_customer.visibility = View.VISIBLE
            tv_cus_det_add.visibility=View.VISIBLE
        }
        // The id has to be read before getData and the fragment loop, because both use it.
        id = intent.getStringExtra("id")
        getData()
        //viewPager切换
        for (page in 1 until 5) {
            val bundle = Bundle()
            var fragment: BaseFragment? = null
            bundle.putString("id", id)
            when (page) {
                1 -> fragment = FollowUpHistory()
                2 -> fragment = TrialFragment()
                3 -> fragment = CustomerInformation()
                4 -> fragment = TransitRoute()
                else -> {}
            }
            fragment?.arguments = bundle
            fragments.add(fragment!!)
        }
        val adapter = FragmentPagerAdapter(supportFragmentManager, fragments)
        customDetailVP.adapter = adapter
        // With four pages, a limit of 4 keeps every page retained once created instead of
        // destroying off-screen ones.
        customDetailVP.offscreenPageLimit = 4
        tv_perfect_customer.setOnClickListener (this)
        tv_cus_det_add.setOnClickListener(this)
        // The four tab text views are passed in the same order as the pages.
        CMTextVUtil().with(customDetailVP, cmTV_gj, cmTV_sj, cmTV_zl, cmTV_lj)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_perfect_customer->{
                val intent = Intent(mInstance, AddCustomer::class.java)
                intent.putExtra("id", id)
                // Besides the id, AddCustomer receives from = "detail"; PhoneCustomer opens the
                // same screen with "callToLocal".
                intent.putExtra("from", "detail")
                startActivity(intent)
            }
            R.id.tv_cus_det_add->{
                val intent = Intent(mInstance, AddFollowActivity::class.java)
                intent.putExtra("id", id)
                startActivity(intent)
            }
        }
    }



    /**
     * Shows a loading dialog, then GETs Constants.getInfoById with customerId; both the success
     * and the failure callback cancel the dialog first.
     */
    private fun getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
            .url(Constants.getInfoById)
            .params("customerId", id)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(response: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val gson = Gson()
                        // Gson reads only code and msg here; the customer fields are read
                        // separately through JSONObject.
                        val baseBean = gson.fromJson(response, BaseBean::class.java)
                        if (TextUtils.equals("0", baseBean.code)) {

                            val data = JSONObject(response).getJSONObject("data")
                            // getString yields the text "null" for a JSON null, and replace strips
                            // it, so a null name shows as empty; a missing key throws
                            // JSONException, which the catch below absorbs, leaving the header
                            // unchanged.
                            tv_cus_det_name.text = data.getString("name").replace("null", "")
                            tv_cus_det_intention.text = data.getString("intention").replace("null", "")
                            tv_cus_det_sellState.text = data.getString("customerStatus").replace("null", "")
                            tv_cus_det_phone.text = data.getString("phone").replace("null", "")
                            // Example: intention null gives "null", then "", so the view becomes
                            // GONE; any non-blank value makes it VISIBLE again after a reload.
                            if (tv_cus_det_intention.text.isNullOrBlank()) {
                                tv_cus_det_intention.visibility = View.GONE
                            } else {
                                tv_cus_det_intention.visibility = View.VISIBLE
                            }
                            if (tv_cus_det_sellState.text.isNullOrBlank())
                                tv_cus_det_sellState.visibility = View.GONE
                            else
                                tv_cus_det_sellState.visibility = View.VISIBLE

                            Glide.with(mInstance!!)
                                .load(data.getString("imagePath"))
                                .apply(OptionsUtils.circleHeadCrop())
                                .into(iv_customer_detail_head)
                        } else if (TextUtils.equals("401", baseBean.code)) {
                            CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                            UserInfoUtils.resetUserInfo(mInstance)

                        } else {
                            // Any other code shows the server's msg in the NO_DATA_REFRESH state.
                            setLoadShow(baseBean.msg, NO_DATA_REFRESH)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onFailure(code: Int, errorString: String) {
                    ViewUtils.cancelLoadingDialog()
                    setLoadShow(getString(R.string.request_server_fail))
                }

            })

    }


    override fun getToolBarMode(): Int {
        return 1
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK with non-null data for request 111 is handled; it builds a
        // StringSelectModel from the id, name and phone extras and adds it to model.linkmen, so
        // model must already have been set by a type "1" event.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                111 -> {
                    val model = StringSelectModel()
                    model.id = data.getStringExtra("id")
                    model.name = data.getStringExtra("name")
                    model.phone = data.getStringExtra("phone")
                    this.model!!.linkmen.add(model)
                }
            }
        }
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        when (event) {
            is MessageWrap -> {
                when (event.type) {
                    "1" -> {
                        // The obj type is checked before the cast; the model is stored and the
                        // CustomerInformation tab at index 2 reloads.
                        if (event.obj is CustomerInfoBean.DataBean) {
                            this.model = event.obj as CustomerInfoBean.DataBean
                            (fragments[2] as CustomerInformation).refreshData()
                        }
                    }
                }
            }

            is String -> {
                // A plain "reception" string also reloads that tab, without touching model.
                if (event == "reception") {
                    (fragments[2] as CustomerInformation).refreshData()
                }
            }
        }

    }
}
