/*
 * Lays its children out at a fixed widget size and then scales their drawing to fill whatever size
 * the view itself ends up with. The widget size comes from a forced size if one was set, otherwise
 * from a lookup by category. setCategory and setForceWidgetSize each clear the other source.
 * dispatchDraw computes the scale factors, and dispatchTouchEvent divides touch coordinates by
 * them, so children receive touches in their own unscaled space. A small id-to-view cache avoids
 * repeated lookups.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.StringDecoder
import unnamed.WidgetSizes

/**
 * 按小组件尺寸自动缩放的FrameLayout。
 */
class WidgetScaleLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * When non-null this takes priority over the category lookup in getWidgetSize; setCategory
     * resets it to null.
     */
    private var forcedWidgetSize: IntArray? = null

    /**
     * Written only in dispatchDraw and read in dispatchTouchEvent, so touches arriving before the
     * first draw use 1. Example: view width 300 and widget width 150 give scaleX 2, so a touch at
     * x=100 reaches children at x=50.
     */
    private var scaleX = 1f
    private var scaleY = 1f

    /**
     * 强制拦截所有的触摸事件
     */
    private var forceInterceptTouchEvent = false

    private var category = StringDecoder.decode("")

    var onWindowVisibilityChangedListener: WindowVisibilityListener? = null

    fun setCategory(category: String) {
        this.category = category
        this.forcedWidgetSize = null
    }

    fun setForceInterceptTouchEvent(force: Boolean) {
        this.forceInterceptTouchEvent = force
    }

    /**
     * Callers destructure the result into width and height, so the array must hold at least two
     * entries.
     */
    private fun getWidgetSize(): IntArray {
        return forcedWidgetSize
            ?: WidgetSizes.getDimensionPairOrDefault(context, category)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        val (width, height) = getWidgetSize()
        canvas ?: return
        scaleX = 1.0f * this.width / width
        scaleY = 1.0f * this.height / height

        // 避免影响其他的view的绘制
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        // 没有需要响应的事件
        if (this.forceInterceptTouchEvent)
            return false

        val x = ev.x / scaleX
        val y = ev.y / scaleY

        // A copy is dispatched so the caller's event keeps its original coordinates; the copy is
        // recycled once dispatch returns.
        val newEvent = MotionEvent.obtain(ev).apply {
            setLocation(x, y)
        }
        val superEvent = super.dispatchTouchEvent(newEvent)
        newEvent.recycle()
        return superEvent

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        //强制拦截所有的事件，自己处理
        if (this.forceInterceptTouchEvent)
            return true

        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Children are placed in a box of the widget size starting at left/top; the given right and
     * bottom are ignored.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val (width, height) = getWidgetSize()
        val newRight = left + width
        val newBottom = top + height

        super.onLayout(changed, left, top, newRight, newBottom)
    }

    /**
     * Children are measured at exactly the widget size, while the view reports the parent's
     * offered sizes. Example: parent offers 400x200 and widget is 200x100, so children measure
     * 200x100, the view measures 400x200, and dispatchDraw scales by 2.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (width, height) = getWidgetSize()
        var widthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)

        super.onMeasure(widthSpec, heightSpec)
        setMeasuredDimension(parentWidth, parentHeight)
    }

    interface WindowVisibilityListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The listener is called after the framework has handled the change.
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    fun setForceWidgetSize(size: IntArray) {
        this.category = StringDecoder.decode("")
        this.forcedWidgetSize = size
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A null lookup result is not cached, so a missing id is searched again on the next call;
     * cached entries stay until clearViewCache.
     */
    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
