/*
 * Bottom-sheet base that reports show and dismiss to AdHelper and caches view lookups by id.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import unnamed.AdHelper

open class BaseBottomPopupView(mContext: Context) : BottomPopupView(mContext) {

    @JvmField
    var mViewCache = mutableMapOf<Int, View>()
    override fun onShow() {
        super.onShow()
        AdHelper.trackShow(this)
    }

    /**
     * The tracking call runs first, on the caller's thread, while super.dismiss is handed to
     * runOnMainThread.
     */
    override fun dismiss() {
        AdHelper.trackDismiss(this)
            runOnMainThread {
                super.dismiss()
            }
    }

    /**
     * 清除视图缓存
     */
    open fun clearViewCache() {
        mViewCache.clear()
    }

    /**
     * 查找视图，在执行 setContentView 之后可以调用此方法进行视图查找
     *
     * 找到的视图将会缓存
     *
     * @param id 视图id
     * @return 视图
     */
    open fun findCachedView(@IdRes id: Int): View? {
        // Misses are not cached, so an absent id is looked up again on each call; entries remain
        // until clearViewCache.
        var view = mViewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                mViewCache[id] = view
            }
        }
        return view
    }

}
