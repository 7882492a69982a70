/*
 * Shows the widget catalog as one tab and one pager page per widget category, and shows a
 * save-success dialog when a WidgetSource event arrives. The presenter is handed this fragment as
 * its WidgetView2 callback, and setWidgetList turns the delivered list into WidgetCategoryFragment
 * pages and custom tabs. initData must run before setWidgetList, because TabLayoutMediator.attach
 * throws if the pager has no adapter yet. isFragmentVisible and currentCategoryIndex are shared by
 * the hide/show hook and the page-change callback to decide when the current category page is
 * refreshed. EventBus registration spans from preInit to onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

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
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetCategoryDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetNavigator
import unnamed.WidgetPresenter
import unnamed.WidgetSource
import unnamed.WidgetView2
import java.util.ArrayList

/**
 * 小部件页面
 */
class WidgetFragment : BaseFragment(), WidgetView2 {

    /**
     * Changed only in onHiddenChanged, so it stays false until the fragment is shown after having
     * been hidden, and page-change refreshes are skipped until then.
     */
    private var isFragmentVisible: Boolean = false

    // 上次记录的分类页下标，用于判断分类是否切换
    private var currentCategoryIndex: Int = -1

    /**
     * Built on first use in initListener, and this fragment is registered with it as the list
     * callback.
     */
    private val presenter: WidgetPresenter by lazy {
        WidgetPresenter().apply { setWidgetListCallbackChecked(this@WidgetFragment) }
    }

