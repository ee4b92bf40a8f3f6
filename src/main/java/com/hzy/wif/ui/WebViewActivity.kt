package com.hzy.wif.ui

import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity

/**
 * A web page: the bundle's "url" under the title "title".
 */
class WebViewActivity : BaseActivity() {
    private var webView: WebView? = null

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_web_view
    }

    override fun init() {
        setTitleText(intent.getStringExtra("title") ?: "")
        webView = findViewById(R.id.wv_web_view)
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.domStorageEnabled = true
        webView!!.webViewClient = WebViewClient()
        webView!!.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun refresh() {
        webView!!.reload()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView!!.canGoBack()) {
            webView!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView!!.destroy()
    }
}
