/*
 * Shows a full-size lock cover that the user drags upward to dismiss. While the finger moves, the
 * content scrolls with it. On release, a Scroller animates the content either off the top by the
 * measured height or back to zero. computeScroll advances that animation one frame at a time,
 * which is why smoothScrollBy must invalidate to start it. Once dismissed, touch stays disabled
 * and dismissCallback receives 1. setWallPaperBean loads the bean's videoImg into imgBg.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback3
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder

class LockView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val mScroller: Scroller by lazy { Scroller(context) }
    /**
     * Taken from the height measure spec, not from the children, and used as the dismiss target so
     * the content scrolls fully out of view.
     */
    private var measuredHeight = 0

    private var downY = 0f
    private var currentY = 0f
    /**
     * Scroll distance in pixels that a release must exceed to dismiss; for example, scrollY 400
     * dismisses and 300 springs back.
     */
    private var dismissThreshold = 350
    var dismissCallback: Callback3<Int>? = null

    /**
     * Cleared on dismissal, so later touches are refused and the callback cannot fire again.
     */
    private var touchEnabled = true

    init {
        val root =
            LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(root)
    }


    private fun smoothScrollTo(destX: Int, destY: Int) {
        // Converts the absolute target into deltas from the current scroll offset.
        smoothScrollBy(destX - scrollX, destY - scrollY)
    }

    private fun loadBackground(view: LockView, url: String?) {
        ImageLoader3.with(view.context)
            .load(url)
            .into(view.findViewById<ImageView>(R.id.imgBg))
    }

    private fun smoothScrollBy(
        dx: Int, dy: Int
    ) {
        Tag.logWithDefaultTag(
            StringDecoder.decode("") + scrollY + StringDecoder.decode("") + dy + " "
        )
        // The Scroller only computes positions from the current offset; computeScroll applies
        // them.
        mScroller.startScroll(0, scrollY, dx, dy)
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        // This stays true while the animation runs, and each step invalidates again so the next
        // draw returns here until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                // Finger travel since ACTION_DOWN, where negative means upward; for example, down
                // at 800 and a move to 500 gives -300, so scrollY becomes 300.
                val dX = currentY - downY
                // A drag below the start point is followed only while the view is still scrolled
                // up, so from rest a downward pull does nothing.
                if (dX < 0 || scrollY > 0) {
                    scrollTo(0, (-1 * dX).toInt())
                }
            }
            MotionEvent.ACTION_UP -> {
                if (scrollY > dismissThreshold) {
                    smoothScrollTo(0, measuredHeight)
                    touchEnabled = false
                    dismissCallback?.call(1)
                } else {
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
        }
        // Consuming every event, DOWN included, is what makes the later MOVE and UP events arrive
        // here.
        return true
    }

    fun setDismissListener(l: Callback3<Int>?) {
        this.dismissCallback = l
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val url = wallPaperBean.videoImg
        // Deferred with post, so the load runs later on the UI thread instead of during this call.
        findViewById<ImageView>(R.id.imgBg).post {
            loadBackground(this, url)
        }
    }
}
