/*
 * Renders the shake-avatar widget. The stored ShakeAvatarConfig supplies the alpha for an inflated
 * preview layout. That view is drawn into a bitmap on a RemoteViews template, with a click intent,
 * and pushed to the AppWidgetManager for widgetId.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import unnamed.AlphaApplier
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class PictureShakeAvatarAdapter(
    widgetId: Int,
    widgetInfo: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetInfo, eventBusEnabled = false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetConfigEntity
    ) {
        // When parseConfig yields null, createDefault is used instead, so the alpha is then 100.
        val config = widgetInfo.parseConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.createDefault(widgetInfo.widgetCode)
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_creativity_shake_avatar_22_1_preview, null)
        // Applied before the view is drawn into the bitmap, so the transparency is part of the
        // image.
        AlphaApplier.applyAlpha(contentView, config.alpha)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.createWidgetBitmap(contentView, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
