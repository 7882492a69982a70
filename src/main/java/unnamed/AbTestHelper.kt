package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager

/** The A/B variant of this install for the app's experiments, from the server's A/B answer. */
object AbTestHelper {

    /** Asks the server for the A/B answer; the callback gets 200 when it came, -1 when not. */
    @JvmStatic
    fun loadAbCode(callback: Callback3<Int>) {
        PiPiABManager.requestAB(PiPiABEnum.All) { loaded -> callback.call(if (loaded) 200 else -1) }
    }

    /** Whether this install is in the given variant of the experiment. */
    @JvmStatic
    fun isVariant(type: ABType, variant: Int): Boolean =
        PiPiABManager.matchAB(PiPiABEnum.All, variant.toString())
}
