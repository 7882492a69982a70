/*
 * Shows a web page in a WebView, using the test base URL in debug builds and the production one
 * otherwise, with pagePath appended. initWebView turns on JavaScript, DOM storage, caching and
 * zoom, and exposes a JsBridge2 object to the page under jsInterfaceName. The bridge must be added
 * before loadUrl, or the loaded page cannot see it.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AppContextHolder
import unnamed.JsBridge3 as JsBridge2
import unnamed.StringDecoder

class WidgetCourseAct : BaseActivity() {

    override fun initData() {
        super.initData()
        // 调试环境与正式环境使用不同的页面地址
        val loadUrl = if (AppContextHolder.isDebug()) {
            "$offlineBaseUrl$pagePath"
        } else {
            "$onlineBaseUrl$pagePath"
        }
        // Base and path are joined with no separator, so the base value must already end where the
        // path begins.
        mWebView.loadUrl(loadUrl)
    }

    /**
     * 页面链接
     */
    var pagePath = StringDecoder.decode("")

    /**
     *js 回调 与端交互bridgeName
     */
    var jsInterfaceName = StringDecoder.decode("")

    /**
     * 上传页面线上路径
     */
    var onlineBaseUrl = StringDecoder.decode("")

    /**
     * 上传页面测试路径 测试地址
     */
    var offlineBaseUrl = StringDecoder.decode("")

    override fun initViews() {
        super.initViews()
        // The toolbar title is a fixed decoded string, not the page title.
        tvTitle.text = StringDecoder.decode("")
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        mWebView.webChromeClient = WebChromeClient()
        // Remote debugging of page contents is on only in debug builds, and this setting applies
        // to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(AppContextHolder.isDebug())

        val settings = mWebView.settings
        settings.javaScriptEnabled = true//是否允许执行js，默认为false；
        settings.javaScriptCanOpenWindowsAutomatically = true//默认为false
        settings.setAppCacheEnabled(true) //是否开启缓存

        settings.domStorageEnabled =
            true//开启 DOM storage API 功能 localStorage,sessionStorage等 缓存节点 令牌等 默认为false
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)//是否支持缩放，默认为true
        settings.builtInZoomControls = true//是否使用特殊手势缩放，默认为false
        // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true//是否自动加载图片，默认为true；
        settings.cacheMode = WebSettings.LOAD_DEFAULT //默认加载缓存
        settings.setSupportMultipleWindows(false)//多窗体
        // Page scripts reach this new bridge object through a global named jsInterfaceName, and
        // only its @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(JsBridge2(), jsInterfaceName)
    }


    override fun initListeners() {
        super.initListeners()
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_course

}
