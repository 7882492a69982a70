package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail page adapter that follows the scrolling of its pager. */
interface PageScrollListener {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
