/*
 * Loads one activity by the id from the launching intent and shows its cover image, title, type,
 * address, sign-up period, event period and HTML body. init hides the content block, sizes the
 * header and starts getData. getData shows a loading dialog, fetches the record and branches on
 * the reply code. Only a code of "0" stores the parsed record in model and calls setData to fill
 * the views. refresh calls getData again, so each retry runs the same path.
 */
package com.hzy.wif.ui.house

import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.house.ActivitiesDetailBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ScreenUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

class ActivitiesInfoActivity : BaseActivity() {
    /**
     * Sent as the id parameter on every fetch; it is null if the intent carried no id extra.
     */
    private var id: String? = null
    /**
     * Set only in the success branch just before setData, which reads it with !! throughout.
     */
    private var model: ActivitiesDetailBean.DataBean? = null

    override fun refresh() {
        getData()
    }

    override fun init() {
        id = intent.getStringExtra("id")
        setTitleText("活动详情")
        // Kept hidden until a reply with code "0" arrives, so a failed load shows no empty fields.
        findViewById<LinearLayout>(R.id.ll_activities_info).visibility = View.GONE

        // The header box takes the full screen width and three fifths of it as height; for
        // example, a width of 1080 gives a height of 648.
        val width = ScreenUtils.getScreenWidth(getMInstance())
        findViewById<RelativeLayout>(R.id.rl_ac_ddetail).layoutParams =
            LinearLayout.LayoutParams(width, width * 3 / 5)
        getData()
    }

    private fun getData() {
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading))
        OkGoRequest.get(getMInstance()).url(Constants.activitiesInfo).params("id", id).doGet(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                if (null != json) {
                    try {
                        // Parsed first as BaseBean only to read code and msg. The full
                        // ActivitiesDetailBean parse happens only once the code is "0".
                        val bean = Gson().fromJson(json, BaseBean::class.java)
                        if (TextUtils.equals("0", bean.code)) {
                            findViewById<LinearLayout>(R.id.ll_activities_info).visibility =
                                View.VISIBLE
                            setLoadGone()
                            val detail = Gson().fromJson(json, ActivitiesDetailBean::class.java)
                            this@ActivitiesInfoActivity.model = detail.sysActivities
                            setData()
                        } else {
                            // A 401 code shows the login-timeout dialog instead of the retry view.
                            if (TextUtils.equals("401", bean.code)) {
                                CommonUtil.showDialog(
                                    getMInstance(),
                                    getString(R.string.str_login_overtime)
                                )
                                //重置用户信息
                                UserInfoUtils.resetUserInfo(getMInstance())
                            } else {
                                // Any other code shows the server message with the NO_DATA_REFRESH
                                // state, while a failed request uses NET_ERROR.
                                setLoadShow(bean.msg, NO_DATA_REFRESH)
                            }

                        }
                    } catch (e: Exception) {
                        // A parse error is only printed; the loading dialog is already gone and
                        // the content stays hidden.
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
                setLoadShow(getString(R.string.request_server_fail), NET_ERROR)
            }
        })
    }

    private fun setData() {
        Glide.with(applicationContext).load(this.model!!.coverImg).apply(OptionsUtils.defaultOptions()).into(
            findViewById<ImageView>(R.id.iv_ac_detail)
        )
        findViewById<TextView>(R.id.tv_ac_detail_name).text = this.model!!.title
        findViewById<TextView>(R.id.tv_ac_detail_type).text = this.model!!.typeStr
        findViewById<TextView>(R.id.tv_ac_detail_addr).text = this.model!!.address
        val signTime =
            (this@ActivitiesInfoActivity.model!!.applyStartDateStr.toString() + "－" + this@ActivitiesInfoActivity.model!!.applyEndDateStr.toString())
        findViewById<TextView>(R.id.tv_ac_detail_sign_time).text = signTime
        val time =
            (this@ActivitiesInfoActivity.model!!.startDateStr.toString() + "－" + this@ActivitiesInfoActivity.model!!.endDateStr.toString())
        findViewById<TextView>(R.id.tv_ac_detail_time).text = time

        val webSettings = findViewById<WebView>(R.id.wv_detail).settings

        webSettings.javaScriptEnabled = true   //支持js

        // SINGLE_COLUMN fits the body to the view width, and JavaScript is enabled so the injected
        // script below can run.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // The info HTML is prefixed with a script that, on page load, sets every img to full width
        // with automatic height so pictures scale to the WebView.
        findViewById<WebView>(R.id.wv_detail).loadDataWithBaseURL(
            null,
            "<script type='text/javascript'> \n" +
                    "window.onload = function()\n" +
                    "{var \$img = document.getElementsByTagName('img');for(var p in  \$img){\$img[p].style.width = '100%'; \$img[p].style.height ='auto'}}" +
                    "</script>" + this@ActivitiesInfoActivity.model!!.info, "text/html", "utf-8", null
        )

    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_ac_detail
    }
}
