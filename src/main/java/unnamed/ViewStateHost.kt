package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/** A page that shows a request's state (ViewStateObserver sets it). */
interface ViewStateHost {
    fun setViewState(state: ViewState)
}
