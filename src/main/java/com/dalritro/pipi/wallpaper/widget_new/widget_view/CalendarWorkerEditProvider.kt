/*
 * Edits the worker calendar widget, where text color is the only editable setting and background
 * color edits are ignored. setupViews collects day views through CalendarWorkerViewLogic. It then
 * runs a size-specific update: the header layout for the 22 code, the full widget update for the
 * 42 code, and neither for any other code. Text color edits are stored in a config parsed once
 * from the saved JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class CalendarWorkerEditProvider(
    appWidgetPo: WidgetConfigEntity
) : BaseEditProvider(appWidgetPo) {

    /**
     * Always holds the default config. Its text color is passed to updateTextColor next to the
     * edited one.
     */
    private var config: WorkerCalendarConfig = WorkerCalendarConfig.createDefault()
    private val viewLogic = CalendarWorkerViewLogic()

    // Saved config of the widget, or the default one
    private val configLazy = lazy {
        // A null parse result yields a fresh default, which later edits then change.
        widgetConfig.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
    }

    private fun getConfig(): WorkerCalendarConfig {
        return configLazy.value
    }

    override fun setupViews(context: Context) {
        viewLogic.collectDayViews(rootView)
        // Codes other than the 22 and 42 worker codes skip both updates and only get the text
        // color.
        if (widgetConfig.widgetCode == WidgetType.Calendar_Worker_22.code) {
            viewLogic.updateHeaderLayout(context, rootView)
        } else if (widgetConfig.widgetCode == WidgetType.Calendar_Worker_42.code) {
            viewLogic.updateWorkerWidget(context, rootView)
        }

        // Applied last, after the size-specific layout work on the same root view.
        setTextColor(getConfig().textColor)
    }

    override fun getLayoutRes(code: String): Int {
        // The 42 code uses the full widget layout. Every other code uses the 22 preview.
        return if (widgetConfig.widgetCode == WidgetType.Calendar_Worker_42.code) {
            R.layout.view_widget_worker_calendar_42
        } else {
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        // Background color is not editable for this widget.
    }

    override fun setTextColor(bean: ColorBean) {
        getConfig().textColor = bean
        // The color is stored before the view update, so getConfig already returns the new bean
        // here.
        viewLogic.updateTextColor(rootView, widgetConfig, getConfig().textColor, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.TextColor(getConfig().textColor))
    }

    override fun getConfigJson(): String {
        // Serializes the edited config, so the latest text color is included.
        return GsonUtils.toJson(getConfig())
    }
}
