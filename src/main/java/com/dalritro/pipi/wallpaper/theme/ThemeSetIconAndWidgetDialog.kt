/*
 * Shows a bottom popup that pages between the icon list and the widget list of one theme, with a
 * TabLayout tab per page titled with its item count. onCreate fills tabTitles and fragments before
 * wiring the ViewPager2 and TabLayoutMediator, and it adds the tab listener last. The starting
 * page, selPos, is styled by hand in the mediator callback and reported in onShow. Later tab
 * changes are styled and reported by the listener.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.ContentInitializer
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 设置图标和挂件弹窗
 */
class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0,
) : BaseBottomPopupView(context), ContentInitializer {
    
    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    /**
     * Order matters here: initViews reads tabTitles and adapter as filled by initData. The
     * listener is registered only after the mediator has built the tabs and the pager has been
     * moved to selPos.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initViews()
        initListeners()
        initExtra()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    reportTabSelect(tab.position)
                    
                    // customView is set only for positions inside tabTitles, so a tab without one
                    // gets no styling.
                    if (tab.customView != null) {
                        tab.customView!!.findViewById<TextView>(R.id.tvTabItem)?.apply {
                            setTextColor(Color.parseColor(StringDecoder.decode("")))
                        }
                        tab.customView!!.findViewById<View>(R.id.vLine)?.apply {
                            visibility = View.VISIBLE
                        }
                    }
                }

                // This undoes onTabSelected, so the tab being left loses its highlight colour and
                // underline.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView != null) {
                        tab.customView!!.findViewById<TextView>(R.id.tvTabItem)?.apply {
                            setTextColor(Color.parseColor(StringDecoder.decode("")))
                        }
                        tab.customView!!.findViewById<View>(R.id.vLine)?.apply {
                            visibility = View.GONE
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
    }

    /**
     * The label depends on position: 0 for icons, 1 for widgets, and a blank label for any other
     * value, such as an out-of-range selPos.
     */
    private fun reportTabSelect(position: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                when (position) {
                    0 -> {
                        StringDecoder.decode("")
                    }

                    1 -> {
                        StringDecoder.decode("")
                    }

                    else -> {
                        ""
                    }
                },
                pageName = StringDecoder.decode(""),
                themeId = "${themeBean.id}"
            )
        )
    }

    override fun initExtra() = Unit

    override fun onShow() {
        super.onShow()
        // The starting tab is reported here because it is set up before the tab listener exists.
        reportTabSelect(selPos)
    }

    /**
     * The same index in fragments and tabTitles describes one page: 0 for icons, 1 for widgets.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    /**
     * This is assigned only in initViews, and reading it earlier throws.
     */
    lateinit var mediator: TabLayoutMediator

    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }

    override fun initData() {
        // The title is the count followed by a suffix; for example, 12 apps gives "12" plus the
        // suffix. A null list shows fallback text instead of the count.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        tabTitles.add("${themeBean.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        fragments.add(ThemeSetIconItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = themeBean
        })
        adapter.replaceFragments(fragments)
    }

    override fun initViews() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // There are only two pages, so both fragments stay alive across tab switches.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab, position ->
            if (position < tabTitles.size) {
                tab.customView =
                    LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                tab.customView!!.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tab.customView!!.tag = position
                // Only the selPos tab is highlighted here. For example, selPos 1 leaves tab 0
                // plain even if TabLayout first selects tab 0, and setCurrentItem below then moves
                // the selection to tab 1.
                if (position == selPos) {
                    tab.customView!!.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(Color.parseColor(StringDecoder.decode("")))
                    }
                    tab.customView!!.findViewById<View>(R.id.vLine)?.apply {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
        mediator.attach()
        // Passing false skips the scroll animation, so the dialog opens directly on selPos.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos, false)
    }
}
