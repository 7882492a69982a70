/*
 * A horizontal scroller that asks its parent to stop intercepting on every touch event it
 * receives, so an enclosing scroller cannot take over its horizontal drags.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class MyHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Disallow the parent from intercepting touch events
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

}
