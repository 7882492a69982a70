/*
 * Abstract activity base that joins the shared BaseActivity.activities collection on create and
 * leaves it on destroy, sets the subclass layout, then runs its setup hooks in a fixed order:
 * initViews, initData, setupBackButton, initListeners. Status bar color and light mode come from
 * overridable getters and are applied on each start. Views looked up by id are kept in a map until
 * clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R

abstract class BaseOldActivity : Activity() {

    /**
     * Set true in onResume and false in onPause; setResumed can overwrite it in between.
     */
    private var isResumed = false
    /**
     * Only successful lookups are stored, so a missing id is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    abstract fun getLayoutId(): Int
    /**
     * Not open, so every subclass is added to BaseActivity.activities.
     */
    fun shouldTrackActivity(): Boolean = true
    open fun isLightStatusBarMode(): Boolean = true
    open fun getStatusBarColor(): Int = Color.TRANSPARENT
    /**
     * Runs on every start, not once in onCreate, so the getters' current values are applied each
     * time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        applyStatusBarStyle()
    }

    private fun applyStatusBarStyle() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isLightStatusBarMode())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldTrackActivity()) {
            BaseActivity.activities.add(this)
        }
        // The layout must be set before the hooks run, since they look up views in it.
        setContentView(getLayoutId())
        initViews()
        initData()

        setupBackButton()
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whether or not shouldTrackActivity caused the add.
        BaseActivity.activities.remove(this)
    }

    /**
     * 初始化视图
     */
    open fun initViews() {}

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 初始化监听器
     */
    open fun initListeners() {}

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    /**
     * Cached views refer to the current layout; after another setContentView, call clearViewCache
     * or stale views are returned.
     */
    open fun findViewCached(id: Int): View? {
        val view = viewCache[id]
        if (view != null) return view
        val found = findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    open fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * 返回按钮
     */
    open fun setupBackButton() {
        (findViewCached(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener { finish() }
    }


    fun setResumed(resumed: Boolean) {
        isResumed = resumed
    }


    open fun isTitleVisible(): Boolean = true
}
