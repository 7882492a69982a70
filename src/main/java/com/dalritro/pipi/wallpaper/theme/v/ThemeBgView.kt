/*
 * Builds a two-tab picker of theme backgrounds inside the given root view. A ViewPager2 holds two
 * ThemeBgItemFragment pages, tab types 0 and 1, and a TabLayoutMediator ties it to the TabLayout.
 * Each tab gets a custom view whose background and text colour are swapped by the selection
 * listener. Both pages report a picked ThemeWallpaperBean through their own callback, and each
 * callback forwards it to wallpaperCallback.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseHeaderView
import unnamed.Callback3
import unnamed.StringDecoder

class ThemeBgView(var activity: AppCompatActivity, var rootView: View, var theme: ThemeBean, var wallpaperCallback: Callback3<ThemeWallpaperBean>) : BaseHeaderView() {

    /**
     * One title per page. The mediator skips any position at or beyond this list's size, so a tab
     * past the second gets no custom view.
     */
    var titles: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))
    var pagerAdapter = ViewPagerFragmentAdapter(activity)
    private val fragments: ArrayList<Fragment> by lazy { arrayListOf() }
    /**
     * Both pages are cached so each page's callback can reach the other one. Each stays null until
     * its create method runs.
     */
    var firstFragment: ThemeBgItemFragment? = null
    var secondFragment: ThemeBgItemFragment? = null

    override fun onDestroy() {

    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so titles,
     * pagerAdapter and fragments already exist when execute runs.
     */
    init {
        execute()
    }

    override fun setupViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
        // With swiping disabled, the page changes only when a tab is selected through the
        // mediator.
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        TabLayoutMediator(rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout), rootView.findViewById(R.id.viewPager)) { tab, pos ->
            if (pos >= titles.size) return@TabLayoutMediator

            val view = activity.let {
                LayoutInflater.from(it).inflate(R.layout.tab_theme_bg, null)
            } ?: return@TabLayoutMediator

            view.findViewById<TextView>(R.id.tvTabItem).text = titles[pos]
            view.tag = pos

            // The first tab starts selected, so position 0 gets the same background and text
            // colour that onTabSelected applies.
            if (pos == 0) {
                view.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            tab.customView = view
        }.attach()
    }

    override fun addTabListener() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            // Reverts the tab to a transparent background and the unselected text colour. Tabs
            // without a custom view are ignored.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_transparent)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

        })
    }

    /**
     * The order of adding fixes the page positions: tab type 0 at position 0 and tab type 1 at
     * position 1, matching titles.
     */
    override fun populateFragments() {
        fragments.add(createFirstFragment())
        fragments.add(createSecondFragment())
        pagerAdapter.replaceFragments(fragments)
    }

    /**
     * Builds the first page only once and returns the cached instance on later calls. The page
     * gets tab type 0 and the shared theme.
     */
    private fun createFirstFragment(): Fragment {
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment()
            firstFragment?.tabType = (0)
            firstFragment?.theme = theme
            firstFragment?.callback = (object : Callback3<ThemeWallpaperBean> {
                override fun call(t: ThemeWallpaperBean) {
                    // a pick on one tab clears the selection on the other
                    secondFragment?.clearSelection()
                    wallpaperCallback.call(t)
                }
            })
        }

        return firstFragment!!
    }

    private fun createSecondFragment(): Fragment {
        if (secondFragment == null) {
            // Mirrors the first page with tab type 1. Its callback clears the first page before
            // forwarding the pick.
            secondFragment = ThemeBgItemFragment()
            secondFragment?.tabType = (1)
            secondFragment?.theme = theme
            secondFragment?.callback = (object: Callback3<ThemeWallpaperBean> {
                override fun call(t: ThemeWallpaperBean) {
                    firstFragment?.clearSelection()
                    wallpaperCallback.call(t)
                }
            })
        }

        return secondFragment!!
    }
}
