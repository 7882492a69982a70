/*
 * Applies a DesktopAudioConfig to an inflated desktop audio widget view, one aspect per method:
 * background alpha, background color, avatar with its caption, and text color. Each method looks
 * up its views by id inside the given root, so that view is expected to hold those ids. The
 * methods keep no state, so they can be called in any order, and the background method takes its
 * fallback from a separate default config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import unnamed.AlphaApplier
import unnamed.WidgetUtils as AvatarImageLoader
import unnamed.BackgroundColorHelper
import unnamed.DesktopOverlayWidget
import unnamed.TextColorApplier

class DesktopAudioViewLogic {

    /**
     * 更新透明度
     */
    fun updateBgAlpha(view: View, context: Context, config: DesktopAudioConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        AlphaApplier.applyAlpha(ivBg, config.alpha)
    }

    /**
     * 更新背景颜色
     */
    fun updateBackground(
        view: View,
        context: Context,
        newConfig: DesktopAudioConfig,
        defaultConfig: DesktopAudioConfig
    ) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)

        // The fallback lambda shows the default config's background resource; when it runs is
        // decided by BackgroundColorHelper.
        BackgroundColorHelper.applyBackground(context, ivBg, newConfig.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    /**
     * 更新头像
     */
    fun updateAvatar(view: View, config: DesktopAudioConfig) {
        val flAvatar = view.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)

        // Reset to visible first, so a view hidden by an earlier itemType of -1 reappears; any
        // itemType outside -1 to 2 only gets this reset and the caption.
        flAvatar.visibility = View.VISIBLE
        val avatar = config.desktopAudio.avatar

        when (avatar.itemType) {
            -1 -> {
                // 隐藏头像
                flAvatar.visibility = View.GONE
            }
            0 -> {
                // 从文件路径加载头像
                AvatarImageLoader.setImageFromPath(avatar.filePath, ivAvatar)
            }
            1 -> {
                // 自定义图片：优先使用文件路径，其次使用资源名
                if (avatar.filePath.isNotEmpty()) {
                    AvatarImageLoader.setImageFromPath(avatar.filePath, ivAvatar)
                } else if (avatar.resName.isNotEmpty()) {
                    // If no avatar matches resName, the previous image stays rather than being
                    // cleared.
                    DesktopOverlayWidget.findDesktopAudioAvatar(avatar.resName)?.let {
                        ivAvatar.setImageResource(it.resId)
                    }
                } else {
                    // Reached only when filePath and resName are both empty.
                    ivAvatar.setImageDrawable(null)
                }
            }
            2 -> {
                // 预设头像
                DesktopOverlayWidget.findDesktopAudioAvatar(avatar.resName)?.let {
                    ivAvatar.setImageResource(it.resId)
                }
            }
        }

        // 组件文字
        tvComponentText.text = config.desktopAudio.componentText
    }

    /**
     * 更新所有 TextView 的文字颜色
     */
    fun updateTextColor(view: View, context: Context, config: DesktopAudioConfig) {
        val textViews = ArrayList<TextView>()
        // Each collected TextView gets the same colour bean, and the auto-mode callback writes the
        // bean's color directly.
        AvatarImageLoader.collectTextViews(view, textViews)
        for (textView in textViews) {
            TextColorApplier.applyTextColor(
                textView = textView,
                colorBean = config.textColor,
                onSwitchToAutoMode = {
                    textView.setTextColor(config.textColor.color)
                }
            )
        }
    }
}
