/*
 * Hosts a DeskWebView and sets up its page callbacks once the view's queued task runs. When the
 * page is ready, PageLauncher receives the activity and a new EventHelper. When the page fails,
 * AppReporter reports it. The companion start opens this activity from any Context.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import unnamed.AppReporter
import unnamed.PageLauncher
import unnamed.WebCallback

class DeskAct : BaseActivity() {
    override fun initViews() {
        super.initViews()
        // Queuing setup with post makes it run after initViews returns instead of inside it.
        findViewById<DeskWebView>(R.id.mWebView).post {
            setupWebView(this)
        }
    }
    override fun getLayoutId() = R.layout.activity_desk
    
    private fun setupWebView(act: DeskAct) {
        // act is passed in so the callbacks refer to the activity, because this inside the
        // anonymous object would be the callback.
        findViewById<DeskWebView>(R.id.mWebView).setupWebView(object:
            WebCallback{
            override fun onPageReady() {
                PageLauncher.launch(act, EventHelper())
            }

            override fun onPageError() {
               AppReporter.reportMinimal(act)
            }
        })
    }
    
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeskAct::class.java))
        }
    }
}
