package unnamed

import android.app.Activity

/** MIUI's own status-bar flag: dark status-bar text on MIUI versions that read it from the window's extra flags. */
object StatusBarUtil {

    fun setMiuiDarkMode(activity: Activity, darkMode: Boolean): Boolean {
        val window = activity.window ?: return false
        return try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
            val setExtraFlags = window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            setExtraFlags.invoke(window, if (darkMode) darkFlag else 0, darkFlag)
            true
        } catch (e: Exception) {
            false
        }
    }
}
