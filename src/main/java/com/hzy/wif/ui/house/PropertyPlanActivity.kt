package com.hzy.wif.ui.house

import android.webkit.WebView
import android.webkit.WebViewClient
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.utils.UserInfoUtils

/**
 * 置业计划: the purchase plan the server keeps (extra "id"), for the room "roomId" of "projectId" and the
 * customer "customerId", shown as the H5 plan page (pageH5); "description" names the room.
 */
class PropertyPlanActivity : BaseActivity() {
    private var webView: WebView? = null

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_property_plan
    }

    override fun init() {
        setTitleText(intent.getStringExtra("description") ?: "置业计划")
        webView = findViewById(R.id.wv_property_plan)
        webView!!.settings.javaScriptEnabled = true
        webView!!.webViewClient = WebViewClient()
        val data = UserInfoUtils.getUserInfo(mInstance)
        webView!!.loadUrl(UserInfoUtils.getUserInfo(mInstance, "pageH5") + "plan?token=" + data.token +
                "&id=" + intent.getStringExtra("id") + "&roomId=" + intent.getStringExtra("roomId") +
                "&projectId=" + intent.getStringExtra("projectId") + "&customerId=" + intent.getStringExtra("customerId") +
                "&longitude=" + intent.getStringExtra("longitude") + "&latitude=" + intent.getStringExtra("latitude"))
    }

    override fun refresh() {
        webView!!.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView!!.destroy()
    }
}
