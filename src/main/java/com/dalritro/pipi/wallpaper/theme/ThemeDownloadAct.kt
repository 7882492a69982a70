/*
 * Hosts a two-tab screen for a theme, with an icon fragment and a widget fragment shown in a
 * ViewPager2 and linked to a TabLayout. The theme bean is read from the launching intent, and its
 * app and widget counts become the tab titles. Each tab uses a custom inflated view whose text
 * color and underline are switched by a selection listener. The code needs initPresenter to run
 * first so the bean and titles exist, and initViews to run before initListeners, which attaches
 * the lateinit mediator.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.EventTracker
import unnamed.StringDecoder

class ThemeDownloadAct : BaseActivity() {
    private var themeBean: ThemeBean? = null
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Placeholder titles that initPresenter replaces; the mediator only builds custom tab views
     * for positions below this list's size.
     */
    private var tabTitles = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Assigned in initViews; calling attach in initListeners before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    val adapter by lazy { ViewPagerFragmentAdapter(this) }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                page = StringDecoder.decode(""), module = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()
        // Falls back to a default title when no bean was read, for example when the intent extra
        // failed to cast.
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: StringDecoder.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        // With only two pages, a limit of 3 keeps both fragments alive while swiping.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        tabLayoutMediator =
            TabLayoutMediator(findViewById(R.id.tbThemeSet), findViewById(R.id.vpThemeSet)) { tab, position ->
                if (position < tabTitles.size) {
                    val tabView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                    tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                    // The tag records the tab's page index on its custom view.
                    tabView.tag = position
                    tab.customView = tabView
                    // The first tab starts out selected
                    if (position == 0) {
                        (tabView.findViewById<TextView?>(R.id.tvTabItem))?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        tabView.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }
            }
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs built without a custom view, at positions past tabTitles, keep their
                // default look.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initListeners() {
        super.initListeners()
        // Each fragment gets the bean read earlier in initPresenter, which may be null.
        fragments.add(ThemeDownloadIconItemFragment().apply { themeBean = this@ThemeDownloadAct.getThemeBean() })
        fragments.add(ThemeDownloadWidgetItemFragment().apply { theme = this@ThemeDownloadAct.getThemeBean() })
        adapter.replaceFragments(fragments)
        adapter.notifyDataSetChanged()
        // Attached after the adapter holds its fragments, so one tab is created for each page.
        tabLayoutMediator.attach()
    }

    override fun initPresenter() {
        super.initPresenter()
        try {
            // A missing extra or one of another type throws, leaving themeBean unchanged and the
            // default titles in place.
            this.themeBean = intent.getSerializableExtra(ThemeDetailAct.themeBeanExtraKey) as ThemeBean
            tabTitles.clear()
            // Each title is a count followed by a suffix, so a theme with 5 apps gets "5" plus the
            // suffix; a null list uses the fallback text instead of a number.
            tabTitles.add("${this.themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${this.themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
        }
    }

    fun getThemeBean(): ThemeBean? {
        return themeBean
    }

    fun setThemeBean(bean: ThemeBean?) {
        themeBean = bean
    }

}
