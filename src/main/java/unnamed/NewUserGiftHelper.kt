/*
 * Facade with no state of its own that forwards each step (attaching a recycler, starting,
 * stopping, attaching a view, refreshing) to the matching NewUserGiftManage call.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

internal object NewUserGiftHelper {

    fun attachRecycler(recyclerView: RecyclerView) {
        NewUserGiftManage.attachScrollListener(recyclerView)
    }

    fun start() {
        NewUserGiftManage.animateFloatViewIfNeeded()
    }

    fun stop() {
        NewUserGiftManage.dismissFloatView()
    }

    /**
     * Forwards the view to onFloatViewAttached; nothing here hides it directly.
     */
    fun hideView(view: View) {
        NewUserGiftManage.onFloatViewAttached(view)
    }

    fun refresh() {
        NewUserGiftManage.fetchUserInfoIfNeeded()
    }
}
