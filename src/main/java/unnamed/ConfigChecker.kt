package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/** Whether the server's ad configuration lets the app show ads now. */
object ConfigChecker {
    @JvmStatic
    fun isEnabled(): Boolean = AdManager.canShowAd()
}
