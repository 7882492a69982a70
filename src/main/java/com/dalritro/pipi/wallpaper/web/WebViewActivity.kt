/*
 * Hosts a WallpaperWebView as the whole screen and loads one fixed decoded URL into it. The back
 * key first steps back through the page's history. start opens this screen from any Context.
 */
package com.dalritro.pipi.wallpaper.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.StringDecoder

/**
 * 应用内网页（视频彩铃）：承载 WallpaperWebView，返回键先在网页内后退
 */
class WebViewActivity : AppCompatActivity() {

    private lateinit var webView: WallpaperWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WallpaperWebView(this)
        setContentView(webView)
        webView.setUrl(StringDecoder.decode(""))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // handleBackPress returns false when the page has nothing to go back to, and the activity
        // then closes as usual.
        if (!webView.handleBackPress()) {
            super.onBackPressed()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java)
            // Starting an activity from a non-Activity context needs NEW_TASK, or Android refuses
            // the start.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
