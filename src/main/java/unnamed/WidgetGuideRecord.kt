package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * Whether the guide to adding the dynamic-wallpaper widget was shown.
 */
object WidgetGuideRecord {
    private const val KEY_GUIDE_SHOWN = "dynamic_widget_guide_shown"

    fun markGuideShown() {
        SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)
    }
}
