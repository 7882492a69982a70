/*
 * Edit provider for the smart widget: its config is parsed from the widget entity on first use, or
 * created from defaults. Setters record each edit in the config, then push it to the
 * XPanelSmartView or to the background ImageView. setupViews must look up smartView before it
 * replays the avatar, text, text color, background, alpha and battery state, because every view
 * update reads that field. Values from a freshly created default config are used when the text
 * color is disabled and as the background fallback. pushWidgetData classifies the chosen avatar
 * and sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum

import java.util.ArrayList

import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

/**
 * 智能组件编辑模块提供者
 */
class XPanelSmartEditProvider(config: WidgetConfigEntity) :
    BaseEditProvider(config) {
    private val configLazy = lazy {
        widgetConfig.parseConfig(XPanelSmartConfig::class.java)
            ?: XPanelSmartConfig.createDefault()
    }
    private val config: XPanelSmartConfig by configLazy
    /**
     * This stays null until setupViews runs; every use goes through ?., so edits made before then
     * only change the config.
     */
    var smartView: XPanelSmartView? = null

    /**
     * The list holds two special entries (itemType -1 and 0) followed by one itemType 1 entry per
     * CustomAvatarEnum value, so three enum values would give five entries.
     */
    override fun getAvatars(): ArrayList<CustomAvatarBean> {
        return arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        ).apply {
            CustomAvatarEnum.values().forEach {
                add(CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1))
            }
        }
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun refreshAvatar() {
        super.refreshAvatar()
        smartView?.setAvatar(config.avatar.customAvatarBean)
    }

    override fun setTextColor(bean: ColorBean) {
        super.setTextColor(bean)
        config.textColor = bean
        // A new default config is built on each call just to read its color; a disabled bean is
        // still stored in config, but the view shows the default color.
        val defColor = XPanelSmartConfig.createDefault().textColor
        if (bean.disable) {
            smartView?.setTextColor(defColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        // The background image is looked up by an id from a different R class than the layout.
        val img = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg)
        AlphaApplier.applyAlpha(img, config.alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setupViews(context: Context) {
        smartView =
            rootView.findViewById(R.id.smartView)
        // smartView must be assigned before these calls, or each of them would skip its view
        // update.
        refreshAvatar()
        applyText()
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
        //绑定电池
        NewAppWidgetManager.getDeviceStatus().apply {
            // The battery value comes from the device status's cached limit.
            smartView?.setBattery(getCacheLimit())
        }
    }

    override fun getLayoutRes(code: String) = R.layout.view_widget_xpanel_smart_42_1

    override fun pushWidgetData() {
        super.pushWidgetData()
        // The Default resName check comes first, so a Default avatar is labelled that way whatever
        // its itemType. Otherwise -1 and 0 pick their own labels, and everything else, such as
        // enum entries with itemType 1, falls to the last branch.
        val avatarType = when {
            config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName ->
                StringDecoder.decode("")
            config.avatar.customAvatarBean.itemType == -1 -> StringDecoder.decode("")
            config.avatar.customAvatarBean.itemType == 0 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        val detail = config.text.text
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = avatarType,
                fromActName = WidgetDetailAct.currentState?.weakAct?.get()
                    ?.resolveText() ?: "",
                content = detail,
                artistCode = widgetConfig.widgetCode
            )
        )
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        super.setBackgroundColor(choose)
        config.backgroundColor = choose
        val img = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg)
        val defColor = XPanelSmartConfig.createDefault().backgroundColor

        // If BackgroundColorHelper invokes the trailing block, the image gets the default config's
        // background resource.
        BackgroundColorHelper.applyBackground(
            rootView.context,
            img,
            config.backgroundColor
        ) {
            img.setImageResource(defColor.resId)
        }
    }

    /**
     * The view shows the text stored in config.
     */
    override fun applyText() {
        super.applyText()
        smartView?.setText(config.text.text)
    }
}
