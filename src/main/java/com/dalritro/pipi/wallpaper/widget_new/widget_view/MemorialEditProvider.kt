/*
 * Backs the edit screen of memorial-day widgets by holding one MemorialDayConfig for the widget
 * and redrawing rootView through MemorialDayViewLogic whenever a field changes. Each setter writes
 * its value into that config first and then refreshes only the matching part of the view.
 * setupViews applies content, background, text color and alpha in one pass. getConfigJson
 * serializes the same config object, so whatever the setters changed is what gets stored. onSave
 * only sends an analytics event describing the repeat mode and, for non-repeating entries, whether
 * the day count is positive.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class MemorialEditProvider(widgetConfigEntity: WidgetConfigEntity) :
    BaseEditProvider(widgetConfigEntity) {

    /**
     * Parsing runs on the first access of config; if the stored JSON yields null, a default config
     * for this widget code is used instead.
     */
    private val configLazy = lazy {
        val config = widgetConfig.parseConfig(MemorialDayConfig::class.java)
        config ?: MemorialDayConfig.createForWidgetCode(widgetConfig.widgetCode)
    }

    private val config: MemorialDayConfig by configLazy

    /**
     * 小组件逻辑
     */
    private val viewLogic = MemorialDayViewLogic()

    // 视图逻辑计算出的天数
    private val dayCount: Int
        get() = viewLogic.getDayCount()

    /**
     * Both 22-size codes map to the 22 layout and the three 42-size codes map to the 42 layout;
     * any other code also falls back to the 22 layout.
     */
    override fun getLayoutRes(widgetCode: String): Int {
        return if (widgetCode == WidgetType.Memorial_Cute_Rabbit_22.code || widgetCode == WidgetType.Memorial_Love_22.code) {
            R.layout.view_widget_memorial_day_custom_22_1
        } else if (widgetCode == WidgetType.Memorial_Cute_Rabbit_42.code || widgetCode == WidgetType.Memorial_Love_42.code || widgetCode == WidgetType.Memorial_Birthday_42.code) {
            R.layout.view_widget_memorial_day_custom_42_1
        } else {
            R.layout.view_widget_memorial_day_custom_22_1
        }
    }

    override fun setupViews(context: Context) {
        // A freshly built default for the widget code is handed to updateBackground next to the
        // edited config as its reference.
        val initConfig = MemorialDayConfig.createForWidgetCode(widgetConfig.widgetCode)
        // 标题和背景
        viewLogic.updateContent(rootView, context, config)
        viewLogic.updateBackground(rootView, context, config, initConfig)
        // 文字颜色
        viewLogic.updateTextColor(rootView, context, config)
        // 透明度
        viewLogic.updateAlpha(rootView, context, config)
    }

    override fun saveMemorialDay() {
        // 刷新内容
        viewLogic.updateContent(rootView, rootView.context, config)
    }

    /**
     * The text and memorial setting items are passed as stored in config, while the other three
     * are wrapped in EditConfig types around their current values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.text,
        config.memorialSetting,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor),
    )

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setBackgroundColor(bean: BackgroundColorChoose) {
        // Assign before redrawing so updateBackground reads the newly chosen color.
        config.backgroundColor = bean
        // 刷新背景
        val initConfig = MemorialDayConfig.createForWidgetCode(widgetConfig.widgetCode)
        viewLogic.updateBackground(rootView, rootView.context, config, initConfig)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateAlpha(rootView, rootView.context, config)
    }

    override fun saveCustomText() {
        val context = rootView.context
        viewLogic.updateContent(rootView, context, config)
    }

    override fun onSave() {
        // 重复模式
        val repeat = when (config.memorialSetting.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // The expire value is filled only when cycleTime is 0. A dayCount of 5 picks the first
        // label, while 0 or -3 picks the second.
        val expire = if (config.memorialSetting.cycleTime == 0) {
            if (dayCount > 0) StringDecoder.decode("") else StringDecoder.decode("")
        } else {
            ""
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                repeat,
                expire,
                actLabel = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                widgetCode = widgetConfig.widgetCode
            )
        )
    }
}
