/*
 * Tabbed screen base in which a ViewPager2 of fragments is linked to a MinAbleTabLayout through a
 * TabLayoutMediator, with a CategoryPopLayout as a category picker. loadCategories copies the
 * categories and builds one fragment per category. It swaps the fragments into the adapter and
 * reattaches the mediator so tabs are rebuilt with custom views. It then jumps to the default
 * page. A tab-selection listener restyles the selected and unselected tabs and records
 * currentTabIndex, which the more-options button passes to the popup. A no-network view appears
 * through showNoNetwork and is hidden by a successful loadCategories.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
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

abstract class BaseTabActivity : BaseActivity() {
    /**
     * Changed only by onTabSelected; read by onMoreOptionsClick to preselect the popup entry.
     */
    var currentTabIndex = 0
    /**
     * The same list instance is handed to the adapter; loadCategories clears and refills it in
     * place.
     */
    var fragments: MutableList<Fragment> = mutableListOf()

    val adapter by lazy {
        ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }
    var categories: ArrayList<CategoryBean> = ArrayList()
    abstract fun createFragment(category: CategoryBean): BaseFragment
    abstract fun createDefaultFragment(category: CategoryBean): BaseFragment

    /**
     * Created lazily on the first loadCategories call, at its detach step.
     */
    val mediator by lazy {
        TabLayoutMediator(findCachedView(R.id.baseTabOptions) as MinAbleTabLayout, findCachedView(R.id.baseTabViewPager) as ViewPager2) { tab, position ->
            if (position < categories.size) {
                val item = LayoutInflater.from(this@BaseTabActivity).inflate(R.layout.layout_homt_tab_item, null)
                val name = categories[position].name
                item.findViewById<TextView>(R.id.tvTabItem).text = name
                item.tag = position
                tab.customView = item
            }
        }
    }
    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).adapter = adapter
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).offscreenPageLimit = 2
    }


    /**
     * 配置分类
     */
    fun loadCategories(categories: ArrayList<CategoryBean>) {
        // The first defaultShow match wins: flags [false, true, true] give index 1, and with no
        // flag set the index stays 0.
        var defaultIndex = 0
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                defaultIndex = index
                break
            }
        }
        // The mediator callback reads this field list by position, so later changes to the
        // caller's list don't reach the tabs.
        this.categories.clear()
        this.categories.addAll(categories)
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(this.categories)
        // The mediator is detached before the fragments change and attached after
        // notifyDataSetChanged, so the tabs are regenerated from the new categories.
        mediator.detach()
        fragments.clear()
        this.categories.forEachIndexed { index, item ->
            if (index == defaultIndex) {
                fragments.add(createDefaultFragment(item))
            } else {
                fragments.add(createFragment(item))
            }
        }
        adapter.replaceFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.post {
            setCurrentPage(defaultIndex)
        }
        // The !! throws if the layout has no baseTabNoNetRoot view.
        findCachedView(R.id.baseTabNoNetRoot)!!.visibility = View.GONE
    }

    /**
     * Also wires the more-options icon, popup selection, tab styling and the retry click.
     */
    override fun bindBackButton() {
        super.bindBackButton()
        (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener { onMoreOptionsClick(it) }

        val categoryPopLayout = findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?
        categoryPopLayout?.withOnSelectListener(object : OnCategorySelectListener {
            // Selecting the tab at the popup's index also moves the pager there, through the
            // mediator's own tab listener.
            override fun onSelect(index: Int) {
                (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).selectTab((findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(index))
            }
        })
        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val position = tab.position
                // If a custom view exists but lacks imgTabItem, the elvis branch throws
                // NullPointerException.
                tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.let { it.visibility = View.VISIBLE }
                    ?: tab.customView?.let { throw NullPointerException() }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this@BaseTabActivity, R.color.text_color_sel_home_tab))
                currentTabIndex = position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.let { it.visibility = View.INVISIBLE }
                    ?: tab.customView?.let { throw NullPointerException() }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this@BaseTabActivity, R.color.text_color_no_sel_home_tab))
            }

            // Reselecting the current tab changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        findCachedView(R.id.baseTabNoNetRoot)!!.setOnClickListener { onRetryClick(it) }
    }

    /**
     * Retry only reruns initListeners.
     */
    private fun onRetryClick(view: View) {
        initListeners()
    }

    /**
     * Cast is non-null, so the popup layout must exist; it is preselected to the current tab, then
     * shown.
     */
    private fun onMoreOptionsClick(view: View) {
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout).selectPosition(currentTabIndex).visibility = View.VISIBLE
    }

    fun showNoNetwork() {
        findCachedView(R.id.baseTabNoNetRoot)!!.visibility = View.VISIBLE
    }

    private fun setCurrentPage(index: Int) {
        (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(index, false)
    }

    /**
     * 清除 View 缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 获取缓存的 View
     */
    override fun findCachedView(id: Int): View? {
        // Same lookup as the base cache: a hit returns at once, and a miss searches and stores any
        // non-null result.
        val view = viewCache[id]
        if (view != null) return view
        val found = findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }
}
