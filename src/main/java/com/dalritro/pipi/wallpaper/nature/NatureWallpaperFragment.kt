/*
 * Hosts two NatureHomeFragment pages in a ViewPager2 that only a TabLayout with custom tab views
 * can move. initView attaches the lazily built adapter, turns off swiping and links the tabs to
 * the pages through TabLayoutMediator, whose callback builds each tab in setupTab. initData then
 * adds a listener that shows the indicator image of the selected tab and hides it on the
 * unselected one. The indicator state lives only in each tab's custom view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

/**
 * Describe: 自然壁纸Fragment
 */
class NatureWallpaperFragment : BaseFragment() {

    /**
     * Built on first access in initView. The page indexes 0 and 1 line up with the two tab
     * positions that setupTab handles.
     */
    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).apply {
            addFragment(NatureHomeFragment().withPageIndex(0))
            addFragment(NatureHomeFragment().withPageIndex(1))
        }
    }

    override fun getLayoutId() = R.layout.fragment_wallpaper_nature

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // With swiping off, pages change only when a tab is selected.
        requireView().findViewById<ViewPager2>(R.id.vpHome).isUserInputEnabled = false
        // attach calls setupTab once for each adapter item, here positions 0 and 1.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab: TabLayout.Tab, position: Int -> setupTab(this, tab, position) }.attach()
    }
    /**
     * tab item是否选中
     */
    private fun setTabIconVisible(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs without a custom view are skipped.
        val view = tab.customView ?: return
        view.findViewById<ImageView>(R.id.vTabItem).visibility =if (selected)
            // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the tab
            // does not shift between states.
            View.VISIBLE
        else
            View.INVISIBLE
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<TabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabSelected(this@NatureWallpaperFragment, tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabSelected(this@NatureWallpaperFragment, tab, false)
            }

            // Reselecting a tab leaves its indicator as it is.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * A companion function has no fragment instance, so it takes one as frag. Being a member
         * of the companion, it can still call the private setTabIconVisible.
         */
        private fun setTabSelected(frag: NatureWallpaperFragment, tab: TabLayout.Tab, selected: Boolean) {
            frag.setTabIconVisible(tab, selected)
        }

        /**
         * TabItem
         */
        private fun setupTab(frag: NatureWallpaperFragment, tab: TabLayout.Tab, position: Int) {
            // Position 0 gets one decoded title, and every other position gets another.
            val title = if (position == 0) StringDecoder.decode("") else StringDecoder.decode("")
            // Inflating with a null parent means the root's layout parameters from XML are not
            // applied.
            val titleView = LayoutInflater.from(frag.context).inflate(R.layout.layout_wallpaper_tab_item_nature, null).apply {
                findViewById<TextView>(R.id.tvTabItem).text = title
                tag = position
            }
            tab.customView = titleView
            // Only the first tab starts with its indicator shown, which matches the pager's
            // initial page 0.
            if (position == 0) {
                frag.setTabIconVisible(tab,true)
            } else {
                frag.setTabIconVisible(tab,false)
            }
        }
    }
}
