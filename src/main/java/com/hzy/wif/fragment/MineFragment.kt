/*
 * Shows the signed-in user's profile page: avatar, name and a masked mobile number from a cached
 * login model, plus menu entries that open other screens. initData loads the model from local
 * storage and renders it. Each onResume then fetches fresh user info for the stored projectId,
 * saves it back to storage and renders again. The `model` field is shared by rendering, click
 * handling and the online/offline toggle. The toggle sends the flipped state to the server and
 * changes the model, storage and label only after a "0" reply code.
 */
package com.hzy.wif.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.LoginBean
import com.hzy.wif.bean.mine.UserBean
import com.hzy.wif.chat.db.DemoDBManager
import com.hzy.wif.chat.util.NotificationUtils
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.main.MainActivity
import com.hzy.wif.ui.mine.HouseSet
import com.hzy.wif.ui.mine.MineCustomerActivity
import com.hzy.wif.ui.mine.RealEstateProjectActivity
import com.hzy.wif.ui.mine.ResultsActivity
import com.hzy.wif.ui.mine.SetActivity
import com.hzy.wif.ui.mine.SwitchProjectActivity
import com.hzy.wif.utils.ActivityUtils
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

class MineFragment : BaseFragment(), View.OnClickListener {
    /**
     * Current user data. It is null until initData or a successful fetch sets it, and setData and
     * the state switch click read it with !!, so it must be loaded before either runs.
     */
    var model: LoginBean.DataBean? = null
    var image: String? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(view: View) {

    }

    override fun initData() {
        // Fills the page from local storage first, so content shows before the request started in
        // onResume returns.
        model = UserInfoUtils.getUserInfo(context)
        setData()
    }

    override fun refresh() {

    }

    override fun onResume() {
        super.onResume()
        // Runs each time the page becomes visible again, so the display is refreshed from the
        // server on every return.
        getUserInfo()
    }

