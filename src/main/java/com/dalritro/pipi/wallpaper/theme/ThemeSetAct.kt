/*
 * Shows one theme's contents as three swipeable pages, built from
 * ThemeSetImgWallpaperItemFragment, ThemeSetIconItemFragment and ThemeSetWidgetItemFragment, with
 * tab labels taken from the sizes of the bean's wps, apps and widgets lists. initPresenter reads
 * the ThemeBean from the launching intent and rebuilds tabTitles. initViews gives the ViewPager2
 * its lazy adapter and creates the TabLayoutMediator. initData fills the adapter and attaches the
 * mediator, so it needs initViews to have run first, and the labels show the bean's counts only if
 * initPresenter ran before attach.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperChangedEvent

class ThemeSetAct : BaseActivity() {

    /**
     * Null until initPresenter reads it from the intent, and stays null if that read fails, so the
     * title and all three fragments then get no theme.
     */
    private var themeBean: ThemeBean? = null
    fun getThemeBean() = themeBean
    fun setThemeBean(bean: ThemeBean?) {
        themeBean = bean
    }

    private val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    fun getPagerAdapter() = adapter

    override fun getLayoutId() = R.layout.activity_theme_set

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: StringDecoder.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).apply {
            adapter = getPagerAdapter()
            // With only three pages, a limit of 3 keeps every page alive once created, so
            // switching tabs does not rebuild fragments.
            offscreenPageLimit = 3
        }

        // This callback runs once per page when attach is called in initData, so it reads
        // tabTitles as they are at that moment. A position past tabTitles gets no custom view, and
        // the selection listener below skips such tabs.
        mediator = TabLayoutMediator(findViewById(R.id.tbThemeSet), findViewById<ViewPager2>(R.id.vpThemeSet)) { tab, position ->
            if (position < tabTitles.size) {
                val tabView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                // The first tab starts out selected, so it is highlighted right away
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Assigned in initViews; calling getMediator before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediator: TabLayoutMediator
    fun getMediator() = mediator
    fun setMediator(mediator: TabLayoutMediator) {
        this.mediator = mediator
    }

    override fun initListeners() {
        super.initListeners()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selecting a tab applies the highlight color and shows its underline, and unselecting
            // restores the other color and hides the line with GONE, so only the current tab stays
            // marked.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private var fragments = mutableListOf<androidx.fragment.app.Fragment>();

    /**
     * Three default titles, one per page, which initPresenter replaces once the bean is read.
     */
    private var tabTitles = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

    override fun initData() {
        super.initData()
        // Every fragment receives the same bean, which may be null.
        fragments.add(ThemeSetImgWallpaperItemFragment().apply { theme = getThemeBean() })
        fragments.add(ThemeSetIconItemFragment().apply { theme = getThemeBean() })
        fragments.add(ThemeSetWidgetItemFragment().apply { theme = getThemeBean() })

        // The adapter is filled before attach because attach creates one tab per adapter item.
        // attach also needs the pager's adapter, which initViews sets.
        getPagerAdapter().replaceFragments(fragments)
        getPagerAdapter().notifyDataSetChanged()
        getMediator().attach()
    }

    override fun initPresenter() {
        super.initPresenter()
        try {
            // A missing extra, or one of another type, makes the cast throw. The catch then leaves
            // themeBean null and tabTitles at their defaults.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.THEME_BEAN_EXTRA_KEY) as ThemeBean
            tabTitles.clear()
            // Each title is a list size followed by a decoded suffix, so a bean with 12 wps gives
            // "12" plus that suffix. A null list uses a decoded fallback in place of the count.
            tabTitles.add("${themeBean?.wps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
        }
    }

    fun isRegisterEventBus() = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 posts WallpaperChangedEvent on the default EventBus, and
        // resultCode and data are not checked.
        if(requestCode == 100) {
            EventBus.getDefault().post(WallpaperChangedEvent())
        }
    }

    override fun onStart() {
        super.onStart()
        // Sends one tracking event each time the activity starts, including returns from other
        // screens.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionName = StringDecoder.decode("")))
    }
}
