/*
 * Shows one pager page per category loaded by HomePresenter, with a TabLayout kept in step with
 * the ViewPager by a TabLayoutMediator. preInit creates the presenter and adapter, initView puts
 * the adapter on vpHome and builds the mediator, and initListener asks the presenter for the
 * categories of pageIndex. The view calls back through showCategories, which rebuilds the shared
 * categories and fragments lists, re-attaches the mediator and moves to the default page. A tab
 * selection listener restyles each custom tab view as it is selected or unselected.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import kotlinx.android.synthetic.main.layout_homt_tab_item_nature.view.*
import unnamed.CategoryListView

class NatureHomeFragment : BaseFragment(), CategoryListView {

    lateinit var presenter: HomePresenter
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * Set through withPageIndex before the fragment loads, and passed both to the presenter and to
     * each page as its media type.
     */
    var pageIndex: Int = 0
    private val categories = arrayListOf<CategoryBean>()
    private var fragments = mutableListOf<Fragment>()
    var selectedTabPosition = 0
    lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_nature
    }

    override fun initView() {
        super.initView()

        // Needs the adapter created in preInit, so preInit must run before initView.
        vpHome.adapter = adapter
        vpHome.offscreenPageLimit = 2

        // The mediator calls this for each tab when it attaches, reading the categories list, so
        // that list must be filled before attach.
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < categories.size && context != null) {
                tab.customView =
                    LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
                        .apply {
                            tvTab.text = categories[position].name
                            tag = position
                        }
                // Only the tab at position 0 starts in the selected style; later changes go
                // through the selection listener.
                setTabSelectedStyle(tab, position == 0)
            }
        }
    }

    override fun preInit() {
        super.preInit()
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    /**
     * Returns the same instance so it can be chained after the constructor.
     */
    fun withPageIndex(pageIndex: Int): NatureHomeFragment {
        this.pageIndex = pageIndex
        return this
    }

    override fun initListener() {
        super.initListener()

        presenter.loadCategories(pageIndex)
    }

    override fun initData() {
        super.initData()
    }

    override fun initPresenter() {
        super.initPresenter()

        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs built without a custom view are skipped, as they have no views to restyle.
                if (tab.customView == null) return
                setTabSelectedStyle(tab, true)
                selectedTabPosition = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                setTabSelectedStyle(tab, false)
            }

        })
    }

    private fun setTabSelectedStyle(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView ?: return
        //获取选中颜色的View
        val selectedView = customView.vSelected
        selectedView.visibility = if (selected) View.VISIBLE else View.GONE

        //获取文字
        val textView = customView.tvTab
        textView.textSize = if (selected) 16f else 14f
        textView.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // The first category flagged as default is shown once the pages are attached
        var defaultShowIndex = 0
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                defaultShowIndex = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        // The mediator is detached while pages are swapped and attached again afterwards, so its
        // tabs are rebuilt from the new categories.
        tabMediator.detach()
        fragments.clear()
        for (i in categories.indices) {
            fragments.add(NatureHomeItemFragment().withCategory(categories[i]).withMediaType(pageIndex))
        }
        adapter.replaceFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // Posting waits until the pager has handled the adapter change; the safe calls skip the
        // jump if the view is already gone.
        vpHome?.post {
            vpHome?.setCurrentItem(defaultShowIndex, false)
        }
    }

    override fun onPageSelected(position: Int) {

    }

    private fun isFirstIndex(): Boolean {
        return pageIndex == 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
