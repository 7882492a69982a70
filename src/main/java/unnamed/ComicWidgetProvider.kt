/*
 * Redraws a home-screen widget. It inflates a comic-style layout, lets the decorator fill it, and
 * draws it to a bitmap on RemoteViews. It then attaches click intents to four icons and to the
 * root view, and pushes the result to AppWidgetManager. onUpdate stores the context, and nothing
 * is drawn before it has run. A main-thread event subscriber redraws when a device status change
 * matches either of two decoded values.
 */
package unnamed

import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ComicWidgetProvider(widgetId: Int, config: WidgetConfigEntity) : BaseWidgetAdapter(widgetId, config) {

    private val widgetRenderer = ComicStyleDecorator()
    /**
     * Kept after onUpdate so that event-driven redraws can reuse it. While it is null,
     * updateWidget does nothing.
     */
    private var context: Context? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetParams: WidgetUpdateParams, widgetConfig: WidgetConfigEntity) {
        this.context = context
        updateWidget()
    }

    /**
     * 更新Widget
     */
    private fun updateWidget() {
        this.context?.let { context ->
            // View形式
            val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_comic_style_46_1, null)
            widgetRenderer.render(view)
            // RemoteViews形式
            val remoteViews: RemoteViews = createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)
            // The bitmap is taken from the view after render has filled it, so the render call
            // must stay before this line.
            remoteViews.setImageViewBitmap(R.id.ivBg, WidgetUtils.createWidgetBitmap(view, widgetInfo))
            WidgetUtils.setClickIntent(remoteViews, context, R.id.ivAlipay, widgetId, WidgetUtils.createUriIntent())
            WidgetUtils.setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, WidgetUtils.createComponentIntent())
            WidgetUtils.setClickIntent(remoteViews, context, R.id.ivQQ, widgetId, WidgetUtils.createShortcutIntent(AppEnum.QQ.appPackage))
            WidgetUtils.setClickIntent(remoteViews, context, R.id.ivTel, widgetId, WidgetUtils.getDefaultMapIntent())
            // The root click is registered under widgetId + 1000 rather than widgetId, so widget 7
            // uses 1007.
            WidgetUtils.setClickIntent(remoteViews,
                context,
                R.id.rootView,
                widgetId + 1000,
                WidgetUtils.createWidgetPinIntent())
            // 显示到 Widget 上
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
        }
    }

    /**
     * 设备状态变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
        // Every matching entry triggers its own redraw, so a change list containing both values
        // redraws twice.
        event.changes.forEach {
            if (it == StringDecoder.decode("") || it == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }
}
