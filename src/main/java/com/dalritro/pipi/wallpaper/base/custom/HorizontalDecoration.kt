/*
 * Pushes the first and last items of a horizontal RecyclerView inward by a margin of half the
 * parent width minus half the child width. getItemOffsets only reads the item's adapter position
 * and the adapter's item count, then posts applyItemMargins to the view so the margin is worked
 * out after the current layout pass. The spacing is cached in edgeSpacing once it is positive, so
 * later items reuse that first value.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class HorizontalDecoration : RecyclerView.ItemDecoration() {
    /**
     * Stays 0 until a positive offset is computed; after that getEdgeSpacing never recomputes it.
     */
    private var edgeSpacing: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        Tag.logWithDefaultTag(StringDecoder.decode("") + position + StringDecoder.decode("") + parent.childCount)

        // 获取LayoutParams

        val params = view.layoutParams as RecyclerView.LayoutParams
        val itemCount = parent.adapter!!.itemCount
        

        // 为了确保获取到正确的尺寸，我们在view被测量后再应用边距
        view.post {
            // Runs after getItemOffsets has returned, so the item is moved through its
            // LayoutParams margins rather than through outRect.
            applyItemMargins(parent, view, position, params, itemCount, outRect, state)
        }
    }

    private fun applyItemMargins(
        parent: RecyclerView, view: View,
        position: Int, params: RecyclerView.LayoutParams,
        itemCount: Int, outRect: Rect, state: RecyclerView.State
    ) {
        // 计算边缘的间距，使得第一项和最后一项与视图的边缘居中
        edgeSpacing = getEdgeSpacing(parent, view)

        // 根据位置设置边距
        when {
            // Example: parent 1080 px and child 300 px give 540 - 150 = 390 px of left margin.
            // With a single item only this branch matches, so that item gets a left margin only.
            position == 0 -> params.setMargins(edgeSpacing, 0, 0, 0)
            position == itemCount - 1 -> params.setMargins(0, 0, edgeSpacing, 0)
            else -> params.setMargins(0,  0, 0, 0)
        }
        // 通过设置新的LayoutParams来应用修改
        view.layoutParams = params

        super.getItemOffsets(outRect, view, parent, state)
    }

    // 参数说明：
    // parent: RecyclerView 父视图。
    // child: 当前要计算偏移量的子视图。
    // 返回值：子视图居中所需的偏移量（像素）。
    fun calculateCenterOffset(parent: RecyclerView, child: View): Int {
        // 获取 RecyclerView 的宽度
        val parentWidth = if(parent.width == 0) parent.measuredWidth else parent.width
        child.measuredWidth
        val childWidth = child.width // 注意：这里使用的是布局后的宽度，如果子视图尚未布局，请在子视图布局完成后调用此方法
        // Integer division. The result is negative when the child is wider than the parent, and
        // equals half the parent width when the child is not laid out yet (width 0).
        return parentWidth / 2 - childWidth / 2
    }

    private fun getEdgeSpacing(parent: RecyclerView, view: View): Int {

        // 仅在尚未计算出有效间距时计算一次
        if (edgeSpacing <= 0) {
            // Example: a child of width 0 gives parentWidth / 2, which is positive and so stays
            // cached for every later item.
            edgeSpacing = calculateCenterOffset(parent, view)
        }
        return edgeSpacing
    }
}
