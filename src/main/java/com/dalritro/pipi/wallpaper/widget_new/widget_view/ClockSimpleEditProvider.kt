/*
 * Edits the settings of a simple clock widget that comes in three layout sizes, keeping a
 * ClockCustomConfig in step with the inflated views. The config is parsed lazily from the stored
 * widget config and falls back to the defaults for the widget code. initialConfig always holds
 * those defaults and feeds the appliers' fallback lambdas. setupViews collects the TextViews, then
 * replays every stored value through the public setters, so each setter both saves the value and
 * redraws it. For the _22 and _44 codes, setupViews also writes the current month and day into
 * text2.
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
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.LunarCalendar
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import java.util.Calendar

class ClockSimpleEditProvider(appWidgetPo: WidgetConfigEntity):BaseEditProvider(appWidgetPo) {

    /**
     * Parsed only on first access. If parsing returns null, it falls back to the defaults for this
     * widget code.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forWidgetCode(appWidgetPo.widgetCode)
    }
    private val config get() = configLazy.value
    /**
     * A default config that is never changed here. It only provides the fallback text colour and
     * background resource.
     */
    private val initialConfig = ClockCustomConfig.forWidgetCode(appWidgetPo.widgetCode)
    private val textViews = mutableListOf<TextView>()
    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun setTimeFormat(is24Hour: Boolean) {
        super.setTimeFormat(is24Hour)
        config.is24HourFormat = is24Hour
        // Unlike the Kulomi provider, this layout's clock view is textClock3. Both format fields
        // get the same pattern, so the system 24-hour setting has no effect.
        rootView.findViewById<TextClock>(R.id.textClock3)?.apply {
            val format = StringDecoder.decode(if (is24Hour) "" else "")
            format12Hour = format
            format24Hour = format
        }
    }


    override fun getLayoutRes(widgetCode: String): Int {
        // Clock_Simple_42 and Clock_Simple_44 each get their own layout. Every other code gets the
        // _22 layout.
        return if (widgetCode == WidgetType.Clock_Simple_42.code) R.layout.layout_widget_clock_simple_42_1
        else if (widgetCode == WidgetType.Clock_Simple_44.code) R.layout.layout_widget_clock_simple_44_1
        else R.layout.layout_widget_clock_simple_22_1
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        // Applies the colour to each collected TextView. The lambda falls back to the default
        // colour.
        textViews.forEach { textView ->
            TextColorApplier.applyTextColor(textView,bean) {
                textView.setTextColor(initialConfig.textColor.color)
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        // Alpha is stored even when the layout has no ivBg view.
        rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)?.let {
            AlphaApplier.applyAlpha(it,alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setupViews(context: Context) {
        // Clearing avoids duplicate entries if setupViews runs more than once.
        textViews.clear()
        WidgetUtils.collectTextViews(rootView,textViews)

        // These calls come after view collection, so setTextColor reaches every TextView.
        setBackgroundColor(config.backgroundColor)
        setTextColor(config.textColor)
        setAlpha(config.alpha)
        setTimeFormat(config.is24HourFormat)

        // The _42 layout is excluded, so its text2 keeps whatever the layout gives it.
        if (widgetConfig.widgetCode==WidgetType.Clock_Simple_22.code||
            widgetConfig.widgetCode==WidgetType.Clock_Simple_44.code){
            // Builds the text as month number, then StringDecoder output, then day number.
            // Calendar.MONTH is zero-based, hence the +1: on March 5 the code passes 3, then 5, to
            // getChineseNumber.
            rootView.findViewById<TextView>(R.id.text2).text="${LunarCalendar.getChineseNumber(Calendar.getInstance().get(Calendar.MONTH) + 1)}${StringDecoder.decode("")}" +
                    "${LunarCalendar.getChineseNumber(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))}"
        }

    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val rootView = rootView
        val ctx = rootView.context

        // With no ivBg, the method returns after saving the choice to config.
        val bgView = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg) ?: return

        BackgroundColorHelper.applyBackground(
            ctx,
            bgView,
            choose
        ) {
            // The fallback shows the default config's background resource.
            bgView.setImageResource(initialConfig.backgroundColor.resId)
        }
    }
}
