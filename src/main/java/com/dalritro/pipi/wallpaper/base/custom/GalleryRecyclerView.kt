/*
 * Draws a horizontal gallery in which each child shrinks the farther it sits from the middle of
 * the list, and caches child views by id. The scaling runs inside drawChild on every frame, so
 * child sizes follow scrolling without extra listeners.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.StringDecoder
import kotlin.math.abs

class GalleryRecyclerView : RecyclerView {
    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()

    fun clearCachedViews() {
        cachedViews.clear()
    }

    /**
     * Returns the cached view, or searches with findViewById and caches only a non-null hit, so a
     * missing id is searched again on every call.
     */
    fun findCachedChildView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * A child reaches this scale when it sits one child width past either edge of the list.
     */
    private val minScale = 0.5f

    // 根据子项与中心线的距离缩放子项
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val childWidth = child.width - child.paddingLeft - child.paddingRight
        val childHeight = child.height - child.paddingTop - child.paddingBottom
        val parentWidth = width
        // A child as wide as the list or wider is drawn unscaled.
        if (parentWidth <= child.getWidth()) {
            return super.drawChild(canvas, child, drawingTime)
        }
        val cl = child.getLeft()
        val centerLine = (parentWidth - childWidth) / 2
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + child.hashCode() + StringDecoder.decode("") + cl)
        // Scale rises linearly toward 1 as the child nears centerLine. For a 1000 px list and a
        // 200 px child, centerLine is 400: cl 400 gives 1.0, and cl 0 or 800 gives about 0.67.
        val diff = if (cl <= centerLine) {//在中心线左侧
            (minScale + (1 - minScale) * 2 * (cl + childWidth) / (parentWidth + childWidth))
        } else {
            (minScale + (1 - minScale) * 2 * (parentWidth - cl) / (parentWidth + childWidth))
        }
        abs(cl - centerLine)
        // The pivot sits at the middle of the content, so the child shrinks toward its own centre
        // rather than its top-left corner.
        child.pivotX = (childWidth / 2).toFloat()
        child.pivotY = (childHeight / 2).toFloat()
        child.scaleX = diff
        child.scaleY = diff
        return super.drawChild(canvas, child, drawingTime)
    }
}
