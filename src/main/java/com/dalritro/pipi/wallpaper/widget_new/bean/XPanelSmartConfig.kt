/*
 * Configures the smart grid XPanel: an avatar, a title and text drawn over the background image,
 * and its own text color, background and alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * This is not a subclass of XPanelConfig, so it keeps separate copies of the look fields. The
 * background defaults to the platform transparent color, and the avatar defaults to the Default
 * CustomAvatarEnum resource with itemType 1.
 */
@Keep
class XPanelSmartConfig(
    //自定义的宫格小组件头像
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
            StringDecoder.decode(""),
            CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)
    ),

    //自定义的宫格小组件背景图片上的文字
    var text: EditConfig.CustomText = EditConfig.CustomText(title = StringDecoder.decode(""), text = StringDecoder.decode(""), 15),



    var textColor: ColorBean = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(android.R.color.transparent),
    var alpha: Int = 100
) {


    companion object {
        /**
         * Same as the no-argument constructor; each call returns a new instance.
         */
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }
}