    /**
     * Writes `model` into the views and attaches this fragment as click listener to every menu
     * entry. It is called again after each successful fetch, and because it uses requireView it
     * needs the fragment's view to exist.
     */
    fun setData() {
        Glide.with(this)
            .load(model?.headPortrait)
            .apply(OptionsUtils.circleHeadCrop())
            .into(requireView().findViewById<ImageView>(R.id.iv_mine_head))
        requireView().findViewById<TextView>(R.id.tv_mine_nick).text = model?.realName
        // An 11-digit mobile number is shown with its middle digits masked
        val mobile = if (model?.mobile.isNullOrBlank()) "" else if (model?.mobile!!.length == 11)  model?.mobile!!.substring(0, 3) + "****" + model?.mobile!!.substring(model?.mobile!!.length - 4, model?.mobile!!.length) else model?.mobile
        requireView().findViewById<TextView>(R.id.tv_mine_mobile).text = mobile
        requireView().findViewById<ImageView>(R.id.iv_mine_set).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_mine_switch_project).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_mine_customer).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_mine_results).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_mine_properties).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_mine_ke_hu).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_mine_switch_state).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_mine_house_set).setOnClickListener(this)
        // The tv_mine_ke_hu entry is visible only when isManager is exactly "2".
        if (model!!.isManager == "2") {
            requireView().findViewById<TextView>(R.id.tv_mine_ke_hu).visibility = View.VISIBLE
        } else requireView().findViewById<TextView>(R.id.tv_mine_ke_hu).visibility = View.GONE
        // An identity flag of "1" hides the state switch row and the customer and results entries;
        // any other value, including null, shows them.
        if (UserInfoUtils.getShowIdentify(mInstance) == "1") {
            requireView().findViewById<LinearLayout>(R.id.ll_mine_switch_state).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_mine_customer).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_mine_results).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_mine_switch_state).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_mine_customer).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_mine_results).visibility = View.VISIBLE
        }
        // A caseState of "0" selects the str_outline_state label; every other value, including
        // null, selects str_online_state.
        if (TextUtils.equals("0", model!!.caseState))  requireView().findViewById<TextView>(R.id.tv_mine_switch_state).text = getString(R.string.str_outline_state)  else requireView().findViewById<TextView>(R.id.tv_mine_switch_state).text = getString(R.string.str_online_state)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_mine_set -> jump(this, SetActivity::class.java)
            R.id.tv_mine_switch_project -> jump(this, SwitchProjectActivity::class.java)
            R.id.tv_mine_customer -> jump(this, MineCustomerActivity::class.java)
            R.id.tv_mine_results -> jump(this, ResultsActivity::class.java)
            R.id.tv_mine_properties -> jump(this, RealEstateProjectActivity::class.java)
            R.id.tv_mine_house_set -> jump(this, HouseSet::class.java)
            // Flips the stored identity flag. Moving to "1" also logs out of the chat client,
            // closes the chat database and removes notification id 1. In both directions the
            // activities tracked by ActivityUtils are cleared and MainActivity is opened, so the
            // page is rebuilt under the new flag.
            R.id.tv_mine_ke_hu -> {
                if (UserInfoUtils.getShowIdentify(mInstance) == "1") {
                    UserInfoUtils.setShowIdentify(mInstance, "0")
                } else {
                    UserInfoUtils.setShowIdentify(mInstance, "1")
                    EMClient.getInstance().logout(true)
                    DemoDBManager.getInstance().closeDB()
                    NotificationUtils.removeNotification(context, 1)
                }
                ActivityUtils.getInstance().clearActivity()
                jump(this, MainActivity::class.java)
            }
            R.id.tv_mine_switch_state -> {
                // Requests the opposite of the current state: "0" sends "1", anything else sends
                // "0". The local state is left alone until the server accepts the change.
                if (TextUtils.equals("0", model!!.caseState))  updateCaseState("1") else updateCaseState("0")
            }
        }
    }

    /**
     * Sends a GET with the stored projectId. Only a reply code of "0" parses a UserBean, replaces
     * `model` with its info, persists it and re-renders; other codes change nothing here. A parse
     * exception is printed and the old model is kept, and a request failure shows a toast.
     */
    fun getUserInfo() {
        OkGoRequest.get(mInstance)
            .url(Constants.getUserInfo)
            .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    try {
                        if (json != null) {
                            when (CommonUtil.getCode(json, mInstance)) {
                                "0" -> {
                                    val userBean: UserBean = Gson().fromJson(
                                        json,
                                        UserBean::class.java
                                    )
                                    model = userBean.info
                                    UserInfoUtils.saveUserInfo(mInstance, model)
                                    setData()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    this@MineFragment.showToast(getString(R.string.request_server_fail))
                }
            })
    }

    /**
     * Type "0" or "1" is the caseState being requested. The loading dialog opened here is
     * cancelled first on both the success and failure paths, so it closes whatever the reply.
     */
    private fun updateCaseState(type: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
            .url(Constants.updateCaseState)
            .params("type", type)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    if (json != null) {
                        try {
                            when (CommonUtil.getCode(json, mInstance)) {
                                "0" -> {
                                    // Both branches set the in-memory caseState, the stored
                                    // caseState and the label to the same value, keeping them
                                    // consistent with the server after a "0" reply.
                                    if (TextUtils.equals(type, "0"))  {
                                        UserInfoUtils.saveUserInfo(mInstance, "caseState", "0")
                                        model!!.caseState = "0"
                                        requireView().findViewById<TextView>(R.id.tv_mine_switch_state).text = getString(R.string.str_outline_state)
                                    } else {
                                        model!!.caseState = "1"
                                        requireView().findViewById<TextView>(R.id.tv_mine_switch_state).text = getString(R.string.str_online_state)
                                        UserInfoUtils.saveUserInfo(mInstance, "caseState", "1")
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    this@MineFragment.showToast(getString(R.string.request_server_fail))
                }
            })
    }
}
