/*
 * Supplies the editing behaviour for a clock widget in two sizes. It loads the saved clock
 * settings, lists the options the editor offers, picks the layout by widget code and applies each
 * setting to the inflated views. setupViews gathers the text views and then runs the four setters,
 * so saved values go through the same path as live edits. Each setter writes the new value into
 * the shared config before touching views, so getConfigJson serialises it even when a target view
 * is absent. Colour fallbacks read from a separate default config for the same widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class ClockVitalityEditProvider(appWidgetPo: WidgetConfigEntity) : BaseEditProvider(appWidgetPo) {

    /**
     * Parsed once on first access; if parsing yields null, the defaults for this widget code are
     * used, so config is never null.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(appWidgetPo.widgetCode)
    }

    private val config: ClockCustomConfig by configLazy

    // Default settings for this widget type; the colour callbacks read from it
    private val defaultConfig = ClockCustomConfig.forWidgetCode(appWidgetPo.widgetCode)

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    /**
     * Only the 42 code gets the larger layout; every other code, including unknown ones, gets the
     * 22 layout.
     */
    override fun getLayoutRes(widgetCode: String): Int {
        return if (widgetCode == WidgetType.Clock_Vitality_42.code)
            R.layout.layout_widget_clock_vitality_42_1
        else
            R.layout.layout_widget_clock_vitality_22_1
    }

    private val textViews = mutableListOf<TextView>()

    override fun setupViews(context: android.content.Context) {
        // Cleared first so a repeated setup does not add the same views twice.
        textViews.clear()
        // Must run before setTextColor, which only colours views already in this list.
        WidgetUtils.collectTextViews(rootView, textViews)
        setBackgroundColor(config.backgroundColor)
        setTextColor(config.textColor)
        setAlpha(config.alpha)
        setTimeFormat(config.is24HourFormat)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); on a Tuesday, 3 is appended to the
        // resource name.
        val weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Week-day image is looked up by resource name
        val resId = context.resources.getIdentifier(
            StringDecoder.decode("") + weekDay,
            StringDecoder.decode(""),
            context.packageName
        )
        // getIdentifier returns 0 when no resource matches, and the image is then left unchanged.
        if (resId != 0) {
            rootView.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(resId)
        }
    }

    override fun setBackgroundColor(color: BackgroundColorChoose) {
        config.backgroundColor = color
        val context = rootView.context
        val imgBgView = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)
        if (imgBgView == null) return
        BackgroundColorHelper.applyBackground(
            context,
            imgBgView,
            color
        ) {
            // The fallback callback shows the default background image for this widget code.
            imgBgView.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)
        if (ivBg != null) {
            AlphaApplier.applyAlpha(ivBg, alpha)
        }
    }

    override fun setTextColor(color: ColorBean) {
        config.textColor = color
        textViews.forEach {
            // The fallback callback sets the default text colour on that view.
            TextColorApplier.applyTextColor(it, color) {
                it.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    override fun setTimeFormat(is24h: Boolean) {
        super.setTimeFormat(is24h)
        config.is24HourFormat = is24h
        val txtTimeClock = rootView.findViewById<TextClock>(R.id.textClock2)
        if (txtTimeClock != null) {
            // Only the 22 widget uses a different pair of patterns. The chosen pattern goes into
            // both format fields, so the clock shows it whatever the system 12/24-hour setting.
            val formatClock = if (widgetConfig.widgetCode == WidgetType.Clock_Vitality_22.code) {
                StringDecoder.decode(if (is24h) "" else "")
            } else {
                StringDecoder.decode(if (is24h) "" else "")
            }
            txtTimeClock.format12Hour = formatClock
            txtTimeClock.format24Hour = formatClock
        }
    }
}
