// Stand-in for BRV (com.drake.brv), which no registry serves: a small binding adapter, grid and divider set-up, and a paging refresh layout on SmartRefreshLayout 2.x.
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

/**
 * Spacing between items: HORIZONTAL puts it between rows, VERTICAL between columns (shared evenly
 * among the columns of a grid), GRID both. The stand-in draws no divider colour.
 */
open class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    var orientation = DividerOrientation.HORIZONTAL

    private var size = 1

    /** The divider's width, in pixels or, when [dp] is true, in dp. */
    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) Math.round(width * context.resources.displayMetrics.density) else width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val manager = parent.layoutManager
        val spanCount = (manager as? GridLayoutManager)?.spanCount ?: 1
        val column = (manager as? GridLayoutManager)?.spanSizeLookup?.getSpanIndex(position, spanCount) ?: 0
        val row = (manager as? GridLayoutManager)?.spanSizeLookup?.getSpanGroupIndex(position, spanCount) ?: position
        val lastRow = (manager as? GridLayoutManager)?.spanSizeLookup?.getSpanGroupIndex(count - 1, spanCount)
            ?: (count - 1)
        if (orientation == DividerOrientation.VERTICAL || orientation == DividerOrientation.GRID) {
            outRect.left = column * size / spanCount
            outRect.right = size - (column + 1) * size / spanCount
        }
        if (orientation == DividerOrientation.HORIZONTAL || orientation == DividerOrientation.GRID) {
            outRect.bottom = if (row < lastRow) size else 0
        }
    }
}
