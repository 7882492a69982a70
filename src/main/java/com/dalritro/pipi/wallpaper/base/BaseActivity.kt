/*
 * Base for screens. onCreate pushes the activity onto the shared ActivityStack, reads its PageTag
 * from an intent extra, sets the layout and then runs the open init hooks in a fixed order that
 * subclasses override. onDestroy takes it off the stack again. onStart reapplies status bar colour
 * and light mode from the overridable getters, and resumed mirrors onResume/onPause. Views are
 * looked up through a per-activity cache.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageRouter
import unnamed.PageTagHelper
import unnamed.StringDecoder

abstract class BaseActivity : AppCompatActivity() {
    @JvmField
    var viewCache = mutableMapOf<Int, View>()
    var pageTag :PageTag = PageTag.UNKNOWN

    abstract fun getLayoutId(): Int

    val shouldTrackActivity: Boolean get() = true

    /**
     * 在 onCreate() 的时候调用
     */
    open fun initPresenter() {}

    open fun initView() {}

    open fun initViews() {}

    open fun initData() {}

    open fun initEvent() {}

    /** Loads the screen's data once it is set up. */
    open fun postData() {}

    /** Loads the first page of the screen's list once it is set up. */
    open fun loadData() {}

    open fun initListeners() {

    }

    /**
     * After the normal back handling, a screen whose intent PageRouter marks for routing also
     * starts PageTag.MAIN, instead of only closing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (PageRouter.shouldRouteToMain(intent)) {
            startActivity(PageRouter.buildIntent(this, PageTag.MAIN.id))
        }
    }

    /**
     * The layout must be set before initView, initViews or findCachedView can find anything.
     * bindBackButton runs before initListeners, so a subclass can replace the back listener there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldTrackActivity) {
            activities.add(this)
        }
        // readIntExtra falls back to -1 when the extra is absent.
        pageTag = PageTagHelper.fromId(readIntExtra())
        setContentView(getLayoutId())
        initPresenter()

        initView()
        initViews()
        initData()

        bindBackButton()
        initListeners()
        initEvent()
        postData()
        loadData()

    }

    private fun readIntExtra(): Int {
        return intent.getIntExtra(StringDecoder.decode(""), -1)
    }

    override fun onStart() {
        super.onStart()
        applyStatusBar()
    }

    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
    }

    /**
     * True between onResume and onPause; starts false.
     */
    var resumed = false


    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    open fun isStatusBarEnabled(): Boolean {
        return true
    }

    open fun getStatusBarColor(): Int {
        return 0
    }

    open fun isStatusBarLightMode(): Boolean {
        return true
    }


    /**
     * 清除视图缓存
     */
    open fun clearViewCache() {
        viewCache.clear()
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
        // Only found views are cached, so a missing id is searched again on the next call; entries
        // stay until clearViewCache.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object ActivityStack {
        var activities: ArrayList<Activity> = ArrayList()

        /**
         * Returns the most recently created activity that is still alive; for example, with [Main,
         * Detail] it returns Detail. Returns null when the list is empty.
         */
        fun top(): Activity? {
            if (activities.size > 0) {
                return activities.get(activities.size - 1)
            }
            return null
        }
    }

    open fun bindBackButton(){
        (findCachedView(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener{
            onBackPressed()
        }
    }


}
