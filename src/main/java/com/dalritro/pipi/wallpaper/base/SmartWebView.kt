/*
 * A RelativeLayout that inflates a layout holding a WebView. It sets the WebView up for
 * JavaScript, zoom and multiple windows, and sends the back key to the page history. Every helper
 * reaches webView through safe calls, so if the layout has no view with id wb, setup, loading and
 * navigation all do nothing.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppContextHolder

class SmartWebView<E> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {
    var webView: WebView? = null

    /**
     * Order matters here. setupWebView needs the webView that inflateLayout assigns; otherwise its
     * safe call skips all configuration.
     */
    init {
        inflateLayout()
        setupWebView()
        bindKeyListener()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)

        // findViewById returns null when the inflated layout lacks a wb view, which leaves webView
        // null.
        webView = findViewById(R.id.wb)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(javaBridge: Any, obj: String) {
        webView?.addJavascriptInterface(javaBridge, obj)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.apply {
            webViewClient = createWebViewClient()
            webChromeClient = createWebChromeClient()
            settings.apply {
                applySettings()
            }

            // 调试开关跟随应用配置
            WebView.setWebContentsDebuggingEnabled(AppContextHolder.isDebug())
        }


    }

    private fun bindKeyListener() {
        // From API 28, the unhandled-key listener gets keys that no view consumed, even without
        // focus here. Older versions use OnKeyListener, which only gets keys while this layout has
        // focus.
        if (Build.VERSION.SDK_INT >= 28) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Only a back key with history to return to is consumed. Returning false lets the host
        // handle back as usual.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack()
            return true
        }

        return false
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    private fun createWebChromeClient(): WebChromeClient {
        return WebChromeClient()
    }


    private fun WebSettings.applySettings() {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        // A wide viewport with overview mode lays pages out at their own viewport width, then
        // zooms out to fit the screen.
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(true)
        builtInZoomControls = true
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        displayZoomControls = false
        loadsImagesAutomatically = true
        cacheMode = WebSettings.LOAD_DEFAULT
        setSupportMultipleWindows(true)
    }


    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    fun canGoBack(): Boolean {
        // Reports false when webView is null, so handleBackKey then never consumes back.
        return webView?.canGoBack() == true
    }

    fun goBack() {
        webView?.goBack()
    }
}
