/*
 * Loads four lists of customers who need follow-up for the current project from the urgePage
 * endpoint and shows each list as one line of names. Loading runs on first data init, on
 * pull-to-refresh and on a MessageWrap event of type "2". The project id is kept in pid, which is
 * read again before that event's reload. Tapping one of four rows opens PressCustomerActivity with
 * a type code. Two further request methods fill the same text views from other endpoints, showing
 * at most three names each, and handle a "401" code by showing a login-overtime dialog and
 * resetting user info.
 */
package com.hzy.wif.fragment.daiban

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.daiban.CuiBanBean
import com.hzy.wif.bean.daiban.OverdueBean
import com.hzy.wif.bean.daiban.UrgePageBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.daiban.PressCustomerActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import kotlinx.android.synthetic.main.fragment_cuiban.*
import kotlinx.android.synthetic.main.fragment_cuiban.view.*

class CuiBanFragment : BaseFragment(), View.OnClickListener {

    // Project id sent as projectId by getData; it stays empty until initData reads it from stored
    // user info.
    private var pid = ""
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_cuiban
    }

    override fun initView(view: View) {

    }

    override fun initData() {

        // Must run before the getData call below, because getData sends pid as the projectId
        // parameter.
        pid = UserInfoUtils.getUserInfo(mInstance, UserInfoUtils.PROJECTID)


        // Pull-to-refresh reuses the same request; both callbacks clear the spinner.
        srl_cui.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getData()
            }
        })

        // The first load starts as soon as data is initialized, without waiting for a pull.
        getData()

        ll_press_subscribe.setOnClickListener(this)
        ll_press_signing.setOnClickListener(this)
        ll_press_lending.setOnClickListener(this)
        ll_press_receivable.setOnClickListener(this)
    }

    // Each non-empty list is joined with two trailing spaces per name, so names A and B become "A
    // B  ". An empty list skips its view, which then keeps whatever text it already had.
    private fun getData() {
        OkGoRequest.get(mInstance)
            .url(Constants.urgePage)
            .params("projectId", pid)
            .doGet(object : HttpStringCallBack() {
                override fun onFailure(errCode: Int, errMsg: String) {
                    showToast(mInstance!!.getString(R.string.request_server_fail))
                    // Stops the pull-to-refresh spinner on failure too; without this it would keep
                    // spinning until the next success. The view is gone once the user has left.
                    view?.srl_cui?.isRefreshing = false
                }

                override fun onSuccess(json: String?) {
                    var bean: UrgePageBean
                    // Safe calls are used here because the fragment's view can be null by the time
                    // the response arrives.
                    view?.srl_cui?.isRefreshing = false
                    try {
                        if (json != null) {
                            // Only a "0" code is parsed into UrgePageBean; any other code leaves
                            // all four views unchanged.
                            if (CommonUtil.getCode(json, mInstance) == "0") {
                                bean = Gson().fromJson(json, UrgePageBean::class.java)
                                if (bean.noSubscribe.size > 0) {
                                    var name = ""
                                    for (i in 0 until bean.noSubscribe.size) {
                                        name = name + bean.noSubscribe[i].customerName + "  "
                                    }
                                    // If the view is gone, the !! throws, and the catch below only
                                    // prints the exception.
                                    view!!.tv_no_subscribe.text = name
                                }
                                if (bean.noSigning.size > 0) {
                                    var name = ""
                                    for (i in 0 until bean.noSigning.size) {
                                        name = name + bean.noSigning[i].customerName + "  "
                                    }
                                    view!!.tv_no_signing.text = name
                                }
                                if (bean.noLend.size > 0) {
                                    var name = ""
                                    for (i in 0 until bean.noLend.size) {
                                        name = name + bean.noLend[i].customerName + "  "
                                    }
                                    view!!.tv_no_lending.text = name
                                }
                                if (bean.noRebate.size > 0) {
                                    var name = ""
                                    for (i in 0 until bean.noRebate.size) {
                                        name = name + bean.noRebate[i].customerName + "  "
                                    }
                                    view!!.tv_no_return.text = name
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Parse and view errors are only printed, so the screen keeps its previous
                        // names.
                        e.printStackTrace()
                    }
                }

            })

    }

    override fun refresh() {

    }

    // Only a MessageWrap of type "2" reloads, re-reading the project id first so a changed project
    // is fetched; other events get only the base handling.
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageWrap){
            when(event.type){
                "2" ->{
                    pid = UserInfoUtils.getUserInfo(mInstance, UserInfoUtils.PROJECTID)
                    getData()
                }
            }
        }
    }

    // The bundle's "type" tells PressCustomerActivity which list to show: subscribe "0", signing
    // "1", lending "2", receivable "3".
    override fun onClick(view: View?) {

        val bundle = Bundle()
        when(view?.id){
            R.id.ll_press_subscribe -> {
                bundle.putString("type","0")
                jump(PressCustomerActivity::class.java,bundle)
            }
            R.id.ll_press_signing -> {
                bundle.putString("type","1")
                jump(PressCustomerActivity::class.java,bundle)
            }
            R.id.ll_press_lending -> {
                bundle.putString("type","2")
                jump(PressCustomerActivity::class.java,bundle)
            }
            R.id.ll_press_receivable -> {
                bundle.putString("type","3")
                jump(PressCustomerActivity::class.java,bundle)
            }
        }

    }

    // Reads the project id fresh from user info rather than using pid. saltType picks the target
    // view: "2" writes tv_no_subscribe, "3" writes tv_no_signing, and any other value parses the
    // response but sets nothing.
    private fun customersInfoNORG(saltType: String) {

        OkGoRequest.get(mInstance)
                .url(Constants.customersInfoNORG)
                .params("projectId", UserInfoUtils.getUserInfo(mInstance, UserInfoUtils.PROJECTID))
                .doPostWithBody(object : HttpStringCallBack() {
                    override fun onFailure(errCode: Int, errMsg: String) {
                        view!!.srl_cui.isRefreshing = false

                    }

                    override fun onSuccess(json: String?) {
                        var bean: CuiBanBean
                        var base: BaseBean
                        view!!.srl_cui.isRefreshing = false
                        try {
                            // Parses once as BaseBean just to read the code, then again as
                            // CuiBanBean only when the code is "0".
                            base = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", base.code)) {

                                bean = Gson().fromJson(json, CuiBanBean::class.java)

                                // An empty info list writes nothing, so both views keep their
                                // earlier text.
                                if (bean.info.list.size > 0) {
                                    if (TextUtils.equals("2", saltType)) {
                                        if (bean.info.list.size > 0) {
                                            var name = ""
                                            for (i in 0 until bean.info.list.size) {
                                                name = name + bean.info.list[i].realName + "  "
                                                // Breaking after index 2 caps the text at three
                                                // names: a list A, B, C, D, E gives "A  B  C  ".
                                                if (i == 2) {
                                                    break;
                                                }
                                            }
                                            view!!.tv_no_subscribe.text = name
                                        }
                                    }
                                    if (TextUtils.equals("3", saltType)) {
                                        if (bean.info.list.size > 0) {
                                            var name = ""
                                            for (i in 0 until bean.info.list.size) {
                                                name = name + bean.info.list[i].realName + "  "
                                                if (i == 2) {
                                                    break;
                                                }
                                            }
                                            view!!.tv_no_signing.text = name
                                        }
                                    }
                                }
                            } else if (TextUtils.equals("401", base.code)) {
                                // A "401" code shows the login-overtime dialog and then clears the
                                // stored user info; no view is updated in this branch.
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })

    }

    /**
     * 未收房款列表
     */
    private fun noLending() {
        // Follows the same two-step parse as customersInfoNORG but uses OverdueBean and writes up
        // to three realName values into tv_no_lending.
        OkGoRequest.get(mInstance)
            .url(Constants.noLending)
            .params("projectId", UserInfoUtils.getUserInfo(mInstance, UserInfoUtils.PROJECTID))
            .doPostWithBody(object : HttpStringCallBack() {
                // Failures are ignored here, and this request never touches the refresh spinner.
                override fun onFailure(errCode: Int, errMsg: String) {

                }

                override fun onSuccess(json: String?) {
                    var overdueBean: OverdueBean
                    var base: BaseBean
                    try {
                        base = Gson().fromJson(json, BaseBean::class.java)
                        if (TextUtils.equals("0", base.code)) {
                            overdueBean = Gson().fromJson(json, OverdueBean::class.java)
                            // Only a non-empty list updates tv_no_lending; an empty one leaves the
                            // old text.
                            if (overdueBean.list.size > 0) {
                                var name = ""
                                for (i in 0 until overdueBean.list.size) {
                                    name = name + overdueBean.list[i].realName + "  "
                                    // Same three-name cap as above: the loop stops after index 2.
                                    if (i == 2) {
                                        break;
                                    }
                                }
                                view!!.tv_no_lending.text = name
                            }
                        }else if (TextUtils.equals("401", base.code)) {
                            // Same session-expiry handling as customersInfoNORG: show the dialog,
                            // then reset user info.
                            CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                            UserInfoUtils.resetUserInfo(mInstance)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })

    }
}
