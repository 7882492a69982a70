/*
 * Bottom popup that shows a theme's downloadable content in two tabs: one for its apps and one for
 * its widgets plus wps, shown in a pager with a linked tab strip. onCreate must run loadTabData
 * before initViewPager, because the mediator callback reads the tabTitles that loadTabData fills.
 * initListeners runs only after the pager is built and selPos is applied, so the starting tab is
 * styled by hand. onShow sends a tracking event carrying the theme id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.dialog_theme_download.view.*
import unnamed.ContentInitializer
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * 主题下载
 */
class ThemeDownloadDialog(
    context: AppCompatActivity,
    themeBean: ThemeBean,
    selPos: Int = 0
) : BaseBottomPopupView(context), ContentInitializer {
    var context: AppCompatActivity = context
    var themeBean: ThemeBean = themeBean
    var selPos: Int = selPos
    /**
     * Kept in step with tabTitles: index 0 is the icon page and index 1 is the widget page.
     */
    private var fragments = mutableListOf<Fragment>()
    private var tabTitles = mutableListOf<String>()
    val adapter by lazy {
        ViewPagerFragmentAdapter(context)
    }
    /**
     * Assigned only in initViewPager; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    override fun execute() {
        super.execute()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    override fun initListeners() {
        imgClose.setOnClickListener {
            dismiss()
        }

        tbThemeDownloadDialog.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only tabs with the inflated custom view have a text view and underline to
                // restyle.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                //取消tab时，修改字体颜色
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        loadTabData()
        initViewPager()
        initListeners()

        addWindowBlur()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                customField = StringDecoder.decode(""),
                contentId = themeBean.id.toString(),
                pageTag = PageTagHelper.getPageTag(context).info
            )
        )
    }

    /**
     * Adds two titles and two fragments in matching order, then hands the fragments to the
     * adapter, which is created lazily on this first access.
     */
    override fun loadTabData() {
        // The app count, or a decoded fallback when apps is null, followed by a suffix; for
        // example, 12 apps gives "12" plus the suffix.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        // Null lists count as 0, so 3 widgets and null wps give 3.
        tabTitles.add("${(themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0)}${StringDecoder.decode("")}")
        fragments.add(ThemeDownloadIconItemFragment().also {
            it.themeBean = themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().also {
            it.theme = themeBean
        })
        adapter.replaceFragments(fragments)
    }

    override fun initViewPager() {
        vpThemeDownloadDialog.adapter = adapter
        // A limit of 3 exceeds the two pages, so both fragments stay alive once they are created.
        vpThemeDownloadDialog.offscreenPageLimit = 3
        mediator = TabLayoutMediator(
            tbThemeDownloadDialog,
            vpThemeDownloadDialog
        ) { tab: TabLayout.Tab, pos: Int ->
            if (pos < tabTitles.size) {
                // Runs once per page; positions past tabTitles keep the default tab.
                val titleView =
                    LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                titleView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[pos]
                titleView.tag = pos
                tab.customView = titleView

                // The selection listener is not registered yet, so the tab at selPos gets its
                // selected style here.
                if (pos == selPos) {
                    //选中时，设置字体颜色
                    titleView.findViewById<TextView?>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    titleView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // false jumps straight to selPos without a scroll animation.
        vpThemeDownloadDialog.setCurrentItem(selPos, false)
    }

    /**
     * Empty body, so the call in onCreate does nothing.
     */
    override fun addWindowBlur() {}
}
