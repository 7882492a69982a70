/*
 * Renders the moon-night weather widget. onUpdate stores the context, draws at once with any
 * cached weather, then submits a weather query whose callback redraws the widget. refreshWidget
 * inflates a fresh view, binds weather only if WeatherQueryManager holds a result for this
 * widgetId, and renders the view to the background bitmap. It then wires a click intent for each
 * shortcut icon and pushes the RemoteViews to AppWidgetManager. A device status event also
 * triggers a redraw when its changes contain every listed key.
 */
package unnamed

import unnamed.DeviceStatusChangeEvent as DeviceStatusMessage
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 简约月夜天气桌面小组件
 * 桌面小组件逻辑适配器
 */
class MoonNightWeatherWidget(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetConfig) {

    /**
     * Null until the first onUpdate; refreshWidget returns early while it is null, so callbacks or
     * events that arrive before then draw nothing.
     */
    private var context: Context? = null
    private val renderer = SimpleMoonNightRenderer()

    private val weatherCallback = object : WeatherQueryManager.WeatherCallback {
        override fun onWeatherFetched(
            requestId: Int,
            weather: WeatherFetcher.LocationWeather
        ) {
            // Results for a different request id are ignored; the weather argument goes unused
            // because refreshWidget rereads the stored result by widgetId.
            if(this@MoonNightWeatherWidget.widgetId != requestId){
                return
            }
            refreshWidget()
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        // Drawing before the query is submitted lets the widget appear immediately, without
        // weather if no result is stored yet.
        refreshWidget()
        // 提交天气查询
        WeatherQueryManager
            .instance
            .submitQuery(
                widgetId,
                null,
                4,
                weatherCallback
            )
    }

    private fun refreshWidget() {
        val context = this.context ?: return
        val theView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_simple_moonnight_46_1, null)
        renderer.initView(theView)
        val weather = WeatherQueryManager.instance.getWeatherResult(widgetId)
        if(weather != null){
            renderer.bindWeather(theView, weather)
        }
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_simple_moonnight_46_1)
        val sq = WidgetUtils
        // 绘制
        val bitmap = sq.createWidgetBitmap(theView, widgetInfo)
        // 设置新样式
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        // 设置点击事件
        sq.setClickIntent(remoteViews, context, R.id.ivTel, widgetId, sq.getDefaultMapIntent())
        sq.setClickIntent(remoteViews, context, R.id.ivSms, widgetId, sq.getDefaultWebIntent())
        sq.setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, sq.createComponentIntent())
        sq.setClickIntent(remoteViews, context, R.id.ivAlipay, widgetId, sq.createUriIntent())
        sq.setClickIntent(remoteViews, context, R.id.ivWangyiyun, widgetId, sq.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
        sq.setClickIntent(remoteViews, context, R.id.ivKuaishou, widgetId, sq.createShortcutIntent(AppEnum.KUAI_SHOU.appPackage))
        sq.setClickIntent(remoteViews, context, R.id.ivDouyin, widgetId, sq.createShortcutIntent(AppEnum.DOU_YIN.appPackage))
        // The root click passes widgetId + 1000 rather than widgetId, so a widget with id 7 uses
        // 1007, a different id from the one its icon intents use.
        sq.setClickIntent(remoteViews, context, R.id.rootView, widgetId + 1000, sq.createWidgetPinIntent())
        // 应用新样式到组件
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        if (message.changes.containsAll(listOf(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),

                )
            )) {
            refreshWidget()
        }
    }
}
