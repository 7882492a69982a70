/*
 * Renders a home-screen widget by inflating an ordinary view layout off-screen, filling it from
 * the widget's stored config and the current device status, drawing it to a bitmap and pushing
 * that bitmap through RemoteViews to AppWidgetManager. onUpdate stores the Context that refresh
 * needs, so refresh does nothing until onUpdate has run at least once. Device status events
 * delivered on the main thread through EventBus also trigger refresh for certain change keys.
 * Config values fall back to a default config when parsing yields null or the text colour is
 * disabled.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.DeviceStatusChangeEvent
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class XPanelSmartAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity):
    BaseWidgetAdapter(widgetId, widgetConfig) {

    /**
     * Set by onUpdate and read by refresh; while it is still null, event-driven refreshes return
     * early without drawing.
     */
    private var mContext: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        widgetConfig: WidgetConfigEntity
    ) {
        this.mContext = context
        this.refresh()
    }

    /**
     * EventBus calls this on the main thread, and only while this object is registered with
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChangeEvent) {
        // Each change key that matches a branch causes a full redraw, so a message carrying
        // several matching keys redraws once per match; unmatched keys are ignored.
        msg.changes.forEach { change ->
            when (change) {
                StringDecoder.decode("") -> this.refresh()
                StringDecoder.decode("") -> this.refresh()
                StringDecoder.decode("") -> this.refresh()
            }
        }
    }

    private fun refresh() {
        val context = this.mContext ?: return
        // Inflated with no parent and never attached, because the view only exists to be drawn
        // into the bitmap passed to the RemoteViews below.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_smart_42_1, null)
        val widgetInfo = this.widgetInfo
        // If the stored config cannot be parsed into XPanelSmartConfig, the whole default config
        // is used instead.
        val config = widgetInfo.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
        // A separate default is kept so single fields can fall back even when the stored config
        // parsed successfully.
        val defaultConfig = XPanelSmartConfig.createDefault()
        val background = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg)
        // The trailing lambda sets the default config's background resource on the same ImageView.
        BackgroundColorHelper.applyBackground(context, background, config.backgroundColor) {
            background.setImageResource(defaultConfig.backgroundColor.resId)
        }
        AlphaApplier.applyAlpha(background, config.alpha)


        val smartView = rootView.findViewById<XPanelSmartView>(R.id.smartView)
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        smartView.setAvatar(config.avatar.customAvatarBean)
        smartView.setBattery(deviceStatus.getCacheLimit())
        smartView.setText(config.text.text)

        // A disabled text colour uses the default config's colour instead of the stored one.
        if (config.textColor.disable) {
            smartView.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView.setTextColor(config.textColor.color)
        }


        // The RemoteViews carries only the rendered bitmap and a click intent on the root; all
        // drawing happened on the off-screen view above.
        val rv = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        rv.setImageViewBitmap(com.melvalia.ydzmbz.R.id.bg, WidgetUtils.createWidgetBitmap(rootView, widgetInfo))
        rv.setOnClickPendingIntent(com.melvalia.ydzmbz.R.id.rootView, createPendingIntent(context, widgetId))
        // Replaces the widget's whole RemoteViews for this widgetId.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
    }

}
