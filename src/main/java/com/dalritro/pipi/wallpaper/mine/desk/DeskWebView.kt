/*
 * A FrameLayout that inflates a layout holding a WebView and a no-network panel, then, once
 * setupWebView is called, configures the WebView, attaches clients and a JavaScript bridge
 * carrying the caller's callback, and loads an address picked by build mode. Pop-up windows the
 * page opens are served by new WebViews sharing the same chrome client. handleBackPress lets the
 * host step back through page history first.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.layout_wallpaper_web_view.view.*

import unnamed.AppContextHolder
import unnamed.JsBridge3 as DeskJsBridge
import unnamed.DeskWebViewClient
import unnamed.StringDecoder
import unnamed.WebCallback

class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Chosen once at construction from the debug flag; both the first load and the retry tap reuse
     * this same address.
     */
    private val url: String = if (AppContextHolder.isDebug()) {
        StringDecoder.decode("")
    } else {
        StringDecoder.decode("")
    }

    private var listener: WebCallback? = null

    /**
     * Settings, clients and the bridge are all set before loadUrl, so the first page already sees
     * the JavaScript interface.
     */
    fun setupWebView(callback: WebCallback?) {
        listener = callback
        seahorseWebview.settings.run {
            // 核心配置
            javaScriptEnabled = true
            // Together with setSupportMultipleWindows(true) below, this routes window.open calls
            // to onCreateWindow instead of replacing the current page.
            javaScriptCanOpenWindowsAutomatically = true

            // 网页适配
            useWideViewPort = true
            loadWithOverviewMode = true

            // 缩放控制
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false

            // 扩展功能
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(true)
        }

        seahorseWebview.webViewClient = DeskWebViewClient()
        seahorseWebview.webChromeClient = object : WebChromeClient() {
            // Each new window gets its own WebView with the same settings and this chrome client,
            // so pop-ups opened from pop-ups are handled the same way; returning true tells
            // WebView a window was supplied.
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                val chromeClient = this
                // 创建新的WebView实例
                val newWebView = WebView(this@DeskWebView.context).apply {
                    // 配置新WebView的设置
                    settings.configureSettings()
                    webChromeClient = chromeClient
                }

                // 把新WebView交给transport并通知系统
                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }

            // The alert is confirmed right after the dialog is shown, so page script continues
            // without waiting for the user; returning true suppresses WebView's own alert.
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                AlertDialog.Builder(view!!.context).apply {
                    setMessage(message)
                    setCancelable(true)
                    show()
                }
                result!!.confirm()
                return true
            }

        }

        // The bridge gets the same callback passed to setupWebView, linking page script calls to
        // the host.
        seahorseWebview.addJavascriptInterface(DeskJsBridge().apply { this.callback = callback }, StringDecoder.decode(""))

        // Tapping the no-network panel hides it and retries the same address.
        clNoNetRoot.setOnClickListener {
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.loadUrl(url)
        }

        seahorseWebview.loadUrl(url)
    }

    /**
     * Mirrors the settings in setupWebView so pop-up windows behave like the main page; a change
     * to one should be copied to the other.
     */
    private fun WebSettings.configureSettings() {
        // 核心配置
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true

        // 网页适配
        useWideViewPort = true
        loadWithOverviewMode = true

        // 缩放控制
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false

        // 扩展功能
        loadsImagesAutomatically = true
        cacheMode = WebSettings.LOAD_DEFAULT
        setSupportMultipleWindows(true)
    }

    /**
     * Returns true when the back press was consumed by page history; the no-network panel is
     * hidden first so the previous page is visible. false leaves the press to the host.
     */
    fun handleBackPress(): Boolean {
        return if (seahorseWebview.canGoBack()) {
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.goBack()
            true
        } else {
            false
        }
    }

    init {
        inflateLayout()
    }

    /**
     * With a null root, the inflated view gets FrameLayout's default MATCH_PARENT params from
     * addView.
     */
    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_wallpaper_web_view, null)
            .let(::addView)
    }

    /**
     * The cast requires the view's context to be an Activity itself; a wrapped context throws
     * ClassCastException.
     */
    private fun finishActivity() {
        (context as Activity).finish()
    }
}
