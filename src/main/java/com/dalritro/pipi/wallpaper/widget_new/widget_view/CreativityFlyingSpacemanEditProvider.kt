/*
 * Backs the edit preview of the flying spaceman widget, using one fixed layout and exposing only
 * background colour and alpha as edits. The setters store each value in the lazily loaded config
 * and then push it to the view with id bg, so getConfigJson returns JSON of what was last applied.
 * setupViews feeds the stored values back through the setters and relies on rootView already
 * holding the inflated layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class CreativityFlyingSpacemanEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    // Stored config, or the default one for this widget code when none is stored
    private val configLazy = lazy {
        widgetConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(widgetConfig.widgetCode)
    }
    private val config by configLazy
    /**
     * Consulted only when the background helper falls back; nothing here reassigns it.
     */
    private val defaultConfig = CreativityConfig.forWidgetCode(widgetConfig.widgetCode)

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    /**
     * The widgetCode argument is unused; all codes share this layout.
     */
    override fun getLayoutRes(widgetCode: String): Int = R.layout.layout_widget_creativity_flying_spaceman_22_1

    override fun setupViews(context: Context) {
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        // Written before the helper runs, so a fallback still leaves the chosen value in config
        // for getConfigJson.
        config.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg)
        val context = rootView.context
        // Fallback: show the default background image
        BackgroundColorHelper.applyBackground(context, bg, choose) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Kept in config for serialization, then applied to the bg view alone.
        config.alpha = alpha
        val bg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg)
        AlphaApplier.applyAlpha(bg, alpha)
    }
}
