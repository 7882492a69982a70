/*
 * Loads theme categories through a presenter and shows one ThemeItemFragment per category in a
 * ViewPager2, with a tab strip of pill-shaped custom tab views linked to the pager. Control starts
 * in initListener, which asks the presenter for tabs. The presenter's reply arrives in
 * showThemeTabs, which rebuilds the tab and fragment lists, refreshes the adapter and then
 * attaches the mediator. From then on a tab-selected listener restyles tabs and logs the visible
 * child page through onLazyLoad. The tabs and fragments lists share indices, so they must always
 * be refilled together.
 */
package com.melvalia.ydzmbz.nature

import android.graphics.Color
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.FunnyLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.DensityUtils2
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ThemePresenter
import unnamed.ThemeTabsView

class FunnyThemeFragment : BaseFragment(), ThemeTabsView {
    private var fragments = mutableListOf<Fragment>()
    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Created on first use, and it attaches this fragment as its view so that the tab results can
     * come back to showThemeTabs.
     */
    private val themePresenter by lazy { ThemePresenter().apply { attachView(this@FunnyThemeFragment) } }
    private var tabs = arrayListOf<ThemeTabBean>()
    /**
     * Lazy, so the tab layout and pager are looked up on first access; that access must come after
     * the fragment's view exists, or requireView throws.
     */
    val mediator by lazy {
        TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme),
            requireView().findViewById<ViewPager2>(R.id.vpTheme)
        ) { tab: TabLayout.Tab, index: Int ->
            val context = context ?: return@TabLayoutMediator
            // The mediator may ask for more positions than there are tabs; only indices present in
            // tabs get a custom view.
            if (index < tabs.size) {
                val title = tabs[index].name
                val tabBinding = FunnyLayoutTabItemNatureBinding.inflate(LayoutInflater.from(context))
                tabBinding.tabText.text = title
                tab.customView = tabBinding.root
                // Only position 0 is styled as selected here, which matches the pager's starting
                // page.
                updateTabStyle(tab, index == 0)
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""))
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Styles a tab by rebuilding its container background and text color from the selected flag.
     * Tabs with no custom view are left alone. The corner radius is 100dp, converted to pixels for
     * the container's context.
     */
    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        val tabView = tab.customView ?: return
        // Binds to the view already inflated by the mediator instead of inflating a new one.
        val tabBinding = FunnyLayoutTabItemNatureBinding.bind(tabView)
        tabBinding.tabContainer.background = DrawableCreator.Builder()
            .setSolidColor(
                Color.parseColor(
                    if (selected) StringDecoder.decode("") else StringDecoder.decode("")
                )
            )
            .setCornersRadius(DensityUtils2.dp2px(100, tabBinding.tabContainer.context))
            .build()
        tabBinding.tabText.setTextColor(
            Color.parseColor(
                if (selected) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )
    }

    /**
     * Copies the beans in order, so three beans yield three ThemeItemFragments at positions 0 to
     * 2, each carrying its own bean.
     */
    override fun showThemeTabs(data: ArrayList<ThemeTabBean>) {
        tabs.clear()
        tabs.addAll(data)
        fragments.clear()
        tabs.forEach {
            fragments.add(ThemeItemFragment().apply { tabBean = it })
        }

        // The adapter must hold the new pages before attach, because attach builds one tab for
        // each adapter item.
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        mediator.attach()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpTheme).apply {
            adapter = pagerAdapter
            // Keeps up to two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }

    }

    /**
     * The tab listener is registered here, and it only restyles tabs that already have a custom
     * view.
     */
    override fun initData() {
        super.initData()
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView != null) {
                        updateTabStyle(tab, false)
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView != null) {
                        updateTabStyle(tab, true)

                        // Selecting a tab also logs the newly visible child page.
                        onLazyLoad()
                    }
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * This is the only place the tab request starts; the results are handled in showThemeTabs.
     */
    override fun initListener() {
        super.initListener()
        themePresenter.requestThemeTabs()

    }

    /**
     * Looks up the selected tab position in fragments and lets a BaseFragment child log its page
     * name. When no tab is selected the position is -1, so the list lookup throws. That exception,
     * or a missing view, is swallowed by the catch, and nothing is logged.
     */
    override fun onLazyLoad() {
        try {
            val position =
                requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).selectedTabPosition
            if (position < fragments.size) {
                val fragment = fragments[position]
                if (fragment is BaseFragment) {
                    fragment.logPageName()
                }
            }
        } catch (e: Exception) {
        }


    }

    override fun getLayoutId(): Int {
        // The layout comes from this package's R, while the view IDs above come from
        // com.dalritro.pipi.wallpaper.R.
        return com.melvalia.ydzmbz.R.layout.funny_fragment_theme
    }
}
