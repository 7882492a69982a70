/*
 * Holds the shake-avatar widget's settings, which PictureShakeAvatarAdapter parses from the widget
 * entry: an avatar whose CustomAvatarBean has itemType 0, a transparent background and alpha 100
 * by default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

@Keep
class ShakeAvatarConfig(
    //摇头像：自己上传的图片或内置头像
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""),
        CustomAvatarBean(itemType = 0)
    ),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(android.R.color.transparent),
    var alpha: Int = 100
) {

    companion object {
        fun createDefault(widgetCode: String): ShakeAvatarConfig {
            // Every field keeps its constructor default.
            return ShakeAvatarConfig()
        }
    }
}
