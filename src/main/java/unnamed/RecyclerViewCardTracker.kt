/*
 * Adds a scroll listener to a list and, each time scrolling comes to rest, sends one analytics
 * event carrying the first and last visible adapter positions.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Reports which cards of a list came into sight whenever its scrolling comes to rest. */
object RecyclerViewCardTracker {

    @JvmStatic
    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling states are skipped, so only a list at rest reports.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // Lists without a LinearLayoutManager report nothing; GridLayoutManager extends
                // it, so grids still report.
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val first = manager.findFirstVisibleItemPosition()
                val last = manager.findLastVisibleItemPosition()
                // NO_POSITION means nothing is laid out, as in an empty list, so no event is sent.
                if (first == RecyclerView.NO_POSITION) return
                EventTracker.track(StringDecoder.decode(""), mapOf("first" to first, "last" to last))
            }
        })
    }
}
