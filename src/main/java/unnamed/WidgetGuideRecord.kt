package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * Whether the guide to adding the dynamic-wallpaper widget was shown.
 */
object WidgetGuideRecord {
    private val KEY_GUIDE_SHOWN = StringDecoder.decode("")

    fun markGuideShown() {
        SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)
    }
}
