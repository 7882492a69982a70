/*
 * Hosts a five-page widget screen: a ViewPager2 holding four MyWidgetFragment pages and one
 * WidgetCategoryFragment page, linked to a custom tab strip through a TabLayoutMediator.
 * initPresenter creates the adapter and the mediator. It must run before initViews and
 * initListeners, because both read those lateinit fields. initListeners then fills the shared
 * fragment list, pushes it to the adapter, attaches the mediator and returns the pager to page 0.
 * Tab selection restyles each tab's custom view and reports the chosen title, while the close and
 * guide buttons report an event before finishing or navigating.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.AppContextHolder
import unnamed.AppStateManager as AppSession
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetNavigator

/**
 * 我的小组件页面 - Activity
 * 功能：以多个标签页展示小组件，支持跳转到引导页
 */
class MyAppWidgetAct : BaseActivity() {
    /**
     * 当前选中的Tab索引，初始为0
     */
    private var selectedTabPosition = 0

    /**
     * Five titles, one per pager page; setupTabView and onTabSelected index this array by tab
     * position, so it must stay the same length as the fragment list built in initListeners.
     */
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    /**
     * Fragment列表，用于ViewPager2的数据源
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * 适配ViewPager2的Fragment适配器
     */
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Created in initPresenter; on attach() it builds one tab per adapter item, so it is attached
     * only after the fragment list has been filled.
     */
    private lateinit var tabMediator: TabLayoutMediator
    override fun bindBackButton() {
        // The safe call skips the listener if the layout has no close view, whereas the guide view
        // below is looked up without a null check.
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // 关闭页面
            finish()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            // 跳转引导页面
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            WidgetNavigator
                .navigate(
                    this@MyAppWidgetAct
                )
        }

        // Tab 切换监听，切换时变色
        findViewById<MinAbleTabLayout>(R.id.myWidgetTab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                /**
                 * 当 Tab 被选中时触发：高亮选中样式，记录索引并上报。
                 */
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Only tabs that setupTabView gave a custom view get restyled; the index is
                    // recorded and the event reported either way.
                    val customView = tab.customView
                    if (customView != null) {
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                this@MyAppWidgetAct,
                                R.color.black
                            )
                        )
                        val imgItem = customView.findViewById<ImageView>(R.id.imgTabItem)
                        imgItem.visibility = View.VISIBLE
                    }
                    // tab.position also indexes tabTitles, so it is valid only for positions 0 to
                    // 4.
                    selectedTabPosition = tab.position
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            title = tabTitles[tab.position]
                        )
                    )
                }

                /**
                 * 当 Tab 被取消选中时触发：恢复未选中样式。
                 */
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // For tabs with a custom view this undoes onTabSelected: the title is
                    // recolored and the indicator hidden with INVISIBLE, so it still keeps its
                    // layout space and the tab does not shift.
                    if (tab.customView == null) {
                        return
                    }
                    val customView = tab.customView
                    if (customView != null) {
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                        val imgItem = customView.findViewById<ImageView>(R.id.imgTabItem)
                        imgItem.visibility = View.INVISIBLE
                    }
                }

                /**
                 * 当已选中的 Tab 再次被点击时触发。
                 */
                override fun onTabReselected(tab: TabLayout.Tab) {
                    // Tab重复点击时无需处理
                }
            }
            )
    }

    override fun getLayoutId(): Int = R.layout.activity_my_app_widget_new

    override fun initViews() {
        // 满足条件且已登录时隐藏引导入口
        if (StringDecoder.decode("") == AppContextHolder.getEnvironment()
            && AppSession.isLoggedIn()) {
            // GONE removes the guide entry from the layout only when both conditions hold;
            // otherwise it stays visible with the listener set in bindBackButton.
            findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
        }
        val viewPager = findViewById<ViewPager2>(R.id.myWidgetPager)
        // pagerAdapter is lateinit and set in initPresenter; reading it before then throws
        // UninitializedPropertyAccessException.
        viewPager.adapter = pagerAdapter
        // With five pages and a limit of 5, every other page is in range of any current page (from
        // page 0, pages 1 to 4), so all five fragments stay created while switching tabs.
        viewPager.offscreenPageLimit = 5
    }


    override fun initListeners() {
        // The mediator is detached while the fragment list changes and attached again after the
        // adapter update, so it rebuilds the tabs from the final item count of five.
        tabMediator.detach()
        fragments.add(
            MyWidgetFragment().apply {
                sourceId = StringDecoder.decode("")
            }
        )
        fragments.add(
            MyWidgetFragment().apply {
                sourceId = StringDecoder.decode("")
            }
        )
        fragments.add(
            MyWidgetFragment().apply {
                sourceId = StringDecoder.decode("")
            }
        )
        fragments.add(
            MyWidgetFragment().apply {
                sourceId = StringDecoder.decode("")
            }
        )
        // The fifth page differs from the first four: it is a category fragment with shouldReload
        // set, and it pairs with the fifth entry in tabTitles.
        fragments.add(
            WidgetCategoryFragment().apply {
                categoryCode = StringDecoder.decode("")
                shouldReload = true
            }
        )
        // replaceFragments returns the adapter, so the change notification covers positions 0 to 4
        // for the five fragments just added.
        pagerAdapter.replaceFragments(fragments)
            .notifyItemRangeChanged(0, fragments.size)

        tabMediator.attach()

        // Posting defers the reset until after the pending layout pass, so the jump to page 0 acts
        // on the repopulated pager.
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post {
            resetPagerPosition()
        }
    }

    /**
     * Must precede initViews and initListeners, which read the lateinit fields set here; the
     * adapter wraps the shared fragments list that initListeners fills later, and the mediator
     * callback styles each tab through setupTabView.
     */
    override fun initPresenter() {
        // 初始化适配器与viewPager2
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .replaceFragments(fragments)

        tabMediator = TabLayoutMediator(
            findViewById<MinAbleTabLayout>(R.id.myWidgetTab),
            findViewById<ViewPager2>(R.id.myWidgetPager),
        ) { tab, position ->
            setupTabView(tab, position)
        }
    }

    companion object Launcher {
        /**
         * 启动MyAppWidgetAct
         * 封装Intent创建和startActivity调用，统一入口
         * @param context 上下文，用于跳转Activity
         */
        fun start(context: Context) {
            // No flags are added, so the screen opens in the caller's task.
            val intent = Intent(context, MyAppWidgetAct::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 为 Tab 创建自定义视图
     */
    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        // Positions past the five titles get no custom view instead of an index error, so the
        // listener's restyling skips those tabs.
        if (position < tabTitles.size) {
            tab.customView = LayoutInflater.from(this@MyAppWidgetAct)
                .inflate(R.layout.tab_item_common, null)?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                    tag = position
                    // 初始化：默认第一个选中
                    if (position == 0) {
                        // Tab 0 starts in the selected style (black title, visible indicator) to
                        // match the pager opening on page 0.
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                this@MyAppWidgetAct,
                                R.color.black
                            )
                        )
                        val imgItem = findViewById<ImageView>(R.id.imgTabItem)
                        imgItem.visibility = View.VISIBLE
                    }
                }
        }
    }

    /**
     * 将 ViewPager2 无动画切回第一页
     */
    private fun resetPagerPosition() {
        findViewById<ViewPager2>(R.id.myWidgetPager)?.setCurrentItem(0, false)
    }
}
