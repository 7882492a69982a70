/*
 * Drives the edit-screen preview for dial clock widgets by picking a layout per widget code,
 * holding one lazily parsed config, and writing each edit into that config before DialViewLogic
 * repaints the root view. setupViews binds the dial and applies the stored styling, getEditConfigs
 * and pageCount tell the editing UI which editors and how many pages to show, and getConfigJson
 * serializes the edited config. The Vintage and Broken Screen dials use ClockWeatherConfig, whose
 * custom area sets the page count and supplies the location reported in analytics when the preview
 * becomes visible. Weather updates go to the view logic to refresh the temperature.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class DialEditProvider(appWidgetPo: WidgetConfigEntity) : BaseEditProvider(appWidgetPo) {
    /**
     * A single DialViewLogic instance through which every repaint in this class is routed.
     */
    private val viewLogic = DialViewLogic()

    /**
     * Parsed once, on first access, and then changed in place by the setters, so getConfigJson
     * serializes the user's edits. Vintage and Broken Screen parse as ClockWeatherConfig or fall
     * back to its defaults. Other codes fall back to the defaults chosen for their widget code.
     */
    private val config: ClockCustomConfig by lazy {
        when (widgetConfig.widgetCode) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                appWidgetPo.parseConfig(ClockWeatherConfig::class.java)
                    ?: ClockWeatherConfig()
            }

            else -> appWidgetPo.parseConfig(ClockCustomConfig::class.java)
                ?: ClockCustomConfig.forWidgetCode(widgetConfig.widgetCode)
        }
    }

    /**
     * Returns true for the Taikongren, Macaron and Simple dial codes only.
     */
    override fun isSupported(tempCode: String): Boolean = when (tempCode) {
        WidgetType.XPanel_Dial_Taikongren.code,
        WidgetType.XPanel_Dial_Macaron.code,
        WidgetType.Clock_Dial_Simple.code -> true

        else -> false
    }

    /**
     * The new alpha is stored in config before the repaint because applyBackgroundAlpha reads it
     * from config.
     */
    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        viewLogic.applyBackgroundAlpha(rootView, rootView.context, widgetConfig, config)
    }

    /**
     * Same order as setAlpha: store the value in config, then repaint the background from config.
     */
    override fun setBackgroundColor(backgroundColor: BackgroundColorChoose) {
        super.setBackgroundColor(backgroundColor)
        config.backgroundColor = backgroundColor
        viewLogic.updateBackground(rootView, rootView.context, widgetConfig, config)
    }

    /**
     * Same order as setAlpha: store the text color in config, then repaint from config.
     */
    override fun setTextColor(textColor: ColorBean) {
        super.setTextColor(textColor)
        config.textColor = textColor
        viewLogic.updateTextColor(rootView, rootView.context, widgetConfig, config)
    }

    /**
     * Only the Vintage, Broken Screen and Simple dials serialize their config with Gson. Every
     * other code returns the decoded constant instead.
     */
    override fun getConfigJson(): String = when (widgetConfig.widgetCode) {
        WidgetType.XPanel_Dial_Vintage.code,
        WidgetType.XPanel_Dial_Broken_Screen.code,
        WidgetType.Clock_Dial_Simple.code -> {
            GsonUtils.toJson(config)
        }

        else -> StringDecoder.decode("")
    }

    /**
     * For the weather dials the page count is customArea.dailyNum, so a dailyNum of 3 gives 3
     * pages. Other codes, or a config that is not a ClockWeatherConfig, use the base count.
     */
    override fun pageCount(): Int {
        val tempCode = widgetConfig.widgetCode
        return when (tempCode) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                when (val currentConfig = config) {
                    is ClockWeatherConfig -> currentConfig.customArea.dailyNum
                    else -> super.pageCount()
                }
            }

            else -> super.pageCount()
        }
    }

    /**
     * The Simple dial offers text color, background color and alpha, in that order. The weather
     * dials put their customArea first, as an editor, ahead of background and alpha. All other
     * codes get no editors.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val tempCode = widgetConfig.widgetCode
        return when (tempCode) {
            WidgetType.Clock_Dial_Simple.code -> listOf(
                EditConfig.TextColor(
                    config.textColor,
                ),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )

            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
            -> {
                // The non-weather branch is reached only when the config is not a
                // ClockWeatherConfig, and then it drops the custom-area editor.
                when (val currentConfig = config) {
                    is ClockWeatherConfig -> listOf(
                        currentConfig.customArea,
                        EditConfig.BackgroundColor(currentConfig.backgroundColor),
                        EditConfig.Alpha(currentConfig.alpha),
                    )

                    else -> listOf(
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha),
                    )
                }
            }

            else -> emptyList()
        }
    }

    /**
     * Any code not listed falls back to the Macaron preview layout.
     */
    override fun getLayoutRes(tempCode: String): Int = when (tempCode) {
        WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
        WidgetType.XPanel_Dial_Macaron.code -> R.layout.layout_widget_dial_macaron_22_1_preview
        WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
        WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
        WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
        else -> R.layout.layout_widget_dial_macaron_22_1_preview
    }

    /**
     * bindDialContent runs for every code before any styling. Codes other than Simple, Vintage and
     * Broken Screen keep the styling their layout already has.
     */
    override fun setupViews(context: Context) {
        viewLogic.bindDialContent(rootView, context, widgetConfig)
        val tempCode = widgetConfig.widgetCode
        when (tempCode) {
            WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(rootView, context, widgetConfig, config)
                viewLogic.updateBackground(rootView, context, widgetConfig, config)
                viewLogic.applyBackgroundAlpha(rootView, context, widgetConfig, config)
            }
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code
            -> {
                // Background is painted before alpha so the alpha applies to the new background.
                viewLogic.updateBackground(rootView, context, widgetConfig, config)
                viewLogic.applyBackgroundAlpha(
                    rootView,
                    context,
                    widgetConfig,
                    config
                )
            }

            else -> Unit
        }
    }

    override fun onVisibilityChanged() {
        super.onVisibilityChanged()
        val tempCode = widgetConfig.widgetCode
        if (tempCode == WidgetType.XPanel_Dial_Vintage.code
            || tempCode == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            // This local shadows the property, and the method returns without tracking when the
            // config is not a ClockWeatherConfig.
            val config = config as? ClockWeatherConfig ?: return
            // Location sources 1, 2 and 3 each map to their own event type label, and any other
            // source gets the default label.
            val fromType = when (config.customArea.locationBean.source) {
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            // The unlock way and resolved text come from WidgetDetailAct.currentState and its weak
            // reference. Each falls back to an empty string when the state or the referenced
            // object is absent.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cityName = config.customArea.locationBean.city,
                    wsName = WidgetDetailAct.currentState?.unlockWay ?: "",
                    cjName = WidgetDetailAct.currentState?.weakAct?.get()?.let {
                        it.resolveText()
                    } ?: "",
                    type = fromType,
                    widgetCode = widgetConfig.widgetCode
                ),
            )
        }
    }

    /**
     * A null weather value is passed straight through, so the view logic decides how a missing
     * reading is shown.
     */
    override fun onWeatherUpdated(weather: WeatherFetcher.LocationWeather?) {
        viewLogic.updateTemperature(
            rootView,
            rootView.context,
            widgetConfig,
            config,
            weather
        )
    }

    /**
     * Macaron, Vintage and Broken Screen restart the layout animation on flSecond only, while
     * Taikongren also restarts its three translate frames. Missing views are skipped through the
     * safe calls, and Simple gets no animation.
     */
    override fun startLayoutAnimation() {
        val tempCode = widgetConfig.widgetCode
        when {
            tempCode == WidgetType.XPanel_Dial_Macaron.code
            || tempCode == WidgetType.XPanel_Dial_Vintage.code
            || tempCode == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                rootView.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
            }

            tempCode == WidgetType.XPanel_Dial_Taikongren.code -> {
                rootView.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslate1)
                    ?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslate2)
                    ?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslateLight)
                    ?.scheduleLayoutAnimation()
            }

            else -> Unit
        }
    }
}
