/*
 * Shows a web page in a ProgressWebview, with an address built from the stored page base plus the
 * user's token and project id, and with JavaScript and DOM storage turned on. init finds the view,
 * sets it up, loads the address and attaches a client. The lifecycle callbacks pass resume, pause
 * and destroy on to the same view. Each of these uses !!, so init must run before any of them.
 */
package com.hzy.wif.ui.mine

import android.os.Build
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.view.ProgressWebview

class ResultsActivity : BaseActivity() {

  private var webView : ProgressWebview? = null

  override fun setLayoutResourceID(): Int = R.layout.activity_webview

  override fun refresh() {
  }

  override fun init() {
    webView = findViewById(R.id.progress_webview)
    val title = getString(R.string.str_yeji)
    setTitleText(title)

    webView!!.settings.let {
      it.useWideViewPort = true
      it.domStorageEnabled = true
      it.javaScriptEnabled = true//支持JS
      it.blockNetworkImage = false
      it.javaScriptCanOpenWindowsAutomatically = true
      it.loadsImagesAutomatically = true
      it.loadWithOverviewMode = true

      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        //WebView 在安卓5.0之前默认允许其加载混合网络协议内容
        //在安卓5.0之后 不允许其加载http 和https 混合的内容
        it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      }

    }
    val data = UserInfoUtils.getUserInfo(mInstance)
    var baseUrl = UserInfoUtils.getUserInfo(this@ResultsActivity,"pageH5")
    // The stored base is joined with no separator, so it must end just where the rankNew path can
    // follow.
    var url = baseUrl + "rankNew?token=" + data.token + "&platform=caseManager&projectId=" + data.projectId
    webView!!.loadUrl(url)

    webView!!.webViewClient = object : WebViewClient() {

      // Any navigation the page starts closes this screen. Returning false still lets the WebView
      // handle the request.
      override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        finish()
        return false
      }

      override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
      }
    }

  }

  override fun onResume() {
    super.onResume()
    webView!!.onResume()
  }

  override fun onPause() {
    super.onPause()
    webView!!.onPause()
  }

  override fun onDestroy() {
    super.onDestroy()
    webView!!.destroy()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    if (webView!!.canGoBack()) webView!!.goBack()
    else finish()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Returning true uses up the key, so the screen stays open while there is web history to go
    // back through. Otherwise the default handling runs.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView!!.canGoBack()) {
      webView!!.goBack()
      return true
    } else return super.onKeyDown(keyCode, event)
  }
}
