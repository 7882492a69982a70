/*
 * Edits an Alipay or WeChat quick-start widget through a QuickStartCustomConfig that holds text
 * color, alpha and background choice. The config is parsed from the entity, or built as a default
 * for the widget code. Each setter writes its value into the config and then has
 * QuickStartAlipayOrWeChatViewLogic repaint the root view. setupViews first lets the view logic
 * fill the views from the entity, then replays the three stored settings through the same setters.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class QuickStartAlipayOrWeChatEditProvider(
    widgetEntity: WidgetConfigEntity
) : BaseEditProvider(widgetEntity) {
    
    private val configLazy = lazy {
        (widgetConfig).parseConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.createForCode((widgetConfig).widgetCode)
    }
    private val config: QuickStartCustomConfig by configLazy
    
    /**
     * Built eagerly from the code alone and never edited, so it keeps the code's default
     * background, which is passed to updateBackground.
     */
    private val defaultConfig = QuickStartCustomConfig.createForCode(widgetConfig.widgetCode)
    
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun setupViews(context: Context) {
        with(viewLogic) {
            updateViews(context, rootView, (widgetConfig))
        }

        // Runs after updateViews so the stored settings override whatever the view logic first
        // drew.
        setTextColor(config.textColor)
        setAlpha(config.alpha)
        setBackgroundColor(config.backgroundColor)
    }

    override fun getLayoutRes(type: String): Int {
        // The 42 and 44 codes of both brands share one layout per size; any other code falls back
        // to the 22 layout.
        return when (type) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code -> R.layout.view_widget_quick_start_alipay_or_wechat_42
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code -> R.layout.view_widget_quick_start_alipay_or_wechat_44
            else -> R.layout.view_widget_quick_start_alipay_or_wechat_22
        }
    }

    override fun setTextColor(textColorBean: ColorBean) {
        config.textColor = textColorBean
        viewLogic.updateTextColor(rootView, textColorBean)
    }

    override fun setAlpha(alpha: Int) {
        // The base class gets the alpha first; the stored value then drives the background image.
        super.setAlpha(alpha)
        config.alpha = alpha
        viewLogic.updateBackgroundImage(rootView, alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // New wrappers are built from the current config values on every call.
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackground(rootView, choose, defaultConfig.backgroundColor)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }
}
