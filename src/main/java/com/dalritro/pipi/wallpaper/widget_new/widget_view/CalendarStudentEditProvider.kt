/*
 * Edits the student calendar widget. Its editable settings are student gender and text color, and
 * background color edits are ignored. Drawing goes through a CalendarStudentViewLogic instance,
 * which setupViews drives against the root view. Edits go into a config parsed once from the saved
 * JSON. A separate default config's text color is passed along with each new color.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class CalendarStudentEditProvider(
    appWidgetPo: WidgetConfigEntity
) : BaseEditProvider(appWidgetPo) {

    /**
     * Always holds the default config. It is read only for the extra text color handed to
     * updateTextColor.
     */
    private var config = StudentCalendarConfig.createDefault()

    // Saved config of the widget, or the default one
    private val configLazy = lazy {
        // A null parse result yields a fresh default, and later edits then change that instance.
        widgetConfig.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
    }

    private val viewLogic = CalendarStudentViewLogic()

    private fun getConfig(): StudentCalendarConfig {
        return configLazy.value
    }

    override fun setupViews(context: Context) {
        viewLogic.collectTextViews(this.rootView)
        viewLogic.setBackgroundImage(context, this.rootView, getConfig(), widgetConfig)
        viewLogic.setTexts(this.rootView, widgetConfig)
        // Replays the stored text color. This also writes the color back into the same config.
        setTextColor(getConfig().textColor)
    }

    override fun getLayoutRes(code: String): Int {
        // Only the 42 code gets the wide preview. Every other code, known or not, uses the 22
        // preview.
        return if (widgetConfig.widgetCode == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42_preview
        } else {
            R.layout.layout_widget_student_calendar_22_preview
        }
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        // Background color is not editable for this widget.
    }

    override fun setStudentGender(gender: Int) {
        super.setStudentGender(gender)
        getConfig().gender = gender
        // The image is redrawn after the gender is stored because setBackgroundImage reads it from
        // the updated config.
        viewLogic.setBackgroundImage(rootView.context, rootView, getConfig(), widgetConfig)
    }

    override fun setTextColor(bean: ColorBean) {
        getConfig().textColor = bean
        // Passes the new bean together with the default color; the edited config already holds the
        // bean.
        viewLogic.updateTextColor(rootView, bean, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(getConfig().gender),
            EditConfig.TextColor(getConfig().textColor)
        )
    }

    override fun getConfigJson(): String {
        // Serializes the edited config, including the gender and text color.
        return GsonUtils.toJson(getConfig())
    }
}
