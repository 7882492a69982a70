/*
 * Draws a home-screen widget by inflating a full layout, filling it with the renderer and any
 * cached weather, and pushing it as a bitmap inside RemoteViews with click intents on each icon.
 * Every redraw goes through updateWidget, which needs the context stored by onUpdate, so before
 * the first onUpdate every redraw does nothing. Redraws come from the system update, from the
 * weather manager's callback for this widget id, and from an EventBus device-status event.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartPurpleWidgetProvider(
    widgetId: Int,
    config: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, config) {

    /**
     * One renderer is kept for the provider's lifetime and reused for every freshly inflated view.
     */
    private val renderer = SmartPurpleRenderer()

    /**
     * Set by onUpdate and read by updateWidget; it stays null until the first system update.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        this.context = context
        // Draws at once with whatever weather is already cached, so the widget is not left blank
        // while the query below runs; its callback draws again when the result arrives.
        updateWidget()
        WeatherQueryManager.instance.submitQuery(widgetId, null, 3, weatherListener)
    }

    private fun updateWidget() {
        // Without a stored context nothing is drawn, so events arriving before onUpdate are
        // dropped.
        val localContext = context ?: return
        val view = LayoutInflater.from(localContext)
            .inflate(R.layout.view_super_widget_smart_purple_46_1, null)
        renderer.bindView(view)

        // Weather is optional: with no cached result for this widget id the layout keeps only what
        // bindView set.
        WeatherQueryManager.instance.getWeatherResult(widgetId)
            ?.let { weather -> renderer.bindWeather(view, weather) }

        val remoteViews = createRemoteViews(localContext, R.layout.layout_super_widget_smart_purple_46_1)
        // The whole inflated layout is drawn into one bitmap that fills ivBg; the icon ids below
        // only receive click intents.
        remoteViews.setImageViewBitmap(R.id.ivBg, WidgetUtils.createWidgetBitmap(view, widgetInfo))

        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivTaobao, widgetId, WidgetUtils.createShortcutIntent(AppEnum.TAO_BAO.appPackage))
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivWangyiyun, widgetId, WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivTel, widgetId, WidgetUtils.getDefaultMapIntent())
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivWeibo, widgetId, WidgetUtils.createShortcutIntent(AppEnum.WEI_BO.appPackage))
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivXiaohongshu, widgetId, WidgetUtils.createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage))
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivSms, widgetId, WidgetUtils.getDefaultWebIntent())
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivWechat, widgetId, WidgetUtils.createComponentIntent())
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivAlipay, widgetId, WidgetUtils.createUriIntent())
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivAlbum, widgetId, WidgetUtils.getGalleryIntent())
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.ivDouyin, widgetId, WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage))
        // the root view uses its own request code, offset from the widget id
        WidgetUtils.setClickIntent(remoteViews, localContext, R.id.rootView, widgetId + 1000, WidgetUtils.createWidgetPinIntent())

        AppWidgetManager.getInstance(localContext).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * EventBus delivers this on the main thread, so the redraw below runs there as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChangeEvent) {
        // containsAll means a redraw happens only when the change set holds every one of the
        // listed keys, not just one of them.
        if (msg.changes.containsAll(listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))) {
            updateWidget()
        }
    }

    /**
     * A single listener is handed to the singleton query manager; it redraws only for callbacks
     * carrying this widget's id, and ignores the passed weather because updateWidget re-reads the
     * cached result.
     */
    private val weatherListener = object : WeatherQueryManager.WeatherCallback {
        override fun onWeatherFetched(callbackWidgetId: Int, weather: WeatherFetcher.LocationWeather) {
            if (widgetId == callbackWidgetId) {
                updateWidget()
            }
        }
    }
}
