/*
 * A FrameLayout that inflates a layout holding the seahorseWebview and a clNoNetRoot retry
 * overlay, then loads pages through it. setUrl stores the address and loads it. The error
 * callbacks raise hasError only while a page is loading, and onPageFinished turns that flag into
 * showing the overlay. Tapping the overlay reloads the stored address, and handleBackPress lets
 * the host route the back key into the page history. Every constructor calls initView, so the
 * views exist before setUrl is called.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.layout_wallpaper_web_view.*

import unnamed.StringDecoder

class WallpaperWebView : FrameLayout {

    /**
     * Set by the error callbacks and read and cleared in onPageFinished, so one failed load shows
     * the overlay once.
     */
    private var hasError = false
    /**
     * The address the retry click reloads; setUrl replaces it.
     */
    private var url = StringDecoder.decode("")

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun setupWebView() {

        seahorseWebview.settings.javaScriptEnabled = true
        seahorseWebview.settings.javaScriptCanOpenWindowsAutomatically = true
        // In compatibility mode the WebView lets some plain http subresources load inside https
        // pages.
        seahorseWebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        seahorseWebview.settings.loadWithOverviewMode = true
        seahorseWebview.settings.domStorageEnabled = true
        seahorseWebview.settings.blockNetworkImage = false
        seahorseWebview.settings.useWideViewPort = true
        seahorseWebview.webViewClient = object : WebViewClient() {

            // Returns true when the link is handed to another app, so the WebView does not load
            // it. Otherwise super returns false and the WebView loads the link itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Tag.logWithDefaultTag(StringDecoder.decode("") + request?.url)
                return if (request?.url?.scheme == StringDecoder.decode("")) {
                    // 指定 scheme 的链接交给系统选择应用打开
                    val intent = Intent(StringDecoder.decode(""), request.url)
                    // startActivity needs a new task here, because the view's context may not be
                    // an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures count, so a failed image or script does not cover a
                // page that loaded.
                if (!request.isForMainFrame) return
                hasError = true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A null request gives null, not true, so it is skipped like a subframe.
                if (request?.isForMainFrame != true) return
                hasError = true
            }

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                // The flag is cleared here so the next load starts clean. This only shows the
                // overlay; hiding it is left to the retry click or handleBackPress.
                if (hasError) {
                    hasError = false
                    clNoNetRoot.visibility = View.VISIBLE
                }
            }

            // 证书错误时由用户选择是否继续
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // The load waits until the user picks proceed or cancel. Releasing the back key
                // also cancels and closes the dialog; other keys return false and get default
                // handling.
                val builder = AlertDialog.Builder(context)
                builder.apply {
                    setMessage(StringDecoder.decode(""))
                    setPositiveButton(StringDecoder.decode("")) { dialog, which -> handler.proceed() }
                    setNegativeButton(StringDecoder.decode("")) { dialog, which -> handler.cancel() }
                    setOnKeyListener { dialog, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel()
                            dialog.dismiss()
                            return@setOnKeyListener true
                        }
                        return@setOnKeyListener false
                    }
                }
                builder.create().show()
            }

            // This older overload has no main-frame check, so any error it reports sets the flag.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hasError = true
            }
        }
        seahorseWebview.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }

        // Downloads are not saved by the WebView; the address is opened through an external intent
        // instead.
        seahorseWebview.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            Tag.logWithDefaultTag(StringDecoder.decode("") + url)
            val uri = Uri.parse(url)
            val intent = Intent(StringDecoder.decode(""), uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        // 显示加载失败点击重试按钮
        clNoNetRoot.setOnClickListener() {
            // The overlay is hidden before reloading; if the load fails again, onPageFinished
            // shows it again.
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.loadUrl(url)
        }

    }

    private fun initView() {
        // 初始化控件
        val wallpaperWebView =
            LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        // The layout is inflated without a parent and then attached here.
        addView(wallpaperWebView)
        // Runs after addView, so the seahorseWebview and clNoNetRoot lookups find views inside
        // this layout.
        setupWebView()
    }


    private fun finishActivity() {
        (context as Activity).finish()
    }

    fun setUrl(url: String) {
        this.url = url
        seahorseWebview.loadUrl(this.url)
    }


    /**
     * Returns true when it handled back by going back in history and hiding the overlay. False
     * tells the caller to do its own back handling.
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

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

}
