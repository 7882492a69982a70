/*
 * A RelativeLayout wrapping the inflated mWebView, set up as a transparent, JavaScript-enabled
 * page host with DOM storage and first- and third-party cookies. The init block inflates before
 * configuring because setupWebView reads mWebView from the inflated layout. Back key presses reach
 * handleBackKey through onUnhandledKeyEvent on API 28 and later, or through onKey on older
 * versions, and move back in page history. Callers load pages with loadUrl and expose native
 * objects with addJsInterface.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.ChannelConfig
import unnamed.StringDecoder
import java.util.HashMap

class KuYinWebView<E> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), View.OnKeyListener,
    ViewCompat.OnUnhandledKeyEventListenerCompat {

    init {
        inflateLayout()
        setupWebView()
        registerKeyListener()
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun registerKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    private fun setupWebView() {
        mWebView.setBackgroundColor(0) // 设置背景色
        mWebView.background?.alpha = 0 // 设置填充透明度 范围：0-255
        mWebView.webViewClient = createWebViewClient()
        mWebView.webChromeClient = createChromeClient()
        mWebView.setInitialScale(100) // 100%缩放
        val settings: WebSettings = mWebView.settings
        configureSettings(settings)
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app; third-party cookies are enabled only for this one.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(mWebView, true)
        }
        mWebView.requestFocus()
        // Remote debugging is a static switch for all WebViews and follows
        // ChannelConfig.isDebug().
        WebView.setWebContentsDebuggingEnabled(ChannelConfig.isDebug())
    }

    private fun configureSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true // 允许执行js
        settings.useWideViewPort = true //  设置WebView的布局计算方式为正常布局方式
        settings.loadWithOverviewMode = true  // 设置加载进来的页面自适应手机屏幕
        settings.domStorageEnabled = true //  设置支持html5的 localstorage.
        settings.setSupportMultipleWindows(true) // 设置支持多窗口
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Consumes only the release of the back key, and only when history exists: after visiting
        // two pages it returns to the first and yields true, but on the first page it yields false
        // so the key is left to other handlers.
        return if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && canGoBack()) {
            goBack()
            true
        } else {
            false
        }
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    fun goBack() {
        mWebView?.goBack()
    }

    fun canGoBack(): Boolean {
        // Comparing with true turns a missing view into false.
        return mWebView?.canGoBack() == true
    }

    fun loadUrl(url: String) {
        // 请求头的值为页面地址
        val header = HashMap<String, String>()
        // Each request carries the page's own URL as the value of a header whose name is a decoded
        // string.
        header[StringDecoder.decode("")] = url
        mWebView?.loadUrl(url, header)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(@NonNull interFace: Any, @NonNull interFaceName: String) {
        mWebView.addJavascriptInterface(interFace, interFaceName)
    }
}
