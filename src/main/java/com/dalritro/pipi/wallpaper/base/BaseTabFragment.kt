/*
 * Hosts a tab bar and a ViewPager2 of per-category pages, plus a pop-up category picker and a
 * no-network panel. updateCategories rebuilds the pages: the category flagged defaultShow gets its
 * fragment from createFragment and every other one from createLazyFragment, then the
 * TabLayoutMediator is reattached and the pager jumps to that default page. Tab selections and
 * picker selections both go through the tab layout, which records currentTabIndex so the picker
 * can open on the current tab. Views are looked up by id through findCachedView, whose cache is
 * emptied in onDestroyView. initView has to run before updateCategories, because attaching the
 * mediator needs the pager to already have its adapter.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.OnCategorySelectListener

abstract class BaseTabFragment : BaseFragment() {
    /**
     * Maps view id to view. It is filled by findCachedView and cleared in onDestroyView, so it
     * does not keep views from a destroyed view hierarchy.
     */
    val viewCache24 = LinkedHashMap<Int, View>()
    var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Created on first use around the same fragments list that updateCategories later refills and
     * passes in again.
     */
    val pagerAdapter by lazy {
        ViewPagerFragmentAdapter(this@BaseTabFragment).replaceFragments(fragments)
    }
    /**
     * Updated only when a tab with a custom view is selected, and read when the more-options
     * picker opens.
     */
    var currentTabIndex: Int = 0 // temp save position
    var categories = arrayListOf<CategoryBean>()
    /**
     * Created lazily, so both the tab layout and the pager must already exist in the fragment's
     * view the first time it is used; the callback lets subclasses fill in each tab.
     */
    val mediator by lazy {
        TabLayoutMediator(
            findCachedView(R.id.baseTabOptions) as MinAbleTabLayout,
            findCachedView(R.id.baseTabViewPager) as ViewPager2
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }
    }

    abstract fun configureTab(tab: TabLayout.Tab, position: Int)

    abstract fun createFragment(category: CategoryBean): BaseFragment
    abstract fun createLazyFragment(category: CategoryBean): BaseFragment

    fun updateCategories(cates: ArrayList<CategoryBean>) {
        // The first category with defaultShow wins, and page 0 is used if none has it; for
        // example, flags false, true, true give position 1.
        var defaultPosition = 0// 第一个默认页面
        for (index in cates.indices) {
            if (cates[index].defaultShow) {
                defaultPosition = index
                break
            }
        }
        categories.clear()
        categories.addAll(cates)
        // 顶部 tablayout 的 more options
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)
        // 更新 data
        mediator.detach()
        fragments.clear()
        categories.forEachIndexed { index, category ->
            if (index == defaultPosition) {
                fragments.add(createFragment(category))
            } else {
                fragments.add(createLazyFragment(category))
            }
        }
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // attach 之后恢复默认 position
        (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.post { restoreCurrentPage(this, defaultPosition) }
        // The non-null assertion throws if the layout has no baseTabNoNetRoot view.
        findCachedView(R.id.baseTabNoNetRoot)!!.setVisibility(View.GONE)// 隐藏无网络界面
    }

    fun showNoNet() {
        findCachedView(R.id.baseTabNoNetRoot)!!.setVisibility(View.VISIBLE)
    }

    override fun initView() {
        super.initView()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).apply {
            adapter = pagerAdapter
            // Keeps up to two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }
    }

    override fun initPresenter() {
        super.initPresenter()

        this@BaseTabFragment.apply {
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener { onMoreOptionsClick(this, it) }
            (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)
                ?.onSelectListener = object : OnCategorySelectListener {
                // The picker's index is used directly as a tab position; selecting that tab lets
                // the mediator move the pager and fires the tab listener below.
                override fun onSelect(position: Int) {
                    this@BaseTabFragment.findCachedView(R.id.baseTabOptions)
                        .let { it as MinAbleTabLayout }
                        .selectTab(
                            this@BaseTabFragment
                                .findCachedView(R.id.baseTabOptions)
                                .let { it as MinAbleTabLayout }
                                .getTabAt(position)
                        )
                }
            }

            // 切换 tab
            (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are ignored, so currentTabIndex does not follow
                    // them.
                    if (tab.customView == null) return
                    onCustomTabSelected(tab)
                    currentTabIndex = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    onCustomTabUnselected(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // Tapping the no-network panel retries by running initListener again.
            findCachedView(R.id.baseTabNoNetRoot)!!.setOnClickListener { onNoNetRetryClick(this, it) }
        }
    }

    /**
     * Marks currentTabIndex in the picker before showing it; the cast here is not null-safe, so a
     * missing picker view throws.
     */
    private fun onMoreOptionsClick(fragment: BaseTabFragment, view: View) {
        (fragment.findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout)
            .selectPosition(fragment.currentTabIndex)
            .setVisibility(View.VISIBLE)
    }

    private fun onNoNetRetryClick(fragment: BaseTabFragment, view: View) {
        fragment.initListener()
    }

    abstract fun onCustomTabSelected(tab: TabLayout.Tab)

    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)

    /**
     * Null-safe, so a posted call that runs after the view is gone does nothing.
     */
    private fun restoreCurrentPage(fragment: BaseTabFragment, position: Int) {
        (fragment.findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(position, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache24.clear()
    }

    /**
     * Returns the cached view, or else looks it up in the fragment's current view. When there is
     * no view yet or the id is absent it returns null and caches nothing, so later calls look
     * again.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache24[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) viewCache24[id] = view
        }
        return view
    }
}
