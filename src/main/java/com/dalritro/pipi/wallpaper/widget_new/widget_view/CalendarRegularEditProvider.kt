/*
 * Edits the two regular calendar widget styles. It inflates a layout picked by widget code,
 * applies background, text color and alpha, and records each edit in a lazily loaded config that
 * getConfigJson serializes. setupViews must run first, because it gathers the text views that
 * setTextColor recolors. Two configs exist side by side: the edited one from getConfig, and a
 * fixed per-code default whose values the apply helpers' trailing lambdas use.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class CalendarRegularEditProvider(
    appWidgetPo: WidgetConfigEntity
) : BaseEditProvider(appWidgetPo) {

    // Saved config of the widget, or the default one for its widget code
    private val configLazy = lazy {
        // Parsing happens once, on the first getConfig call. A null parse result falls back to the
        // code's default, so all later edits change this single instance.
        widgetConfig.parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.forWidgetCode(appWidgetPo.widgetCode)
    }

    // Default config for the widget code
    private val config = CalendarCustomConfig.forWidgetCode(appWidgetPo.widgetCode)

    /**
     * Filled by setupViews. setTextColor recolors only the views held here, so it does nothing to
     * any view before setup.
     */
    private val textViews = mutableListOf<TextView>()

    private fun getConfig(): CalendarCustomConfig {
        return configLazy.value
    }

    override fun setupViews(context: Context) {
        // Cleared first so that running setup again does not collect the same views twice.
        textViews.clear()
        WidgetUtils.collectTextViews(this.rootView, textViews)
        // Replays the stored values through the setters. The setters write the same values back
        // into the config, so it stays unchanged.
        setBackgroundColor(getConfig().backgroundColor)
        setTextColor(getConfig().textColor)
        setAlpha(getConfig().alpha)
        val dayOfWeekName = WidgetUtils.getDayOfWeekName()
        rootView.findViewById<TextView>(R.id.textClock2).setText(dayOfWeekName)
        rootView.findViewById<TextView>(R.id.textClock4)
            .setText(MyAppWidgetHelper.getLunarDateText())
    }

    override fun getLayoutRes(code: String): Int {
        // Ignores the code argument and switches on the entity's own widget code. Any unknown code
        // gets the same layout as Calendar_Regular_2.
        return when (widgetConfig.widgetCode) {
            WidgetType.Calendar_Regular_1.code -> {
                R.layout.layout_widget_non_mainstream_red_22
            }

            WidgetType.Calendar_Regular_2.code -> {
                R.layout.layout_widget_cute_clouds_22
            }

            else -> {
                R.layout.layout_widget_cute_clouds_22
            }
        }
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        // The choice is stored before the view lookup. It is kept even when the layout has no ivBg
        // image and the method returns early.
        getConfig().backgroundColor = choose
        val root = rootView
        val context = root.context
        val iv = root.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg) ?: return
        BackgroundColorHelper.applyBackground(
            context,
            iv,
            choose
        ) {
            // Uses the per-code default's resource, not the chosen color.
            iv.setImageResource(config.backgroundColor.resId)
        }

    }

    override fun setTextColor(bean: ColorBean) {
        getConfig().textColor = bean
        val iterator = textViews.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            TextColorApplier.applyTextColor(
                next,
                bean
            ) {
                // Applies the per-code default text color, not the bean that was passed in.
                next.setTextColor(config.textColor.color)
            }
        }

    }

    override fun setAlpha(alpha: Int) {
        // The base class handles alpha first. The ivBg image then gets the alpha only if the
        // layout contains it.
        super.setAlpha(alpha)
        getConfig().alpha = alpha
        rootView.findViewById<ImageView?>(com.melvalia.ydzmbz.R.id.ivBg)?.let {
            AlphaApplier.applyAlpha(it, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha),
            EditConfig.TextColor(getConfig().textColor)
        )
    }

    override fun getConfigJson(): String {
        // Serializes the edited config, so it includes the value stored by every setter.
        return GsonUtils.toJson(getConfig())
    }
}
