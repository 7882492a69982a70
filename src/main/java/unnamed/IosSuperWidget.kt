/*
 * Draws a fixed shortcut-panel layout into a bitmap and lays clickable areas over it, each
 * starting an intent taken from WidgetUtils. onUpdate stores the context and draws. EventBus
 * device-status events then redraw on the main thread whenever a matching change arrives. A redraw
 * before any onUpdate does nothing, because no context is stored yet.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.melvalia.ydzmbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Widget: ios超级组件
 */
class IosSuperWidget(
    widgetId: Int,
    config: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, config) {

    private var context: Context? = null
    /**
     * A single instance is reused across redraws and bound to each freshly inflated view before
     * that view is drawn.
     */
    private val viewCapture = ViewCapture()

    private fun refreshView() {
        val context = this.context ?: return
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.view_super_widget_ios_46_1, null)
        viewCapture.bind(view)
        // The inflated view is only a drawing source; its bitmap becomes ivBg in this remote
        // layout.
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.createWidgetBitmap(view, widgetInfo)
        )
        // Six icon areas each get their own intent, and all of them are passed the same widgetId.
        WidgetUtils.setClickIntent(
            remoteViews,
            context,
            R.id.ivAlbum,
            widgetId,
            WidgetUtils.getGalleryIntent()
        )
        WidgetUtils.setClickIntent(
            remoteViews,
            context,
            R.id.ivCamera,
            widgetId,
            WidgetUtils.getDefaultHomeIntent()
        )
        WidgetUtils.setClickIntent(
            remoteViews,
            context,
            R.id.ivSetting,
            widgetId,
            WidgetUtils.getDefaultAppIntent()
        )
        WidgetUtils.setClickIntent(
            remoteViews,
            context,
            R.id.ivWechat,
            widgetId,
            WidgetUtils.createComponentIntent()
        )
        WidgetUtils.setClickIntent(
            remoteViews,
            context,
            R.id.ivWechatScan,
            widgetId,
            WidgetUtils.createHomeSettingsIntent()
        )
        WidgetUtils.setClickIntent(
            remoteViews,
            context,
            R.id.ivAlipayScan,
            widgetId,
            WidgetUtils.createSchemeIntent()
        )
        // The root area is passed widgetId + 1000 instead of widgetId (widget 7 passes 1007),
        // which differs from the value the icon areas pass.
        WidgetUtils.setClickIntent(
            remoteViews,
            context,
            R.id.rootView,
            widgetId + 1000,
            WidgetUtils.createWidgetPinIntent()
        )
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Each matching entry in event.changes triggers a full redraw, so an event that lists two
     * matching changes redraws twice. Other changes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
        for (change in event.changes) {
            when (change) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> {
                    refreshView()
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // The context is stored before drawing so that later event-driven redraws can use it.
        this.context = context
        refreshView()
    }
}
