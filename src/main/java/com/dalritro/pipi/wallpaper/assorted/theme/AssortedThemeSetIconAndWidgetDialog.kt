/*
 * Shows a bottom popup with a tab strip over a ViewPager2 that pages through the icon items of the
 * given ThemeBean. onCreate builds the tab titles and fragment list first, then wires the pager
 * and TabLayoutMediator to that shared state, then registers the tab listeners. Tab highlighting
 * lives in each tab's inflated custom view, where a coloured title and a visible vLine mark the
 * selected tab. selPos picks the tab that starts highlighted and the page shown first.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.ContentInitializer
import unnamed.StringDecoder

/**
 * 选择图标组件弹框
 *
 * @property themeBean 主题
 * @property selPos 选中索引
 */
class AssortedThemeSetIconAndWidgetDialog constructor(context: AppCompatActivity, var themeBean: ThemeBean, var selPos: Int = 0) : BaseBottomPopupView(context), ContentInitializer {

    /**
     * ViewPager2适配器
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }
    /**
     * 图标主题Tab集合
     */
    private var tabTitles: MutableList<String> = mutableListOf()
    /**
     * tabLayout 与 viewPager 绑定
     */
    lateinit var mediator: TabLayoutMediator
    /**
     * 分类图标 Fragment集合
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    override fun onCreate() {
        super.onCreate()
        // Must run before setupViewPager, because the mediator's callback reads tabTitles and the
        // adapter must already hold the fragments when the pager is bound.
        populateTabs()
        setupViewPager()
        // Listeners are added after the mediator has attached, so the callback in setupViewPager,
        // not onTabSelected, styles the initial tab.
        bindListeners()
        onReady()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateSelection(selPos)
    }

    override fun onReady() {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    /**
     * 绑定监听
     */
    override fun bindListeners() {
        /**
         * 关闭选择图标组件弹框
         */
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        // TAB 选中事件
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                updateSelection(position)
                // Tabs without a custom view get no styling, so later lookups never touch a
                // missing view.
                if (tab.customView == null) return

                val textView = tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))

                val vLine = tab.customView?.findViewById<View>(R.id.vLine)
                vLine?.visibility = View.VISIBLE
            }

            // Undoes onTabSelected: it resets the title colour and hides the underline.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val textView = tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))

                val vLine = tab.customView?.findViewById<View>(R.id.vLine)
                vLine?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun populateTabs() {
        // The title is the app count followed by a decoded suffix; with 12 apps it reads "12" plus
        // that suffix. If apps is null, a decoded fallback replaces the count.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")

        // Exactly one page is built, and it gets the same ThemeBean as the dialog.
        fragments.add(AssortedThemeSetIconItemFragment().apply {
            this.themeBean = this@AssortedThemeSetIconAndWidgetDialog.themeBean
        })
        adapter.replaceFragments(fragments)
    }

    override fun setupViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 1
        // Runs once per tab during attach; the bounds check leaves any tab without a title with
        // its default view.
        mediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog), findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)) { tab, i ->
            if (i < tabTitles.size) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                inflate.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[i]
                // The tag stores the tab's index on its view.
                inflate.tag = i
                tab.customView = inflate
                // Gives the starting tab the same look that onTabSelected applies later.
                if (i == selPos) {
                    val textView = inflate.findViewById<TextView>(R.id.tvTabItem)
                    textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    inflate.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // Jumps straight to selPos without a scroll animation.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos, false)
    }

    private fun updateSelection(selected: Int) {

    }
}
