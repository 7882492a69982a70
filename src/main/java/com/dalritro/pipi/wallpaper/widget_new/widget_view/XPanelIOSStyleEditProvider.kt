/*
 * Drives the edit screen for the iOS-style XPanel widgets, including the Apple Watch dial. The
 * config is parsed lazily: the dial code gets an XPanelAppleWatchConfig, which adds an avatar
 * choice, and other codes get a plain XPanelConfig. Each setter calls the base class, writes the
 * value into that config and restyles the preview through XPanelIOSStyleLogic. setupViews replays
 * the stored values after the views are bound. On save, the dial variant also reports a tracking
 * event whose tab depends on the item type of the chosen avatar.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic

import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

/**
 * iOS 风格 Widget 编辑 Provider
 */
class XPanelIOSStyleEditProvider(widgetConfig: WidgetConfigEntity) : BaseEditProvider(widgetConfig) {

    private val logic = XPanelIOSStyleLogic()

    /**
     * For the dial code a failed parse falls back to a fresh XPanelAppleWatchConfig, and for other
     * codes to XPanelConfig.fromCode. The declared type is XPanelConfig, so dial-only fields such
     * as avatar need a cast.
     */
    private val config: XPanelConfig by lazy {
        when {
            widgetConfig.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code -> {
                widgetConfig.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
            }
            else -> {
                widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(widgetConfig.widgetCode)
            }
        }
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Builds the avatar picker list: two fixed entries with itemType -1 and 0, then one itemType 1
     * entry for each AppWatchEnum value except Default, in enum order. For example, an enum with
     * Default plus three faces yields five entries.
     */
    override fun getAvatars(): ArrayList<CustomAvatarBean> {
        val result = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0),
        )
        AppWatchEnum.values().forEach {
            if (it != AppWatchEnum.Default) {
                result.add(CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1))
            }
        }
        return result
    }

    /**
     * The base update runs first; the logic then restyles the avatar using config, which holds the
     * avatar only for the dial.
     */
    override fun updateAvatar() {
        super.updateAvatar()
        logic.updateAvatarStyle(rootView, config, widgetConfig)
    }

    override fun setTextColor(bean: ColorBean) {
        super.setTextColor(bean)
        config.textColor = bean
        logic.updateTextColor(rootView, bean, widgetConfig)
    }

    override fun setBackgroundColor(choose: com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose) {
        super.setBackgroundColor(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    override fun setAlpha(value: Int) {
        super.setAlpha(value)
        config.alpha = value
        logic.updateAlpha(rootView, value)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Only the dial lists the avatar option, and it comes first. The type check also
        // guarantees that the cast below succeeds.
        return if (widgetConfig.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            listOf(
                (config as XPanelAppleWatchConfig).avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor),
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor),
            )
        }
    }

    /**
     * Apple Color 42 and any unmatched code share the color 42 layout; only the dial uses its own
     * preview layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
            else -> R.layout.view_widget_xpanel_color_42_1
        }
    }

    override fun setupViews(context: Context) {
        logic.collectTextViews(rootView)
        logic.bindView(rootView, widgetConfig)
        // Only the dial has an avatar, so the avatar update is skipped for other codes.
        if (widgetConfig.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code) {
            updateAvatar()
        }
        // Values are replayed in the same order as getEditConfigs lists them: background, then
        // alpha, then text color.
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
        setTextColor(config.textColor)
    }

    override fun onSave() {
        super.onSave()
        if (widgetConfig.widgetCode == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            // The tab label depends on the avatar's item type: 0, 1, and any other type, such as
            // the -1 entry from getAvatars, each map to a separate decoded label.
            val tab = when ((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    type = StringDecoder.decode(""),
                    click = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    tab = tab,
                    unlockType = WidgetDetailAct.currentState?.unlockWay ?: "",
                    unlockText = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                    code = widgetConfig.widgetCode,
                )
            )
        }
    }
}
