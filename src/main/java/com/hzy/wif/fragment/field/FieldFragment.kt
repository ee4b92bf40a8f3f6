package com.hzy.wif.fragment.field

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.utils.UserInfoUtils

/**
 * 现场 / 案场统计: the field statistics page of the H5 site whose base the user's data gives (pageH5).
 */
open class FieldFragment : BaseFragment() {
    private var webView: WebView? = null

    /** The page of the H5 site this tab shows. */
    protected open val page = "field"

    override fun attachLayoutRes(): Int {
        return R.layout.activity_webview
    }

    override fun initView(view: View) {
        webView = view.findViewById(R.id.progress_webview)
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView!!.webViewClient = WebViewClient()
    }

    override fun initData() {
        val data = UserInfoUtils.getUserInfo(mInstance)
        val baseUrl = UserInfoUtils.getUserInfo(mInstance, "pageH5")
        // page is appended straight after pageH5 with no separator. A base ending in "/" gives
        // "<base>/field?token=...", so the base must end in "/".
        webView!!.loadUrl(baseUrl + page + "?token=" + data.token + "&platform=caseManager&projectId=" + data.projectId)
    }

    override fun refresh() {
        webView!!.reload()
    }

    fun canGoBack(): Boolean {
        // Returns false before initView has run.
        return webView != null && webView!!.canGoBack()
    }

    fun goBack() {
        webView!!.goBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // webView is still null when initView never ran.
        webView?.destroy()
    }
}
