/*
 * Renders the vitality clock widget in a single onUpdate pass. It reads the saved clock config,
 * falling back to the defaults for the widget code, picks one of two layouts, and fills a
 * RemoteViews with text colours, a weekday icon and a time format. The background is drawn on an
 * ImageView that is never shown, turned into a rounded bitmap with the configured alpha, and set
 * on ivBg. A click intent is attached, and the RemoteViews is then pushed to the host with
 * updateAppWidget.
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
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * 时钟 - 活力时钟
 */
class ClockVitalityAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetId, widgetInfo, false) {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateRegister: WidgetUpdateParams,
        data: WidgetConfigEntity
    ) {
        // When parseConfig returns null, the defaults for this widget code take its place;
        // defaultConfig is built separately so that single fields, such as a disabled text colour,
        // can still fall back to their defaults.
        val config = data.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(data.widgetCode)
        val defaultConfig = ClockCustomConfig.forWidgetCode(data.widgetCode)

        val layoutId: Int
        // Only Clock_Vitality_42 gets the 42 layout, and every other code, Clock_Vitality_22
        // included, uses the 22 layout.
        if (data.widgetCode == WidgetType.Clock_Vitality_42.code) {
            layoutId = R.layout.layout_widget_clock_vitality_42_1
        }else{
            layoutId = R.layout.layout_widget_clock_vitality_22_1
        }

        val remote = createRemoteViews(context, layoutId)

        // 设置文本颜色
        val textClockColor = if (config.textColor.disable) defaultConfig.textColor else config.textColor
        // A text colour marked disable is replaced by the default config's colour, so all three
        // clock texts get the same colour.
        remote.setTextColor(R.id.textClock1, textClockColor.color)
        remote.setTextColor(R.id.textClock2, textClockColor.color)
        remote.setTextColor(R.id.textClock3, textClockColor.color)

        if (data.widgetCode == WidgetType.Clock_Vitality_22.code){
            remote.setTextColor(R.id.textClock3, textClockColor.color)
        }

        // 获取当前星期并设置图标
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, in the default time zone, and the
        // number is appended to a decoded name prefix; a Monday, for example, appends 2.
        val dayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK)
        // getIdentifier returns 0 when no resource of that name and type exists in this package,
        // which is what the check below tests.
        val identifier = context.resources.getIdentifier(
            StringDecoder.decode("") + dayOfWeek,
            StringDecoder.decode(""),
            context.packageName
        )

        // 如果找到对应资源，设置到ImageView
        if (identifier != 0) {
            // When no matching resource is found, ivWeekDay keeps whatever image its layout gives
            // it.
            remote.setImageViewResource(R.id.ivWeekDay, identifier)
        }

        // 时钟格式状态
        val clockFormat = if (widgetInfo.widgetCode == WidgetType.Clock_Vitality_22.code) {
            // The 22 and 42 widget codes each choose their own pair of format strings, depending
            // on is24HourFormat.
            StringDecoder.decode(if (config.is24HourFormat) "" else "")
        } else {
            StringDecoder.decode(if (config.is24HourFormat) "" else "")
        }

        // 设置时钟格式
        remote.setCharSequence(R.id.textClock2, StringDecoder.decode(""), clockFormat)
        // setCharSequence records a call to the named setter on the textClock2 view, which is made
        // when the host applies the views.
        remote.setCharSequence(R.id.textClock2, StringDecoder.decode(""), clockFormat)

        // The width and height of these params also set the size of the bitmap rendered below.
        val viewRect = WidgetUtils.createWidgetLayoutParams(context,data)
        // RemoteViews cannot carry a live view, so this ImageView only serves as a drawing surface
        // for the background bitmap.
        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = viewRect

        // The trailing block gives applyBackground a fallback that shows the default config's
        // background resource.
        BackgroundColorHelper.applyBackground(context, imageView, config.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // Alpha is applied while the bitmap is rendered, so the configured transparency is fixed
        // in the image itself.
        val bitmap = WidgetUtils.createRoundedViewBitmap(
            imageView,
            viewRect.width,
            viewRect.height,
            alpha = config.alpha
        )
        remote.setImageViewBitmap(com.melvalia.ydzmbz.R.id.ivBg,bitmap)
        // Tapping anywhere in rootView sends the pending intent that createPendingIntent builds
        // for this widgetId.
        remote.setOnClickPendingIntent(
            com.melvalia.ydzmbz.R.id.rootView, createPendingIntent(
                context,
                widgetId
            )
        )
        appWidgetManager.updateAppWidget(widgetId, remote)
    }
}
