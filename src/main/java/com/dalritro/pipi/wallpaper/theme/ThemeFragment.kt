/*
 * Theme tab page: the presenter loads the tab list, and showThemeTabs turns it into one
 * ThemeItemFragment per tab. It hands those fragments to the ViewPager2 adapter and links the tab
 * strip to the pager with a new TabLayoutMediator, which needs the adapter that initView sets.
 * Selecting a tab runs onLazyLoad, which logs the page name of the fragment at the selected
 * position. fragments and tabs are rebuilt together, so an index in one matches the other.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ThemePresenter
import unnamed.ThemeTabsView

/**
 * 首页的主题 tab：按服务端的分类标签，每个标签一页主题列表（ThemeItemFragment）
 */
class ThemeFragment : BaseFragment(), ThemeTabsView {
    /**
     * Rebuilt on each showThemeTabs call in the same order as tabs, so pager position i shows
     * tabs[i].
     */
    private var fragments = mutableListOf<Fragment>()
    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    private val themePresenter by lazy { ThemePresenter().apply { attachView(this@ThemeFragment) } }
    private var tabs = arrayListOf<ThemeTabBean>()
    private var mediator: TabLayoutMediator? = null

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""))
        )
    }

    override fun showThemeTabs(data: ArrayList<ThemeTabBean>) {
        // The tab result can arrive after the view is gone, and requireView below would then
        // throw.
        if (view == null) return
        tabs.clear()
        tabs.addAll(data)
        fragments.clear()
        tabs.forEach {
            fragments.add(ThemeItemFragment().apply { tabBean = it })
        }
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        // Each call makes a new mediator for the same TabLayout and ViewPager2, so the old one is
        // detached first and stops listening to them.
        mediator?.detach()
        mediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme),
            requireView().findViewById<ViewPager2>(R.id.vpTheme)
        ) { tab: TabLayout.Tab, index: Int ->
            if (index < tabs.size) tab.text = tabs[index].name
        }.apply { attach() }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpTheme).apply {
            adapter = pagerAdapter
            offscreenPageLimit = 2
        }
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    onLazyLoad()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
    }

    override fun initListener() {
        super.initListener()
        themePresenter.requestThemeTabs()
    }

    override fun onLazyLoad() {
        // With no view this returns early. With no tab selected the position is -1, and the range
        // check skips it.
        val position = view?.findViewById<MinAbleTabLayout>(R.id.tbTheme)?.selectedTabPosition ?: return
        if (position in fragments.indices) {
            (fragments[position] as? BaseFragment)?.logPageName()
        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme
    }
}
