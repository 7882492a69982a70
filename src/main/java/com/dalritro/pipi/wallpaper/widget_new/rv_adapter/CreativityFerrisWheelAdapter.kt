/*
 * Renders the ferris wheel widget. A template layout is inflated but never shown, and its bg image
 * is coloured and faded from the saved config, falling back to the defaults for the widget code.
 * WidgetUtils.createWidgetBitmap then renders the view into a bitmap, which becomes the bg image
 * of the ferris wheel RemoteViews. A click intent for this widgetId is attached, and the result is
 * pushed with updateAppWidget.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * 创意联想 - 摩天轮
 */
class CreativityFerrisWheelAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetId, widgetInfo, false) {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateRegister: WidgetUpdateParams,
        data: WidgetConfigEntity
    ) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_widget_custom_remote_temple_22, null)

        // When parseConfig returns null, the defaults for this widget code stand in.
        val config = data.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.forWidgetCode(data.widgetCode)
        val defaultConfig = CreativityConfig.forWidgetCode(data.widgetCode)
        val bg = view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg)

        BackgroundColorHelper.applyBackground(context, bg, config.backgroundColor) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        AlphaApplier.applyAlpha(bg,config.alpha)

        val viewRemote = createRemoteViews(context, R.layout.layout_widget_creativity_ferriswheel_22_1)
        // The template is only a drawing surface, and only its rendered bitmap reaches the widget
        // host.
        viewRemote.setImageViewBitmap(com.melvalia.ydzmbz.R.id.bg, 
            WidgetUtils.createWidgetBitmap(view, data)
        )
        viewRemote.setOnClickPendingIntent(
            com.melvalia.ydzmbz.R.id.rootView, createPendingIntent(
                context,
                widgetId
            )
        )
        appWidgetManager.updateAppWidget(widgetId, viewRemote)
    }
}
