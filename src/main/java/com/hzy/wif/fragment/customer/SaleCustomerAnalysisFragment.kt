package com.hzy.wif.fragment.customer

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.utils.UserInfoUtils

/**
 * 客源分析: page 1 of SaleCustomerFragment, the customer analysis page of the H5 site (pageH5).
 */
class SaleCustomerAnalysisFragment : BaseFragment() {
    private var webView: WebView? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_field
    }

    override fun initView(view: View) {
        webView = view.findViewById(R.id.wv_field)
        webView!!.settings.javaScriptEnabled = true
        webView!!.webViewClient = WebViewClient()
    }

    override fun initData() {
        val data = UserInfoUtils.getUserInfo(mInstance)
        webView!!.loadUrl(UserInfoUtils.getUserInfo(mInstance, "pageH5") + "customerAnalysis?token=" + data.token +
                "&platform=caseManager&projectId=" + data.projectId)
    }

    override fun refresh() {
        webView!!.reload()
    }
}
