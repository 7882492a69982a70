/*
 * Configures the XPanelAppleWatch widget: an editable avatar that starts from the
 * AppWatchEnum.Default resource with item type 1, plus text colour, background and alpha, which go
 * to XPanelConfig. The defaults give white text, the platform's transparent colour as background
 * and alpha 100, so the no-argument constructor yields a usable config.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

@androidx.annotation.Keep
class XPanelAppleWatchConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        title = StringDecoder.decode(""),
        customAvatarBean = CustomAvatarBean(
            resName = AppWatchEnum.Default.resName, itemType = 1
        )
    ),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose=BackgroundColorChoose.createWithResId(android.R.color.transparent),
    alpha: Int = 100) :
    XPanelConfig(textColor, backgroundColor, alpha)
