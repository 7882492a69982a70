package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build

/**
 * Called before the app hands over to the system's live-wallpaper screen: the screen that is about to open
 * comes up without the app's own open animation, so the system preview shows at once.
 */
object WallpaperTransitionHandler {
    fun prepareTransition(context: Context) {
        if (context is Activity && Build.VERSION.SDK_INT >= 34) {
            context.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
        }
    }
}
