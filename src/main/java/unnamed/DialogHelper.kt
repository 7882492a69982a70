package unnamed

import org.greenrobot.eventbus.EventBus

/** What the app's popups do before they show. */
object DialogHelper {

    /** Tells the open screens that a popup is coming up (the detail screen pauses its video). */
    fun prepareShow() {
        EventBus.getDefault().post(DialogShowEvent())
    }
}
