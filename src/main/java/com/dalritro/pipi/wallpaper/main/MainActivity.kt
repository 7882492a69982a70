/*
 * Hosts the main screen. TabFactory builds the FragmentState tabs; their fragments go into a
 * ViewPager2 the user cannot swipe, and one TextView per tab switches pages. The static instance,
 * set in onCreate and cleared in onDestroy only while it still points here, lets the companion and
 * Accessor report whether the screen runs, is resumed, or starts with a non-default tab. An intent
 * flag or a MainRefreshEvent rebuilds the tabs; page events go on to MainPopHelper.
 */
package com.dalritro.pipi.wallpaper.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FragmentState
import unnamed.MainRefreshEvent
import unnamed.PageEvent
import unnamed.StringDecoder
import unnamed.TabFactory

/**
 * 主页：底部标签（由 TabFactory 构建）与 ViewPager2 中的各标签页
 */
class MainActivity : BaseActivity() {

    /**
     * Written by every selectTab call, so it holds the page chosen most recently, whether by a tap
     * or by a rebuild.
     */
    companion object {
        /** 当前选中的底部标签 */
        @JvmStatic
        var currentTabIndex = 0

        /**
         * Cleared only by the activity it points to, so when a newer MainActivity is created
         * before an older one is destroyed, the newer one stays recorded.
         */
        private var instance: MainActivity? = null

        @JvmStatic
        fun getCurrentTab(): Int = currentTabIndex

        @JvmStatic
        fun isRunning(): Boolean = instance != null

        /**
         * False whenever no instance exists; otherwise it reads the activity's resumed flag.
         */
        @JvmStatic
        fun isInForeground(): Boolean = instance?.resumed == true

        val accessor = Accessor
    }

    object Accessor {
        fun isLaunched(): Boolean = isRunning()

        /** 底部标签不是默认皮肤（首页不是 MainFragment）时为 true */
        fun isNatureModeEnabled(): Boolean = instance?.natureMode == true

        /** 主页已在运行时，不再加载启动插屏 */
        fun shouldSkipAd(): Boolean = isRunning()
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    private var tabs: List<FragmentState> = emptyList()
    private var natureMode = false
    private var started = false
    private lateinit var viewPager: ViewPager2
    private lateinit var popHelper: MainPopHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        MainActivityAdManage(this)
        popHelper = MainPopHelper(this)
        // Registered here and unregistered in onDestroy; the two @Subscribe methods receive events
        // only between those calls.
        EventBus.getDefault().register(this)
        popHelper.checkAndShowPop()
        NewUserGiftManage.fetchUserInfoIfNeeded()
        if (NewUserGiftManage.canShowNewUserGift()) {
            val floatView = findViewById<View>(R.id.flNewUserGift)
            floatView.visibility = View.VISIBLE
            NewUserGiftManage.onFloatViewAttached(floatView)
        }
    }

    override fun initView() {
        viewPager = findViewById(R.id.viewPager)
        // Swiping is off, so pages change only through selectTab.
        viewPager.isUserInputEnabled = false
        // The built list is stored in tabs before buildTabs runs, because buildTabs and the label
        // loop read tabs.
        buildTabs(TabFactory.indexOfSelectedTag(TabFactory.buildTabs().also { tabs = it }))
    }

    private fun buildTabs(selected: Int) {
        // True when the first tab's fragment is not a MainFragment, and also when there are no
        // tabs or the first tab has a null fragment.
        natureMode = tabs.firstOrNull()?.fragment !is MainFragment
        // Only tabs with a non-null fragment become pages.
        viewPager.adapter = ViewPagerFragmentAdapter(this).replaceFragments(tabs.mapNotNull { it.fragment })
        // Keeps all pages alive offscreen; the minimum of 1 matters because ViewPager2 rejects a
        // limit of 0.
        viewPager.offscreenPageLimit = tabs.size.coerceAtLeast(1)
        val bar = findViewById<LinearLayout>(R.id.llMainTab)
        // Cleared first, so a refresh does not add a second set of labels.
        bar.removeAllViews()
        tabs.forEachIndexed { index, tab ->
            val item = TextView(this)
            item.gravity = Gravity.CENTER
            item.text = tab.label
            // Width 0 with weight 1 splits the bar evenly; with four tabs, each label gets a
            // quarter.
            item.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            item.setOnClickListener { selectTab(index) }
            bar.addView(item)
        }
        selectTab(selected)
    }

    private fun selectTab(index: Int) {
        currentTabIndex = index
        // false jumps to the page without the scroll animation.
        viewPager.setCurrentItem(index, false)
        val bar = findViewById<LinearLayout>(R.id.llMainTab)
        // Child i matches tab i because buildTabs added one TextView per tab, in order. The chosen
        // tab takes total as its top icon and the others take pageNumber.
        tabs.forEachIndexed { i, tab ->
            val item = bar.getChildAt(i) as TextView
            val icon = if (i == index) tab.total else tab.pageNumber
            item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
            item.setTextColor(
                ContextCompat.getColor(
                    this, if (i == index) R.color.text_color_sel_home_tab else R.color.text_color_no_sel_home_tab
                )
            )
        }
    }

    fun getFragments(): List<Fragment> = tabs.mapNotNull { it.fragment }

    fun isStarted(): Boolean = started

    /** 推送或小组件要求刷新主页时，重新构建底部标签 */
    fun refresh() {
        // Rebuilds from scratch, replacing the FragmentState list and the pager adapter.
        tabs = TabFactory.buildTabs()
        buildTabs(TabFactory.indexOfSelectedTag(tabs))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() pointing at the newest intent for later reads.
        setIntent(intent)
        // Only an intent whose boolean extra is true triggers a rebuild; a missing extra counts as
        // false.
        if (intent.getBooleanExtra(StringDecoder.decode(""), false)) {
            refresh()
        }
    }

    override fun onStart() {
        super.onStart()
        // started follows onStart and onStop, and isStarted reports it.
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    override fun onResume() {
        super.onResume()
        popHelper.onActivityResumed()
        NewUserGiftManage.animateFloatViewIfNeeded()
    }

    /**
     * Runs on the main thread because refresh rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainRefresh(event: MainRefreshEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageEvent(event: PageEvent) {
        popHelper.onPageSelected(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (instance == this) {
            instance = null
        }
    }
}
