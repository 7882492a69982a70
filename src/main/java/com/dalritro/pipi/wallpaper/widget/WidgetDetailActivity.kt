/*
 * Shows one home-screen widget type picked by an integer extra, with its title, preview image and
 * styled help text, and lets the user ask the launcher to pin the matching AppWidget provider. The
 * type and title are read from the launching intent in initPresenter, and again in onNewIntent.
 * They drive both the preview chosen in initViews and the provider chosen in setDetailWidget. The
 * pin request carries a broadcast callback that pinReceiver hears, because pinReceiver is
 * registered for the same action in initPresenter. pinReceiver stays registered until onDestroy.
 * Back navigation always goes to MainActivity.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.EventTracker
import unnamed.StringDecoder
import java.util.LinkedHashMap

class WidgetDetailActivity : BaseActivity() {


    /**
     * Chooses both the preview image in initViews and the provider class pinned by
     * setDetailWidget; 0, the value when the extra is missing, matches no preview branch but pins
     * AppWidget1.
     */
    var widgetType = 0
    var widgetTitle: String = ""

    /**
     * Registered in initPresenter and unregistered in onDestroy, so pin results are heard only
     * while this activity exists.
     */
    private val pinReceiver = AppWidgetBroadcastReceiver()

    companion object {
        @JvmField
        val EXTRA_WIDGET_TYPE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TITLE: String = StringDecoder.decode("")
        // The same value names the callback intent's action and the receiver's filter, which is
        // what routes the pin result to pinReceiver.
        private val ACTION_PIN_RESULT: String = StringDecoder.decode("")
    }

    override fun getLayoutId(): Int =
        R.layout.activity_widget_detail

    private fun noOp() {
    }
    private fun goHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun openCourse() {
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    // Requests pinning the widget on ROMs that allow it, otherwise shows the tutorial.
    private fun setDetailWidget() {
        // Pinning is attempted only from API 26 up and only on ROMs matched by the RomUtils
        // checks; every other combination reaches openCourse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                val appWidgetManager =
                    getSystemService(AppWidgetManager::class.java)
                // Types 2 to 9 map to their own provider, and 1, 0 or any other value use
                // AppWidget1; for example, type 12 pins AppWidget1.
                val clazz = when (widgetType) {
                    2 -> {
                        AppWidget2::class.java
                    }
                    3 -> {
                        AppWidget3::class.java
                    }
                    4 -> {
                        AppWidget4::class.java
                    }
                    5 -> {
                        AppWidget5::class.java
                    }
                    6 -> {
                        AppWidget6::class.java
                    }
                    7 -> {
                        AppWidget7::class.java
                    }
                    8 -> {
                        AppWidget8::class.java
                    }
                    9 -> {
                        AppWidget9::class.java
                    }
                    else -> {
                        AppWidget1::class.java
                    }
                }
                val myProvider = ComponentName(this@WidgetDetailActivity, clazz)
                // The callback names no component, so it is delivered to receivers registered for
                // ACTION_PIN_RESULT, here pinReceiver, with the title extra used in its tracking
                // event.
                val pinnedWidgetCallbackIntent = Intent()
                pinnedWidgetCallbackIntent.action = ACTION_PIN_RESULT
                pinnedWidgetCallbackIntent.putExtra(StringDecoder.decode(""), widgetTitle)
                // With the fixed request code 20001 and FLAG_UPDATE_CURRENT, repeated taps reuse
                // one PendingIntent whose extras are replaced by the latest title.
                val successCallback = if (appWidgetManager.isRequestPinAppWidgetSupported) {
                    PendingIntent.getBroadcast(
                        this@WidgetDetailActivity, 20001,
                        pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    null
                }
                // When the launcher reports no pin support, the callback is null and no request is
                // made; the tutorial is not opened in that case.
                successCallback?.let {
                    appWidgetManager.requestPinAppWidget(myProvider, null, successCallback)
                }
            } else {
                openCourse()
            }
        } else {
            openCourse()
        }
    }



    /**
     * Runs again from onNewIntent, so each new intent logs another view event and rebinds the
     * title and preview.
     */
    override fun initViews() {
        super.initViews()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                extra1 = StringDecoder.decode(""),
                extra2 = widgetTitle
            )
        )
        (findCachedView(R.id.tvTitle) as TextView).text = widgetTitle
        // Types outside 1 to 9 set no image, leaving whatever the layout or an earlier call put
        // there.
        when (widgetType) {
            1 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_sim)
            }
            2 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x4_simple)
            }
            3 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_tech)
            }
            4 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x4_tech)
            }
            5 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_two_2)
            }
            6 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x4_two_1)
            }
            7 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_clock_1)
            }
            8 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_calander)
            }
            9 -> {
                (findCachedView(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_scan)
            }
        }
        // SpanUtils applies a style setter to the text appended just before it, so only the second
        // segment of tv2 and the app name in tv4 are coloured; Color.parseColor throws on an
        // unparseable colour string.
        SpanUtils.with(findCachedView(R.id.tv2) as TextView)
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()
        SpanUtils.with(findCachedView(R.id.tv4) as TextView)
            .append(StringDecoder.decode(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

    }

    /**
     * Tapping the back title acts like the system back key, and the set-widget button starts the
     * pin flow.
     */
    override fun bindBackButton() {
        super.bindBackButton()
        (findCachedView(R.id.llBackTitle) as LinearLayout).setOnClickListener {
            goHome()
        }
        (findCachedView(R.id.tvSetWidget) as TextView).setOnClickListener {
            setDetailWidget()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // Missing extras give type 0 and a decoded default title, so widgetTitle is never null.
        widgetType = intent.getIntExtra(EXTRA_WIDGET_TYPE, 0)
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_PIN_RESULT)
        // Must pair with the unregisterReceiver in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(pinReceiver, intentFilter)
    }

    /**
     * super is not called, so the default finish is replaced by goHome, which starts MainActivity
     * and then finishes this activity.
     */
    override fun onBackPressed() {

        goHome()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(pinReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent resets the screen to type 0 and the default title before the views are
        // rebuilt.
        widgetType = intent?.getIntExtra(EXTRA_WIDGET_TYPE, 0) ?: 0
        widgetTitle = intent?.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        initViews()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Memoizes findViewById results per id in viewCache; an id that finds nothing is not stored
     * and is searched again on the next call, and cached views stay until clearViewCache.
     */
    override fun findCachedView(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity; it shows a toast and
     * logs the title carried by the callback intent, using an empty title when the extra is
     * absent.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringDecoder.decode(""))
            val title = intent.getStringExtra(StringDecoder.decode("")) ?: ""
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    extra1 = StringDecoder.decode(""),
                    extra2 = title
                )

            )
        }
    }


}
