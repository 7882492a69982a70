package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** Remembers the activity whose window last gained focus (the one the user is looking at). */
object ActivityFocusHelper {
    private var focused: WeakReference<Activity>? = null

    @JvmStatic
    fun onWindowFocused(activity: Activity) {
        focused = WeakReference(activity)
    }
}
