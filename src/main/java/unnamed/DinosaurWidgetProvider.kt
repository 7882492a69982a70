/*
 * Draws a dinosaur-themed panel widget and pushes it to the home screen. onUpdate stores the
 * context and renders. EventBus device-status events re-run the same render with that stored
 * context, so an event before the first onUpdate draws nothing. Each render picks layouts by
 * widget code, then applies the parsed or default XPanelConfig through XPanelDinosaurLogic. It
 * snapshots the inflated view into a bitmap on a RemoteViews layout, wires the click intents and
 * calls AppWidgetManager.
 */
package unnamed

import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 定制小恐龙小组件
 */
@SuppressLint("StaticFieldLeak")
class DinosaurWidgetProvider(widgetId: Int, widgetInfo: WidgetConfigEntity) : BaseWidgetAdapter(widgetId, widgetInfo) {
    /**
     * Set only in onUpdate, so it stays null until the first update and updateWidgetView skips all
     * work until then.
     */
    private var context: Context? = null

    /**
     * 逻辑实现
     */
    private val dinosaurLogic = XPanelDinosaurLogic()

    private fun updateWidgetView() {
        // 其它数据绑定
        context?.let {
            // Any code other than the 42 and 44 codes falls through to the 22 layout, including an
            // unrecognised code.
            val layoutId = if (widgetInfo.widgetCode == WidgetType.XPanel_Dinosaur_42.code)
                R.layout.view_widget_xpanel_dinosaur_42_1
        else
            if (widgetInfo.widgetCode == WidgetType.XPanel_Dinosaur_44.code)
                R.layout.view_widget_xpanel_dinosaur_44_1
            else
                R.layout.view_widget_xpanel_dinosaur_22_1

            // Inflated with no parent and never attached to a window; it exists only to be drawn
            // into the background bitmap.
            val binding = LayoutInflater.from(it).inflate(layoutId, null)
            // 专门解析差异化的部分
            var xConfig = widgetInfo.parseConfig(XPanelConfig::class.java)
            // parseConfig yields null when Gson throws, so the per-code default from
            // XPanelConfig.fromCode is used instead.
            if (xConfig == null) {
                xConfig = XPanelConfig.fromCode(widgetInfo.widgetCode)
            }
            // 基本的配置
            dinosaurLogic.collectTextViews(binding)
            dinosaurLogic.updateWidget(binding, widgetInfo)
            dinosaurLogic.updateTextColor(xConfig.textColor, widgetInfo)
            dinosaurLogic.updateBackgroundColor(binding, xConfig.backgroundColor, widgetInfo)
            dinosaurLogic.setBackground(binding, xConfig.alpha)

            // The host layout follows the same code split; the fallback here is the custom remote
            // template layout.
            val layoutId2 = if (widgetInfo.widgetCode == WidgetType.XPanel_Dinosaur_42.code)
                R.layout.layout_widget_xpanel_dinosaur_42_1
            else
                if (widgetInfo.widgetCode == WidgetType.XPanel_Dinosaur_44.code)
                    R.layout.layout_widget_xpanel_dinosaur_44_1
                else
                    R.layout.layout_widget_custom_remote_temple_22

            val views = createRemoteViews(it, layoutId2)
            // 背景图
            views.setImageViewBitmap(R.id.bg, WidgetUtils.createWidgetBitmap(binding, widgetInfo))

            // Every code except Dinosaur_22 gets the cellular and Wi-Fi click intents.
            if (widgetInfo.widgetCode != WidgetType.XPanel_Dinosaur_22.code) {
                // 数据流量开关
                WidgetUtils.setClickIntent(views, it, R.id.ivCellular, widgetId, WidgetUtils.createAlternateNewTaskIntent())
                // WiFi开关
                WidgetUtils.setClickIntent(views, it, R.id.ivWifi, widgetId, WidgetUtils.createNewTaskIntent())
            }

            // 点击事件
            views.setOnClickPendingIntent(
                R.id.rootView, createPendingIntent(
                    it, widgetId
                )
            )

            // 更新小部件UI
            AppWidgetManager.getInstance(it).updateAppWidget(widgetId, views)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetConfigEntity
    ) {
        // Kept so event-driven refreshes, which receive no context, can redraw later.
        this.context = context
        updateWidgetView()
    }

    /**
     * Runs on the main thread and redraws from current widgetInfo; the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChangeEvent) {
        updateWidgetView()
    }
}
