/*
 * Draws a calendar widget into RemoteViews and pushes it through AppWidgetManager, both when the
 * host calls onUpdate and when a device status event carries a matching change key. onUpdate
 * stores the Context in a field so that refresh, which does all the drawing, can also run from the
 * EventBus handler. Until onUpdate has run once, refresh returns without drawing. Each refresh
 * rebuilds the whole view from the saved custom config, falling back to the defaults for this
 * widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.DeviceStatusChangeEvent
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * 日历（普通）
 */
class CalendarRegularAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetConfig, false) {
    /**
     * Null until the first onUpdate, so any device status event that arrives before then is
     * dropped by refresh's early return.
     */
    private var context: Context? = null
    private fun refresh() {
        val widgetConfig = widgetInfo
        val context = this.context ?: return
        // If the saved config does not parse to an object, the defaults for this widget code are
        // used for everything.
        val customConfig = widgetConfig.parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.forWidgetCode(widgetConfig.widgetCode)
        // Kept apart from customConfig so that a disabled text color and the background fallback
        // can still reach the defaults.
        val defaultConfig = CalendarCustomConfig.forWidgetCode(widgetConfig.widgetCode)
        // Only Calendar_Regular_1 gets the red layout, and every other code gets the clouds
        // layout.
        val rv = createRemoteViews(
            context, if (widgetConfig.widgetCode == WidgetType.Calendar_Regular_1.code) {
                R.layout.layout_widget_non_mainstream_red_22
            } else {
                R.layout.layout_widget_cute_clouds_22
            }
        )
        rv.setTextViewText(R.id.textClock2, WidgetUtils.getDayOfWeekName())
        rv.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getLunarDateText())
        // When the saved color has disable set, the default color wins even if a custom color
        // value is present.
        val textColor = if (customConfig.textColor.disable) {
            defaultConfig.textColor.color
        } else {
            customConfig.textColor.color
        }
        rv.setTextColor(R.id.textClock1, textColor)
        rv.setTextColor(R.id.textClock2, textColor)
        rv.setTextColor(R.id.textClock3, textColor)
        rv.setTextColor(R.id.textClock4, textColor)
        // The ImageView is only used to render the background off screen, at the widget's size,
        // into a bitmap for the RemoteViews.
        val layoutParams = WidgetUtils.createWidgetLayoutParams(context, widgetConfig)
        val iv = AppCompatImageView(context)
        iv.scaleType = ImageView.ScaleType.FIT_XY
        iv.layoutParams = layoutParams
        // The lambda, if the helper calls it, sets the default config's background image instead.
        BackgroundColorHelper.applyBackground(context, iv, customConfig.backgroundColor) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)
        }
        rv.setImageViewBitmap(com.melvalia.ydzmbz.R.id.ivBg, WidgetUtils.createRoundedViewBitmap(iv, layoutParams.width, layoutParams.height, alpha = customConfig.alpha))
        rv.setOnClickPendingIntent(com.melvalia.ydzmbz.R.id.rootView, createPendingIntent(context, widgetId))

        // Fetched here because the event path has no manager passed in.
        val am = AppWidgetManager.getInstance(context)
        am.updateAppWidget(widgetId, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
        // Events whose change list lacks this key are ignored.
        if (event.changes.contains(StringDecoder.decode(""))) {
            refresh()
        }
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        widgetConfig: WidgetConfigEntity
    ) {
        // Must be set before refresh, or refresh returns without drawing.
        this@CalendarRegularAdapter.context = context
        refresh()
    }
}
