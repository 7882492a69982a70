/*
 * Drives the edit preview of a device-status panel widget, whose text colour, background colour
 * and alpha are edited on a config parsed from the widget's stored JSON, or built from its code
 * when parseConfig returns null. Each setter first writes the value into that config and then
 * forwards it to the view logic, so getConfigJson serialises what the preview shows. setupViews
 * binds the logic to rootView, refreshes it, then replays the stored values through the setters.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic


/**
 * XPanel 经典小组件编辑 Provider：预览显示设备状态（WiFi、流量、蓝牙、亮度、电量、存储）
 */
class XPanelClassicEditProvider(widgetConfig: WidgetConfigEntity) : BaseEditProvider(widgetConfig) {

    private val logic = XPanelClassicWhiteLogic(widgetConfig)

    /**
     * Lazy, so parsing happens once on first read, and the setters below mutate this same
     * instance.
     */
    private val config: XPanelConfig by lazy {
        widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(widgetConfig.widgetCode)
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getLayoutRes(widgetCode: String): Int = R.layout.view_widget_xpanel_classic_preview

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    override fun setupViews(context: Context) {
        logic.bindView(rootView, widgetConfig)
        logic.refresh()
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackground(choose)
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        logic.setBackgroundAlpha(alpha)
    }
}
