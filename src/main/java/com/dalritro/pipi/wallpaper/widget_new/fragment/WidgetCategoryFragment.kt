/*
 * Shows one category of widgets in a six-column pull-to-refresh grid, reports which items scroll
 * into view and which are tapped, and opens a detail screen on tap. Data arrives either through
 * the public setWidgets call or through refreshWidgets, which asks the lazily built presenter for
 * the list. The presenter answers through showWidgets, which picks out this fragment's category
 * and hands it to setWidgets. The exposure listener reads the same adapter data the grid shows.
 * The public fields steer tracking, the first load and which screen a tap opens.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager

import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.fragment_widget_category.*

import unnamed.AppStateManager as AppConfig
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetPresenter
import unnamed.WidgetView

class WidgetCategoryFragment : BaseFragment(), WidgetView {

    private val adapter: WidgetCategoryListAdapter by lazy {
        WidgetCategoryListAdapter()
    }

    /**
     * Created on first use, and registering this fragment as the list callback at that moment is
     * what lets requestWidgetList results reach showWidgets.
     */
    private val presenter: WidgetPresenter by lazy {
        WidgetPresenter().apply {
            setListCallbackChecked(this@WidgetCategoryFragment)
        }
    }

    /**
     * Tracks items as the grid scrolls: each position is first checked for whether it should be
     * reported, keyed by its widget code, and onItemExposed then sends the report.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<String>() {
        override fun checkItemExposure(position: Int): Pair<Boolean, String?> {
            val needCollect: Boolean
            val widgetCode: String?
            if (position in adapter.data.indices) {
                val widgetInfoBean = adapter.data[position]
                widgetCode = widgetInfoBean.widgetCode ?: ""
                needCollect = widgetCode != StringDecoder.decode("")
            } else {
                widgetCode = null
                needCollect = false
            }
            return Pair(
                first = needCollect,
                second = widgetCode
            )
        }

        override fun onItemExposed(position: Int, item: String) {
            if (position in adapter.data.indices) {
                val widgetInfoBean =
                    adapter.data[position]
                val extras = arrayListOf<String>()
                // vipStatus 1 and 2 each add one tag and any other value adds none, and the label
                // can add a second tag, so conClass joins zero, one or two tags.
                when (widgetInfoBean.vipStatus) {
                    1 -> {
                        extras.add(StringDecoder.decode(""))
                    }
                    2 -> {
                        extras.add(StringDecoder.decode(""))
                    }
                }
                when (widgetInfoBean.label) {
                    StringDecoder.decode("") -> {
                        extras.add(StringDecoder.decode(""))
                    }
                    StringDecoder.decode("") -> {
                        extras.add(StringDecoder.decode(""))
                    }
                }

                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        zhuti = StringDecoder.decode(""),
                        bankuai = StringDecoder.decode(""),
                        neirong = StringDecoder.decode(""),
                        conId = StringDecoder.decode(""),
                        conClass = extras.joinToString(
                            StringDecoder.decode("")
                        ),
                        ext = widgetInfoBean.widgetCode ?: ""
                    )
                )
            }
        }

        // The threshold equals the number of loaded items, so it changes with every setList.
        override fun getExposureThreshold(): Int {
            return adapter.data.size
        }
    }

    /**
     * Passed into the tracking parameters and into each detail screen this fragment opens.
     */
    var sourceTag: String = ""
    /**
     * Selects which entry of the presenter's response is shown; it is also compared with decoded
     * constants when routing a tap and before loading in initData.
     */
    var categoryCode: String = ""
    /**
     * Either flag lets initData fetch the list, and for a super widget tap pendingLoad is checked
     * before shouldReload.
     */
    var shouldReload = false
    var pendingLoad = false
    /**
     * Index handed to startWithPosition, read only when pendingLoad is set.
     */
    var selectedIndex = -1

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                zhuti = StringDecoder.decode(""),
                bankuai = StringDecoder.decode(""),
                conId = StringDecoder.decode(""),
                tag = sourceTag,
            )
        )
        // The synthetic view properties can be null before the view exists or after it is
        // destroyed, so exposure is only scheduled when the grid is present.
        if (view == null || rvWidget == null) {
            return
        }
        exposureListener.scheduleRefresh(rvWidget)
    }

    private fun refreshWidgets() {
        // Clearing first lets items of the new list be reported again even if they were reported
        // before.
        exposureListener.clearExposedItems()
        presenter.requestWidgetList(categoryCode)
    }

    override fun showWidgets(dto: WidgetListDto) {
        // Stops the refresh header's spinner before the data is swapped.
        srlWidget.finishRefresh()
        setWidgets(
            dto.widgetInfoList
                ?.find {
                    it.categoryCode == categoryCode
                }
                ?.widgetList ?: listOf()
        )
        // Scheduled after the new list is set, so items already on screen are checked without
        // waiting for a scroll.
        exposureListener.scheduleRefresh(rvWidget)
    }

    fun setWidgets(widgetList: List<WidgetInfoBean>) {
        // When this check is on, items with the decoded code are dropped; for example, a list of
        // five with one such item shows four.
        val newWidgetList = if (AppConfig.shouldFilterWidgets()) {
            widgetList.filter {
                it.widgetCode != StringDecoder.decode("")
            }
        } else {
            widgetList
        }
        // 获取到组件列表之后，给列表赋值
        adapter.setList(newWidgetList.toMutableList())
    }

    override fun onPageChanged(position: Int) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    override fun initListener() {
        super.initListener()
        srlWidget.setOnRefreshListener {
            refreshWidgets()
        }
        // A click beyond the data size or on an entry that is not a WidgetInfoBean does nothing.
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            // 小组件被点击
            if (position >= baseQuickAdapter.data.size) {
                return@setOnItemClickListener
            }
            // 点击事件上报
            (baseQuickAdapter.data[position] as? WidgetInfoBean)?.let { item ->
                if (item.widgetCode == StringDecoder.decode("")) {
                    // Items with this code are neither tracked nor opened, matching the exposure
                    // listener, which does not report them either.
                    return@setOnItemClickListener
                }
                val extras = arrayListOf<String>()
                when (item.vipStatus) {
                    1 -> {
                        extras.add(StringDecoder.decode(""))
                    }
                    2 -> {
                        extras.add(StringDecoder.decode(""))
                    }
                }
                when (item.label) {
                    StringDecoder.decode("") -> {
                        extras.add(StringDecoder.decode(""))
                    }
                    StringDecoder.decode("") -> {
                        extras.add(StringDecoder.decode(""))
                    }
                }
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        zhuti = StringDecoder.decode(""),
                        bankuai = StringDecoder.decode(""),
                        neirong = StringDecoder.decode(""),
                        conId = StringDecoder.decode(""),
                        conClass = extras.joinToString(
                            StringDecoder.decode("")
                        ),
                        ext = item.widgetCode ?: ""
                    )
                )
                // Branches are tried in order and the first match wins, so an item flagged as both
                // super widget and desktop island opens the super widget screen. Each branch also
                // applies to a whole category when categoryCode equals its constant.
                if (categoryCode == StringDecoder.decode("") || item.isSuperWidget) {
                    val widgetCode = item.widgetCode ?: ""
                    // With pendingLoad set the screen opens at selectedIndex; otherwise
                    // shouldReload opens it by code only, and otherwise the default start also
                    // passes sourceTag.
                    if (pendingLoad) {
                        with(SuperWidgetDetailAct) { requireContext().startWithPosition(selectedIndex, widgetCode) }
                    } else if (shouldReload) {
                        with(SuperWidgetDetailAct) { requireContext().startWithCode(widgetCode) }
                    } else {
                        with(SuperWidgetDetailAct) { requireContext().startWithExtras(widgetCode, sourceTag) }
                    }
                } else if (categoryCode == StringDecoder.decode("") || item.isDesktopIsland) {
                    DesktopIslandMainActivity.startWithExtras(
                        context = requireContext(),
                        sourceTag = sourceTag,
                        from = item.widgetCode ?: "",
                    )
                } else if (categoryCode == StringDecoder.decode("") || item.isAirpods) {
                    AirpodsMainAct.startWithExtra(
                        context = requireContext(),
                        sourceExtra = sourceTag,
                        source = item.widgetCode ?: "",
                    )
                } else {
                    // Items matching none of the special cases open the generic detail screen with
                    // the whole bean.
                    WidgetDetailAct.launchForBean(
                        context = requireContext(),
                        source = sourceTag,
                        bean = item,
                    )
                }
            }
        }
        // Reports come from scrolling through this listener, while scheduleRefresh covers items
        // that are visible without any scroll.
        rvWidget.addOnScrollListener(exposureListener)
    }

    override fun initView() {
        super.initView()
        srlWidget.setRefreshHeader(
            ClassicsHeader(requireContext())
        )
        // Six spans per row let sizes 2, 3, 4 and 6 share rows: three 2-span items, two 3-span
        // items, or a 4-span item plus a 2-span item fill one row.
        rvWidget.layoutManager = GridLayoutManager(requireContext(), 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (position >= adapter.data.size) {
                        // Out-of-range positions and entries that are not beans get a span of 0.
                        return 0
                    }
                    val widgetInfoBean = adapter.data[position] as? WidgetInfoBean
                        ?: return 0
                    // Desktop island and AirPods items take half a row whatever their size fields
                    // hold.
                    return if (widgetInfoBean.isDesktopIsland || widgetInfoBean.isAirpods) {
                        // 灵动岛
                        3
                    } else {
                        if (widgetInfoBean.wide == 2 && widgetInfoBean.height == 2) {
                            2
                        } else if (widgetInfoBean.wide == 1 && widgetInfoBean.height == 2) {
                            2
                        } else if (widgetInfoBean.wide == 2 && widgetInfoBean.height == 1) {
                            2
                        } else if (widgetInfoBean.wide == 4 && widgetInfoBean.height == 2) {
                            4
                        } else if (widgetInfoBean.wide == 4 && widgetInfoBean.height == 4) {
                            3
                        } else if (widgetInfoBean.wide == 3 && widgetInfoBean.height == 6) {
                            3
                        } else {
                            // Any size pair not listed above fills the whole row.
                            6
                        }
                    }
                }
            }
        }
        rvWidget.adapter = adapter
    }

    override fun initData() {
        super.initData()
        // Fetches here only when a flag is set and the category matches the decoded constant;
        // otherwise the grid is filled by setWidgets or by a pull-to-refresh.
        if (
            (shouldReload || pendingLoad) &&
            categoryCode == StringDecoder.decode("")
        ) {
            refreshWidgets()
        }
    }


}
