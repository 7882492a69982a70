package unnamed

import com.blankj.utilcode.util.SPUtils

/** Whether the dynamic-wallpaper widget guide has been shown on this device. */
object WidgetGuideRecord {
    private val KEY_GUIDE_SHOWN = StringDecoder.decode("")

    fun markGuideShown() = SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)

    fun isGuideShown(): Boolean = SPUtils.getInstance().getBoolean(KEY_GUIDE_SHOWN, false)
}
