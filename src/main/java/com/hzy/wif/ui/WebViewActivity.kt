/*
 * Loads one page in a WebView with JavaScript and DOM storage turned on; subclasses override
 * pageTitle and pageUrl to choose what is shown. The back key first walks the page history, and
 * the WebView is destroyed with the screen.
 */
package com.hzy.wif.ui

import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity

/**
 * A web page: the bundle's "url" under the title "title".
 */
open class WebViewActivity : BaseActivity() {
    private var webView: WebView? = null

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_webview
    }

    protected open fun pageTitle(): String = intent.getStringExtra("title") ?: ""

    protected open fun pageUrl(): String = intent.getStringExtra("url") ?: ""

    override fun init() {
        setTitleText(pageTitle())
        webView = findViewById(R.id.progress_webview)
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.domStorageEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView!!.webViewClient = WebViewClient()
        webView!!.loadUrl(pageUrl())
    }

    override fun refresh() {
        webView!!.reload()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key steps back through pages visited inside the WebView and closes the screen
        // only from the first page.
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
