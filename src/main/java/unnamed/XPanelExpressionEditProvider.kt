/*
 * Drives the edit preview of the battery-expression widgets, sharing the battery view logic with
 * XPanelPillAdapter. The layout is chosen per widget code, and setupViews hands the preview's root
 * view to the logic before any styling. Each setter stores its value in the lazily parsed config
 * and then updates the logic, so getConfigJson returns what the preview shows.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic


/**
 * 电量表情小组件（胶囊、熊猫、怪脸、表情、奶茶熊）编辑 Provider，与 XPanelPillAdapter 同用 BatteryViewLogic
 */
class XPanelExpressionEditProvider(widgetConfig: WidgetConfigEntity) : BaseEditProvider(widgetConfig) {

    private val logic = BatteryViewLogic(widgetConfig)

    /**
     * Parsed once on first use; when parseConfig returns null the defaults for the widget code are
     * used.
     */
    private val config: XPanelConfig by lazy {
        widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(widgetConfig.widgetCode)
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    /**
     * Five codes map to their own layouts; every other code gets the pill layout.
     */
    override fun getLayoutRes(widgetCode: String): Int = when (widgetCode) {
        WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
        WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
        WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1
        WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1
        WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
        else -> R.layout.view_widget_power_pill_22
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    override fun setupViews(context: Context) {
        // Assigned before the setters below replay the stored colours and alpha, and before the
        // battery level is drawn.
        logic.batteryView = rootView
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
        logic.updateBatteryLevel()
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        logic.updateBackgroundAlpha(alpha)
    }
}