    /**
     * One instance is set on the pager in initData and refilled on each setWidgetList call.
     */
    private val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this@WidgetFragment) }

    override fun getLayoutId(): Int = R.layout.fragment_widget_list

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun preInit() {
        super.preInit()
        // Paired with unregister in onDestroy; onMessageEvent is the subscriber method that makes
        // this registration valid.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Becoming visible refreshes the page under the pager, so returning to this screen reloads the
     * shown category.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            refreshCurrentCategory()
        }
    }

    /**
     * 刷新当前Fragment的数据
     */
    private fun refreshCurrentCategory() {
        // Every failure here is printed and swallowed, so a refresh never crashes the screen.
        try {
            // 如果 views 尚未初始化，直接返回
            if (view?.findViewById<ViewPager2>(R.id.vpCategory) == null) return
            // 检查当前索引是否有效
            if (requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem >= pagerAdapter.itemCount) return

            // 获取当前显示的分类Fragment
            val currentFragment =
                pagerAdapter.createFragment(requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem)
            // Pages of any other type are left alone.
            if (currentFragment is WidgetCategoryFragment) {
                // 调用Fragment的onFirstVisible方法以刷新数据
                currentFragment.onFirstVisible()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * MAIN delivery lets the dialog be built on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSource) {
        showSaveWidgetDialog(event)
    }

    override fun setWidgetList(data: WidgetListDto) {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        // A category with no matching entry in widgetInfoList gets no page or tab: categories A, B
        // and C with info only for A and C give two tabs.
        data.widgetCategoryList?.forEach { category: WidgetCategoryDto ->
            val info = data.widgetInfoList?.firstOrNull { it.categoryCode == category.categoryCode }
                ?: return@forEach
            val f: WidgetCategoryFragment = WidgetCategoryFragment().apply {
                // Null codes and names fall back to empty strings.
                categoryCode = category.categoryCode ?: ""
                sourceTag = category.categoryName ?: ""
                setWidgets((info.widgetList ?: ArrayList()))
            }
            fragments.add(f)
            titles.add(category.categoryName ?: "")
        }

        // If no category matched, the adapter and tabs keep their previous pages.
        if (fragments.isNotEmpty() && titles.isNotEmpty()) {
            pagerAdapter
                .replaceFragments(fragments)
                .notifyDataSetChanged()
            // The mediator builds one tab per adapter item and labels it through configureTab.
            TabLayoutMediator(
                requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory),
                requireView().findViewById<ViewPager2>(R.id.vpCategory),
            ) { tab, position ->
                configureTab(titles, this@WidgetFragment, tab, position)
            }.attach()

            // 恢复选中状态
            requireView().findViewById<ViewPager2>(R.id.vpCategory).post {
                // Posted so the selection runs after the pager has taken in the new adapter
                // contents.
                selectCheckedCategory(data, this@WidgetFragment)
            }
        }
    }

    /**
     * 选择之前选中的分类
     * @param data 小部件列表数据
     * @param categoryFragment 小部件页面
     */
    private fun selectCheckedCategory(
        data: WidgetListDto,
        categoryFragment: WidgetFragment,
    ) {
        // With no checked category, or a null list, the index is -1; ViewPager2 clamps it to page
        // 0.
        try {
            // 取第一个被选中的分类
            val checkedIndex = data.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1
            // 设置当前选中的分类，对应的视图切换到对应的数据
            categoryFragment
                .requireView().findViewById<ViewPager2>(R.id.vpCategory)
                .setCurrentItem(checkedIndex, false)
            // In that case -1 is kept here, so the first idle scroll state (page 0 versus -1)
            // counts as a category change.
            categoryFragment.currentCategoryIndex = checkedIndex
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The list request starts here, after initData has attached the adapter.
     */
    override fun initListener() {
        super.initListener()
        // 请求页面数据列表
        presenter.requestWidgetList()
    }

    override fun initData() {
        super.initData()
        // 设置ViewPager的Adapter
        requireView().findViewById<ViewPager2>(R.id.vpCategory).adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpCategory).offscreenPageLimit = 2

        // 顶部按钮监听事件
        requireView().findViewById<TextView>(R.id.tvMyWidget)
            .setOnClickListener { onMyWidgetClick(this@WidgetFragment, it) }
        requireView().findViewById<TextView>(R.id.tvGuide)
            .setOnClickListener { onGuideClick(this@WidgetFragment, it) }
        // tbCategory切换事件监听
        requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tabs without a custom view are ignored; otherwise the title turns black and the
            // indicator image is shown.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(
                    requireContext(), R.color.black
                ))
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }

            // Undoes the selected styling: the title takes the unselected color and the indicator
            // is hidden but still takes up space.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        requireView().findViewById<ViewPager2>(R.id.vpCategory).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Only the settled state is checked, so a swipe across several pages is handled once,
            // at its end.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 只有在滚动停止时检测分类变化
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val currentItem = requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem
                    // 仅当分类实际发生变化时才刷新当前页面数据
                    if (currentItem != currentCategoryIndex) {
                        if (isFragmentVisible) {
                            refreshCurrentCategory()
                        }
                        currentCategoryIndex = currentItem
                    }
                }
            }
        })
    }

    override fun onPageChanged(page: Int) {
    }

    companion object {

        /**
         * Records a tracking event, then opens the user's own widgets screen.
         */
        private fun onMyWidgetClick(
            categoryFragment: WidgetFragment,
            view: View,
        ) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            // 打开我的小部件页面
            MyAppWidgetAct.start(categoryFragment.requireContext())
        }

        /**
         * Records a tracking event, then hands navigation to WidgetNavigator.
         */
        private fun onGuideClick(
            categoryFragment: WidgetFragment,
            view: View,
        ) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            WidgetNavigator.navigate(categoryFragment.requireContext())
        }

        /**
         * Inflates the shared tab layout, puts the title in it and tags it with its position.
         * Position 0 gets the selected style up front; later changes come from the tab-selected
         * listener.
         */
        private fun configureTab(
            titles: List<String>,
            categoryFragment: WidgetFragment,
            tab: TabLayout.Tab,
            position: Int,
        ) {
            // A position past the title list gets no custom view, so the selection listener skips
            // that tab.
            if (position < titles.size) {
                tab.customView = LayoutInflater.from(categoryFragment.context)
                    .inflate(R.layout.tab_item_common, null)?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.text = titles[position]
                        tag = position
                        // 默认选中第一项的样式
                        if (position == 0) {
                            findViewById<TextView>(R.id.tvTabItem)?.apply {
                                setTextColor(
                                    ContextCompat.getColor(categoryFragment.requireContext(),
                                        R.color.black)
                                )
                            }
                            findViewById<ImageView>(R.id.imgTabItem).apply { visibility = View.VISIBLE }
                        }
                    }
            }
        }
    }

    /**
     * Does nothing while a save dialog is already shown, so repeated events do not stack dialogs;
     * otherwise it tracks the event with the source page and widget code.
     */
    private fun showSaveWidgetDialog(source: WidgetSource) {
        if (SaveWidgetSuccessAndGuideDialog.isShown) {
            return
        }

        // 显示保存小部件成功对话框
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                refer = StringDecoder.decode(""),
                card = StringDecoder.decode(""),
                categoryName = StringDecoder.decode(""),
                widgetName = StringDecoder.decode(""),
                sourcePage = source.source,
                widgetCode = source.widgetCode,
            )
        )
        // The dialog receives the event so it can show the saved widget's details.
        DialogBuilder.Builder(requireContext()).asCustom(SaveWidgetSuccessAndGuideDialog(
            requireContext(), source
        )).show()
    }

}
