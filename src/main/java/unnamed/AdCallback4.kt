package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told how a full-screen ad ended, so the caller goes on. */
interface AdCallback4 {
    fun onStateChanged(state: AdStateEnum)
}
