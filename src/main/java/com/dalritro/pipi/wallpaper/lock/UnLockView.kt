/*
 * Hosts the unlock layout inside a clickable RelativeLayout, switches its TextLockerView to unlock
 * mode once the view is first posted, and caches child lookups by id.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView

import unnamed.StringDecoder

class UnLockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    // 储存视图的容器
    val views: MutableMap<Int, View> = mutableMapOf()

    companion object {
        @Suppress("UNUSED_PARAMETER")
        private fun onForgetPwdClick(view: View) {
            // A click anywhere on the view only writes a log line through Tag.printLog.
            Tag.printLog(StringDecoder.decode(""))
        }

        // Setup runs in this fixed order after inflation: onReady, then unlock mode, then the
        // click listener.
        private fun init(view: UnLockView) {
            view.onReady()
            view.setupLockView()
            view.setupClickListener()
        }
    }
    private fun setupLockView() {
        (getView(R.id.textLockView) as TextLockerView).changeMode(LockViewMode.UNLOCK)
    }

    init {
        // Being clickable keeps touches from passing to views behind it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        // Posting defers setup until the message queue runs it, after construction has finished.
        post { init(this) }
    }

    private fun setupClickListener() {
        setOnClickListener {
            onForgetPwdClick(it)
        }
    }
    private fun onReady() {

    }
    /**
     * Looks a child up once and caches it; ids that are not found are not cached, so later calls
     * search again and may return null.
     */
    fun getView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    /**
     * 清除控件缓存
     */
    fun clearViews() {
        // Call after the child views change, so getView does not hand back stale cached views.
        views.clear()
    }


}
