package unnamed

import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager

/** Switches the app reads from its channel and from the server's A/B answer. */
object ExperimentFlags {

    /** The distribution channel the app was built for. */
    @JvmStatic
    fun channel(): String = AppContextHolder.getChannel()

    /** The value the server's A/B answer gives this install. */
    @JvmStatic
    fun flagValue(): String = PiPiABManager.valueOf(PiPiABEnum.All)

    /** The main tabs come from a skin's tab helper when the app carries one. */
    @JvmStatic
    fun isTabHelperEnabled(): Boolean = AdapterHelperProvider.getNatureTabHelper() != null
}
