/*
 * Renders two XPanel widget variants by inflating an ordinary layout and styling it from the
 * stored config. The styled view is drawn into a rounded bitmap, placed into RemoteViews together
 * with click targets, and pushed through AppWidgetManager. onUpdate stores the context and
 * redraws. onDeviceStatusChangeMsg redraws on the main thread when an EventBus event lists a
 * change key that the current variant reacts to. Until onUpdate has supplied a context, every
 * redraw does nothing.
 */
package unnamed

import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelAppleAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : BaseWidgetAdapter(widgetId, widgetInfo) {
    /**
     * Kept from the most recent onUpdate so that event-driven redraws can inflate views and reach
     * AppWidgetManager.
     */
    private var context: Context? = null

    private val styleLogic = XPanelIOSStyleLogic()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widget: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }

    /**
     * Each matching key in event.changes triggers its own full redraw, so an event listing three
     * matching keys redraws three times.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
        // Events received by widgets with any other code are ignored.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Apple_Color_42.code) {
            event.changes.forEach {
                when (it) {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("") -> {
                        refreshWidget()
                    }
                }
            }
        } else if (widgetInfo.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The dial variant reacts to its own pair of keys.
            event.changes.forEach {
                when (it) {
                    StringDecoder.decode("") -> {
                        refreshWidget()
                    }

                    StringDecoder.decode("") -> {
                        refreshWidget()
                    }
                }
            }
        }
    }

    private fun refreshWidget() {
        // Without a context from onUpdate, the redraw is skipped silently.
        val context = context ?: return
        // Unknown codes fall back to the colour layout, but they push nothing because neither
        // branch at the end runs for them.
        val layoutRes =
            if (widgetInfo.widgetCode == WidgetType.XPanel_Apple_Color_42.code)
                R.layout.view_widget_xpanel_color_42_1
            else if (widgetInfo.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code)
                R.layout.view_widget_xpanel_applewatch_22_1
            else
                R.layout.view_widget_xpanel_color_42_1
        // Inflated with no parent; the view is never shown and serves only as the source for the
        // bitmap.
        val view = LayoutInflater.from(context).inflate(layoutRes, null)

        // The dial branch assigns an XPanelAppleWatchConfig here, so the watch config must be a
        // kind of XPanelConfig; when parseConfig returns null, code defaults or a fresh watch
        // config are used instead.
        val config: XPanelConfig
        if (widgetInfo.widgetCode == WidgetType.XPanel_Apple_Color_42.code) {
            config = widgetInfo.parseConfig(XPanelConfig::class.java)
                ?: XPanelConfig.fromCode(widgetInfo.widgetCode)
        } else {
            config = widgetInfo.parseConfig(XPanelAppleWatchConfig::class.java)
                ?: XPanelAppleWatchConfig()
        }

        // All styling is applied to the inflated view before it is captured as a bitmap below, so
        // every change made here appears in the widget image.
        styleLogic.collectTextViews(view)
        styleLogic.bindView(view, widgetInfo)
        styleLogic.updateBackgroundColor(view, config.backgroundColor, widgetInfo)
        styleLogic.updateAlpha(view, config.alpha)
        styleLogic.updateTextColor(view, config.textColor, widgetInfo)

        val utils = WidgetUtils
        if (widgetInfo.widgetCode == WidgetType.XPanel_Apple_Color_42.code) {
            // Four click areas each launch a different intent bound to this widgetId, and a tap
            // elsewhere on rootView uses the adapter's own pending intent.
            val remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_color_42_1)
            remoteViews.setImageViewBitmap(R.id.bg, utils.createRoundedWidgetBitmap(view, widgetInfo))
            utils.setClickIntent(
                remoteViews,
                context,
                R.id.click1,
                widgetId,
                utils.createComponentIntent()
            )
            utils.setClickIntent(
                remoteViews,
                context,
                R.id.click2,
                widgetId,
                utils.createUriIntent()
            )
            utils.setClickIntent(
                remoteViews,
                context,
                R.id.click3,
                widgetId,
                utils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )
            utils.setClickIntent(
                remoteViews,
                context,
                R.id.click4,
                widgetId,
                utils.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
            )
            remoteViews.setOnClickPendingIntent(
                R.id.rootView,
                createPendingIntent(context, widgetId)
            )
            // updateAppWidget replaces the entire view of this widgetId with these RemoteViews.
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
        } else if (widgetInfo.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code) {
            // Only the dial variant applies the avatar style, and it does so before the bitmap is
            // captured.
            styleLogic.updateAvatarStyle(view, config, widgetInfo)

            val remoteViews =
                createRemoteViews(context, R.layout.layout_widget_xpanel_applewatch_22_1)
            remoteViews.setImageViewBitmap(R.id.bg, utils.createRoundedWidgetBitmap(view, widgetInfo))
            // The three clock views are coloured directly on the RemoteViews rather than through
            // the bitmap; a disabled text colour means white.
            val textColor = if (config.textColor.disable) Color.WHITE else config.textColor.color
            remoteViews.setTextColor(R.id.textClock1, textColor)
            remoteViews.setTextColor(R.id.textClock2, textColor)
            remoteViews.setTextColor(R.id.textClock3, textColor)
            remoteViews.setOnClickPendingIntent(
                R.id.rootView,
                createPendingIntent(context, widgetId)
            )
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
        }
    }
}
