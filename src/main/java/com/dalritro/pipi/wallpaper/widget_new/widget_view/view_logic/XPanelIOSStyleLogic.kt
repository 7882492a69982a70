/*
 * Applies a widget's saved settings to its inflated view: the watch-face avatar, the colour of
 * every TextView under the view, the background image and the background's alpha. The TextViews
 * are gathered once into a list held by the instance, and later colour updates reuse that list.
 * Each update first finds its target by id and returns quietly when the view lacks it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/**
 * iOS 风格小组件（多彩 4x2、Apple Watch 表盘）的视图逻辑：背景、透明度、文字颜色与表盘头像，
 * 编辑预览（XPanelIOSStyleEditProvider）与桌面小组件（XPanelAppleAdapter）共用
 */
class XPanelIOSStyleLogic {

    /**
     * collectTextViews fills this from the whole view tree, and updateTextColor reuses it.
     * bindView and updateTextColor only refill it while it is empty. Call collectTextViews when
     * the same instance moves to a new view, or colours go to the old TextViews.
     */
    private val textViews: MutableList<TextView> = ArrayList()
    private var widgetCode: String = ""

    fun collectTextViews(view: View) {
        textViews.clear()
        WidgetUtils.collectTextViews(view, textViews)
    }

    fun bindView(view: View, widgetConfig: WidgetConfigEntity) {
        widgetCode = widgetConfig.widgetCode
        if (textViews.isEmpty()) collectTextViews(view)
    }

    /** 表盘头像：-1 不显示，0 相册图片，1 内置头像 */
    fun updateAvatarStyle(view: View, config: XPanelConfig, widgetConfig: WidgetConfigEntity) {
        val ivAvatar = view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivAvatar) ?: return
        val avatar = (config as? XPanelAppleWatchConfig)?.avatar?.customAvatarBean ?: return
        // Any itemType other than -1 makes the view visible, even one the when below does not
        // handle; that case keeps the previous image.
        ivAvatar.visibility = if (avatar.itemType == -1) View.GONE else View.VISIBLE
        when (avatar.itemType) {
            0 -> WidgetUtils.setImageFromPath(avatar.filePath, ivAvatar)
            // The first enum entry whose resName equals the stored name supplies the image; with
            // no match, setImageResource is not called and the old image stays.
            1 -> AppWatchEnum.values().firstOrNull { it.resName == avatar.resName }
                ?.let { ivAvatar.setImageResource(it.resId) }
        }
    }

    /** 未选颜色时为白色 */
    fun updateTextColor(view: View, bean: ColorBean, widgetConfig: WidgetConfigEntity) {
        if (textViews.isEmpty()) collectTextViews(view)
        for (tv in textViews) {
            TextColorApplier.applyTextColor(tv, bean) {
                tv.setTextColor(Color.WHITE)
            }
        }
    }

    /** 未选背景时恢复默认背景 */
    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, widgetConfig: WidgetConfigEntity) {
        val bg = view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg) ?: return
        BackgroundColorHelper.applyBackground(view.context, bg, choose) {
            // The fallback depends on the widget: only XPanel_Apple_Color_42 gets its default
            // bitmap back, and every other code is cleared to transparent.
            if (widgetConfig.widgetCode == WidgetType.XPanel_Apple_Color_42.code) {
                bg.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
            } else {
                bg.setImageResource(android.R.color.transparent)
            }
        }
    }

    fun updateAlpha(view: View, alpha: Int) {
        val bg = view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg) ?: return
        // Only the background ImageView is faded; the text and the avatar keep their own opacity.
        AlphaApplier.applyAlpha(bg, alpha)
    }
}
