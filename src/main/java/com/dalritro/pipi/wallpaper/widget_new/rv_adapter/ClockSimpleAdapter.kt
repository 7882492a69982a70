/*
 * Draws the simple clock widget in one of three layouts, both when the host calls onUpdate and
 * when a device status event contains a matching change key. onUpdate stores the Context, and
 * refresh does all the work from it. Until onUpdate has run, refresh returns early and nothing is
 * drawn. Each refresh merges the saved config with the defaults for this widget code, colors the
 * text and, except on Clock_Simple_42, writes the month and day in Chinese numerals. It then
 * renders the background to a bitmap and pushes the result.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.DeviceStatusChangeEvent
import unnamed.LunarCalendar
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * 时间（简约）
 */
class ClockSimpleAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetConfig, false) {
    /**
     * Null until the first onUpdate, so events received before that cause no redraw.
     */
    private var context: Context? = null

    private fun refresh() {
        val widgetConfig = widgetInfo
        val context = this.context ?: return
        // If parsing fails, the defaults stand in for the whole config.
        val customConfig = widgetConfig.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(widgetConfig.widgetCode)
        val defaultConfig = ClockCustomConfig.forWidgetCode(widgetConfig.widgetCode)
        // Codes for 42 and 44 map to their own layouts, and any other code, unknown ones included,
        // maps to the 22 layout.
        val remoteView = createRemoteViews(
            context, when (widgetConfig.widgetCode) {
                WidgetType.Clock_Simple_42.code -> {
                    R.layout.layout_widget_clock_simple_42_1
                }
                WidgetType.Clock_Simple_44.code -> {
                    R.layout.layout_widget_clock_simple_44_1
                }
                else -> {
                    R.layout.layout_widget_clock_simple_22_1
                }
            }
        )
        // Text color uses the default whenever the saved one has disable set.
        val textColor = if (customConfig.textColor.disable) {
            defaultConfig.textColor.color
        } else {
            customConfig.textColor.color
        }
        remoteView.setTextColor(R.id.textClock1, textColor)
        remoteView.setTextColor(R.id.textClock2, textColor)
        remoteView.setTextColor(R.id.textClock3, textColor)
        remoteView.setTextColor(R.id.textClock4, textColor)
        // Every layout except Clock_Simple_42 gets the date text in text2.
        if (widgetConfig.widgetCode != WidgetType.Clock_Simple_42.code) {
            remoteView.setTextColor(R.id.text2, textColor)
            // Calendar.MONTH counts from zero, hence the plus one. For example, on March 5 MONTH
            // is 2, so 3 is passed, and DATE gives 5.
            val month = LunarCalendar.getChineseNumber(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val day = LunarCalendar.getChineseNumber(Calendar.getInstance().get(Calendar.DATE))
            // Month and day are joined with a decoded separator.
            remoteView.setTextViewText(R.id.text2, "${month}${StringDecoder.decode("")}${day}${""}")
        }

        // The clock format follows the 24-hour flag and goes to textClock3 reflectively, so the
        // host's clock formats the time.
        val format = if (customConfig.is24HourFormat) StringDecoder.decode("") else StringDecoder.decode("")
        remoteView.setCharSequence(R.id.textClock3, StringDecoder.decode(""), format)
        remoteView.setCharSequence(R.id.textClock3, StringDecoder.decode(""), format)

        // An off-screen ImageView at the widget's size renders the background into a bitmap, drawn
        // with the saved alpha.
        val layoutParams = WidgetUtils.createWidgetLayoutParams(context, widgetConfig)
        val iv = AppCompatImageView(context)
        iv.scaleType = ImageView.ScaleType.FIT_XY
        iv.layoutParams = layoutParams
        // The lambda, if the helper calls it, applies the default config's background image.
        BackgroundColorHelper.applyBackground(context, iv, customConfig.backgroundColor) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)
        }
        remoteView.setImageViewBitmap(com.melvalia.ydzmbz.R.id.ivBg, WidgetUtils.createRoundedViewBitmap(iv, layoutParams.width, layoutParams.height, alpha = customConfig.alpha))
        remoteView.setOnClickPendingIntent(com.melvalia.ydzmbz.R.id.rootView, createPendingIntent(context, widgetId))

        // Looked up here because the event path has no manager argument.
        val am = AppWidgetManager.getInstance(context)
        am.updateAppWidget(widgetId, remoteView)
    }

    /**
     * Delivered on the main thread, where refresh constructs the ImageView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
        // Only events whose change list holds this key trigger a redraw.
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
        // Must be assigned before refresh, or refresh returns without drawing.
        this@ClockSimpleAdapter.context = context
        refresh()
    }
}
