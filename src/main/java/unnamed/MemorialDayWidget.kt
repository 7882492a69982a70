/*
 * Draws a memorial-day widget. It inflates an ordinary view, fills it through
 * MemorialDayViewLogic, renders it to a rounded bitmap and places that bitmap in RemoteViews.
 * onUpdate stores the Context so that later EventBus device-status events can redraw the widget.
 * Until onUpdate has run, updateWidget returns without doing anything. The widget code chooses
 * both the inflated layout and the RemoteViews template, and any unlisted code falls back to the
 * _22 ones.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 纪念日专属 Widget
 */
class MemorialDayWidget(id: Int, ln: WidgetConfigEntity) : BaseWidgetProvider(id, ln) {
    private var context: Context? = null
    private val viewLogic = MemorialDayViewLogic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(uo: DeviceStatusChangeEvent) {
        // Each matching entry triggers its own redraw, so an event that lists the key twice
        // redraws the widget twice.
        for (type in uo.changes) {
            if (type == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        kn: WidgetUpdateParams,
        ln: WidgetConfigEntity
    ) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        val context = context ?: return
        // A stored config takes priority. If parsing returns null, the default for this widget
        // code is used instead. That default is also built separately and passed to
        // updateBackground.
        val config = widgetInfo.parseConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.createForWidgetCode(widgetInfo.widgetCode)

        // 根据 Widget 类型, 使用不同的模板
        val defaultConfig = MemorialDayConfig.createForWidgetCode(widgetInfo.widgetCode)
        val rootView = LayoutInflater.from(context).inflate(
            when (widgetInfo.widgetCode) {

                WidgetType.Memorial_Cute_Rabbit_22.code,
                WidgetType.Memorial_Love_22.code -> R.layout.view_widget_memorial_day_custom_22_1
                WidgetType.Memorial_Cute_Rabbit_42.code,
                WidgetType.Memorial_Love_42.code,
                WidgetType.Memorial_Birthday_42.code -> R.layout.view_widget_memorial_day_custom_42_1
                else -> R.layout.view_widget_memorial_day_custom_22_1
            },
            null
        )

        // All four view-logic calls must finish before the bitmap is created, because the bitmap
        // is a snapshot of rootView at that moment.
        viewLogic.updateContent(rootView, context, config)
        viewLogic.updateBackground(rootView, context, config, defaultConfig)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.updateAlpha(rootView, context, config)
        // 从 View 生成图片
        val roundedBg = WidgetUtils.createRoundedWidgetBitmap(
            rootView,
            widgetInfo
        )


        // This template choice must match the inflate switch above. When adding a widget code, add
        // it to both switches, or the content and template sizes will disagree.
        val remoteView = createRemoteViews(
            context,
            when (widgetInfo.widgetCode) {
                WidgetType.Memorial_Cute_Rabbit_22.code,
                WidgetType.Memorial_Love_22.code -> R.layout.layout_widget_custom_remote_temple_22
                WidgetType.Memorial_Cute_Rabbit_42.code,
                WidgetType.Memorial_Love_42.code,
                WidgetType.Memorial_Birthday_42.code -> R.layout.layout_widget_custom_remote_temple_42
                else -> R.layout.layout_widget_custom_remote_temple_22
            }
        )
        remoteView.setImageViewBitmap(R.id.bg, roundedBg)
        remoteView.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        // Each call replaces the whole content of this widget id.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteView)
    }
}
