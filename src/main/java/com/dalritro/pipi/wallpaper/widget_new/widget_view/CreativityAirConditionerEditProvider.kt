/*
 * Edit provider for the air-conditioner widget. The 42 widget code selects the control layout and
 * sets control to true; any other code gets the plain layout. A single AirConditioner item is the
 * only edit config, and getConfigJson serializes the lazily parsed CreativityConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

/**
 * 空调小组件编辑 Provider：4x2 为遥控器（AirConditionerLargeAdapter），2x2 可开关冷风特效（AirConditionerAdapter）
 */
class CreativityAirConditionerEditProvider(widgetConfig: WidgetConfigEntity) : BaseEditProvider(widgetConfig) {

    private val config: CreativityConfig by lazy {
        // Parsed on first use; if parseConfig yields null, the defaults from forWidgetCode are
        // used.
        widgetConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(widgetConfig.widgetCode)
    }

    private val airConditioner = EditConfig.AirConditioner(
        control = widgetConfig.widgetCode == WidgetType.Creativity_AirConditioner_42.code,
        effect = false
    )

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getLayoutRes(widgetCode: String): Int =
        if (widgetCode == WidgetType.Creativity_AirConditioner_42.code) {
            R.layout.view_widget_creativity_air_conditioner_control
        } else {
            R.layout.view_widget_creativity_air_conditioner
        }

    override fun getEditConfigs(): List<EditConfig> = listOf(airConditioner)

    override fun setAirConditionerEffect(on: Boolean) {
        // Changes the same instance that getEditConfigs returns, so later reads of that list see
        // the new flag; effect starts as false.
        airConditioner.effect = on
    }
}
