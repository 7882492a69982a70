/*
 * Shows widget categories as tabs over a ViewPager2, one WidgetCategoryFragment per category that
 * has widgets. initListener asks the presenter for the widget list, and setWidgetList fills the
 * adapter, attaches a TabLayoutMediator and then selects the flagged category. The flag visible,
 * set by onHiddenChanged, and currentPosition, set by the page callback, decide when the current
 * page is refreshed through refreshCurrentCategory. Registering with EventBus in preInit and
 * unregistering in onDestroy lets WidgetSource events open the save-success dialog.
 */
package com.melvalia.ydzmbz.nature

import android.graphics.Color
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.melvalia.ydzmbz.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.FunnyLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import kotlinx.android.synthetic.main.funny_fragment_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DensityUtils2
import unnamed.EventTracker
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder
import unnamed.WidgetNavigator
import unnamed.WidgetPresenter
import unnamed.WidgetSource
import unnamed.WidgetView2

class FunnyWidgetFragment : BaseFragment(), WidgetView2 {

    /**
     * Only onHiddenChanged changes this, so it stays false until the fragment is shown after being
     * hidden, and page-change refreshes are skipped until then.
     */
    private var visible = false

    private val presenter: WidgetPresenter by lazy {
        WidgetPresenter().apply {
            // Hands this fragment, as its WidgetView2, to the presenter the first time it is
            // accessed, which happens in initListener.
            this.setWidgetListCallbackChecked(this@FunnyWidgetFragment)
        }
    }

    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * Index of the last page the pager settled on; -1 until the post in setWidgetList runs.
     */
    private var currentPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.funny_fragment_widget
    }

    override fun initData() {
        super.initData()
        vpCategory.adapter = adapter
        // Keeps up to two pages on each side of the current one alive, so nearby category
        // fragments are not rebuilt on every swipe.
        vpCategory.offscreenPageLimit = 2
        tvMyWidget.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            MyAppWidgetAct.start(requireContext())
        }
        tvGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            WidgetNavigator.navigate(requireContext())
        }
        //Tab选中样式
        tbCategory
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tabs without a custom view yet, before the mediator has set one, are left
                    // unstyled.
                    if (tab?.customView == null) return
                    tab.updateTabStyle(true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab?.customView == null) return
                    tab.updateTabStyle(false)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        //切换分类后，页面可见时刷新当前分类
        vpCategory
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // For example, with currentPosition 0 and a swipe that settles on page 2, the
                    // idle state sees 2 != 0, refreshes if visible and stores 2; a later idle on
                    // page 2 does nothing.
                    if (state == ViewPager2.SCROLL_STATE_IDLE && vpCategory.currentItem != currentPosition
                    ) {
                        if (visible) {
                            refreshCurrentCategory()
                        }
                        vpCategory.currentItem.apply {
                            currentPosition = this
                        }
                    }
                }
            })
    }

    private fun TabLayout.Tab.updateTabStyle(isSelected: Boolean) {
        val tabView = customView ?: return
        // Binds the tab's existing custom view instead of inflating a new one, so the restyling
        // applies to the view shown in the tab.
        val binding = FunnyLayoutTabItemNatureBinding.bind(tabView)
        val shapeDrawableBuilder = DrawableCreator.Builder().apply {
            setSolidColor(
                Color.parseColor(
                    StringDecoder.decode(if (isSelected) "" else ""),
                )
            )
            // A 100dp radius is larger than half the tab height in most layouts, so both ends of
            // the background are fully rounded.
            setCornersRadius(
                DensityUtils2.dp2px(100, binding.tabContainer.context)
            )
        }
        binding.tabContainer.background = shapeDrawableBuilder.build()
        binding.tabTitle.setTextColor(
            Color.parseColor(
                StringDecoder.decode(if (isSelected) "" else ""),
            )
        )
    }

    override fun preInit() {
        super.preInit()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSource) {
        // Only one dialog is shown at a time; WidgetSource events that arrive while it is open are
        // dropped, including their tracking.
        if (!SaveWidgetSuccessAndGuideDialog.isShown) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    sourcePage = event.source,
                    widgetCode = event.widgetCode
                )
            )
            XPopup.Builder(requireContext())
                .asCustom(
                    SaveWidgetSuccessAndGuideDialog(
                        requireContext(),
                        event
                    )
                )
                .show()
        }
    }

    override fun initListener() {
        super.initListener()
        presenter.requestWidgetList()
    }

    override fun setWidgetList(widgetListDto: WidgetListDto) {
        val fragments = ArrayList<Fragment>()
        val names = mutableListOf<String>()
        // Each category is matched to the first info entry with the same categoryCode; categories
        // with no match get no page and no tab.
        widgetListDto.widgetCategoryList?.forEach { category ->
            val widgetInfoDto = widgetListDto.widgetInfoList?.firstOrNull {
                it.categoryCode == category.categoryCode
            } ?: return@forEach
            //没有组件不展示
            val fragment = WidgetCategoryFragment().apply {
                categoryCode = category.categoryCode ?: ""
                sourceTag = category.categoryName ?: ""
                setWidgets(widgetInfoDto.widgetList ?: arrayListOf())
            }
            fragments.add(fragment)
            names.add(category.categoryName ?: "")
        }
        // With nothing to show, the adapter and tabs are left as they were.
        if (fragments.isEmpty() || names.isEmpty()) {
            return
        }
        adapter.replaceFragments(fragments).notifyDataSetChanged()
        // The mediator asks for one tab per adapter page; names and fragments grow together, so
        // each position has a name.
        TabLayoutMediator(
            tbCategory,
            vpCategory
        ) { tab: TabLayout.Tab, position: Int ->
            if (position < names.size) {
                tab.customView =
                    FunnyLayoutTabItemNatureBinding.inflate(LayoutInflater.from(context))
                        .apply { tabTitle.text = names[position] }.root
                // Only the first tab starts styled as selected; the selection listener restyles
                // tabs after that.
                tab.updateTabStyle(position == 0)
            }
        }.attach()
        var selectedIndex = -1
        // The index counts every entry in widgetCategoryList, including categories skipped above;
        // it is -1 when none has checkStatus 1 or the list is null.
        widgetListDto.widgetCategoryList?.indexOfFirst {
            it.checkStatus == 1
        }?.apply {
            selectedIndex = this
        }
        // Posting defers the jump until the pager has processed the new adapter data, and storing
        // the index in currentPosition means a later idle state on that page is not taken as a
        // change.
        vpCategory.post {
            vpCategory
                .setCurrentItem(selectedIndex, false)
            currentPosition = selectedIndex
        }
    }

    override fun onPageChanged(position: Int) {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            visible = false
        } else {
            visible = true
            // Becoming visible again always refreshes the current page, even if the page has not
            // changed.
            refreshCurrentCategory()
        }
    }

    private fun refreshCurrentCategory() {
        try {
            if (vpCategory == null) {
                return
            }
            // Guards against a current index beyond the adapter's pages, such as before
            // setWidgetList has filled it.
            if (vpCategory.currentItem >= adapter.itemCount) {
                return
            }
            // Takes the fragment from the adapter for the current index; only a
            // WidgetCategoryFragment gets onFirstVisible, and any exception is printed and
            // swallowed.
            val fragment = adapter.createFragment(
                vpCategory.currentItem
            )
            if (fragment !is WidgetCategoryFragment) {
                return
            }
            fragment.onFirstVisible()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


}
