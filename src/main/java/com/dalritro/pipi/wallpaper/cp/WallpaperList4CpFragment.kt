/*
 * Shows one category's wallpapers as a two-column paged grid, with pull-to-refresh, load-more, a
 * back-to-top button and taps that open a detail preview. withCategory supplies the category, and
 * preInit builds the adapter and the HomePresenter. loadPage then asks the presenter for page
 * pageNum; this fragment is bound as its GifView, and the results arrive in onLoadSuccess or
 * onLoadFailed. onLoadSuccess replaces the list on page 1 and appends otherwise, passing every
 * page through prepareItems, which can turn the first item into a full-width default tile. Collect
 * and like events from EventBus update the matching bean in the adapter's data in place.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.GifView
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent

class WallpaperList4CpFragment : BaseFragment(), GifView {

    /**
     * Both lateinit properties are assigned only in preInit, so every later hook and callback
     * depends on preInit having run first.
     */
    lateinit var adapter: WallPaperListAdapter
    lateinit var homePresenter: HomePresenter
    private val wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    var category: CategoryBean? = null
    /**
     * This is the next page to request, starting at 1. It advances only after a full page, and
     * refreshData resets it to 1, which makes onLoadSuccess replace the list instead of appending.
     */
    var pageNum = 1
    /**
     * A page of 26 or more items counts as full and leaves load-more open, while fewer ends it.
     * The same value is also used as the load-more preload distance.
     */
    var pageSize = 26
    var pageIndex = 0
    /** 是否出现默认图 */
    private val isDefaultShow get() = category?.defaultShow == true && tabMode == 0
    /** 当前列表已处理的条目数，首条在需要时标记为默认图 */
    var insertedCount = 0
    /**
     * This is passed to the loader with each request, and the default tile is only used when it is
     * 0.
     */
    var tabMode = 0
    /**
     * pageIndex and loadedCount are reset to 0 whenever page 1 arrives, and loadedCount grows by
     * one for each item passed through prepareItems.
     */
    var loadedCount = 0

    override fun getLayoutId() = R.layout.layout_fragment_home_tab

    override fun preInit() {
        super.preInit()
        val activity = requireActivity()
        val list = wallPaperList
        adapter = WallPaperListAdapter(activity, list, false, 0)
        // Load-more fires once the user is within pageSize items of the end, so the next page is
        // requested about one page ahead.
        adapter.loadMoreModule.preLoadNumber = (pageSize)
        if (isDefaultShow) {
            adapter.bindFragment(this)
        }
        homePresenter = HomePresenter()
        homePresenter.bindGifView(this)
        // The height is read in a posted runnable so that it is taken after layout. It stays 0 if
        // the view or rootView is missing, and then any positive scroll offset shows the top
        // button.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.run {
            post {
                rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
            }

        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setRefreshHeader(ClassicsHeader(context))
        val gridLayoutManager = GridLayoutManager(context, 2)
        // The first row changes only when there is a default tile: position 0 then spans both
        // columns, and every other item takes one of the two.
        if (isDefaultShow) {
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // 默认图占满一行
                override fun getSpanSize(position: Int) = if (position == 0) 2 else 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener { refreshData() }

        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is summed into a running offset, so scrolling down and then back up cancels
                // out. With a rootHeight of 1000, the top button appears once the offset passes
                // 2000 and hides again below it.
                imgToTopValue += dy
                scrollDistance += dy
                val topButton: ImageView = view?.findViewById<ImageView>(R.id.imgHomeListTop)
                                                    ?: return
                if (imgToTopValue > rootHeight * 2) {
                    topButton.visibility = View.VISIBLE
                } else {
                    topButton.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs every time scrolling settles. The end-of-list check below needs
                // both the last item fully visible and load-more already set to End by a short
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            null,
                            StringDecoder.decode("")
                        )
                    )
                    val listHomeTab = view?.findViewById<RecyclerView>(R.id.listHomeTab)
                    if (listHomeTab == null) {
                        return
                    }
                    // The cast holds because initView always installs a GridLayoutManager.
                    val gridManager = listHomeTab.layoutManager as GridLayoutManager
                    val lastVisible = gridManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = gridManager.itemCount
                    if (lastVisible == itemCount - 1 && adapter.loadMoreModule.loadMoreStatus.`equals`(
                            LoadMoreStatus.End
                        )
                    ) {
                        Tag.printLog(StringDecoder.decode(""))
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The offset is zeroed by hand because it is only ever built from onScrolled deltas,
            // and it would otherwise keep the old distance after the jump to the top.
            imgToTopValue = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.let {
                it.visibility = View.GONE
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // Taps are routed through openDetail, which ignores fast repeats and items whose type is
        // not one of the previewable ones.
        adapter.setOnItemClickListener { clickedAdapter, clickedView, position ->
            openDetail(clickedAdapter, clickedView, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage()
        }
    }

    override fun initListener() {
        super.initListener()
        // This requests the first page; with no category it does nothing, and the grid stays
        // empty.
        loadPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so events keep arriving while
        // only the view is destroyed and recreated.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 监听用户收藏、点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Only the first bean with a matching id is changed, and only one flag is honoured,
        // checked in the order collect, like, cancel collect, cancel like. For example, a collect
        // event on a bean with collectNum 3 makes it 4 and sets collectStatus.
        val dataList = adapter.data

        for (wallPaperBean in dataList) {
            if (wallPaperBean.id == event.id) {
                if (event.isCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }
                Tag.printLog(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    override fun onLoadSuccess(dataList: ArrayList<WallPaperBean>) {
        // On page 1 the counters are reset before prepareItems runs, so the default-tile marking
        // applies to the first item of the fresh list rather than the old one.
        if (pageNum == 1) {
            finishRefresh3()
            pageIndex = 0
            loadedCount = 0
            insertedCount = 0
            adapter.setNewData(prepareItems(dataList))
            // An empty first page installs the empty view. Inflation errors are swallowed, so a
            // missing context just leaves the grid blank.
            if (dataList.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    (emptyView.findViewById(R.id.tvEmptyForWallpaperList) as TextView).text =
                        StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: java.lang.Exception) {
                }
            }
        } else {
            adapter.addData(prepareItems(dataList))
        }
        // With pageSize 26, a page of 26 items marks loading complete and moves pageNum from 2 to
        // 3. A page of 10 items calls loadMoreEnd, and pageNum stays the same.
        if (dataList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNum++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(code: Int) {
        try {
            finishRefresh3()
            // pageNum is not advanced on failure, so the next load-more or refresh requests the
            // same page again. Exceptions here are swallowed, for example when the view is gone.
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: java.lang.Exception) {
        }
    }

    private fun finishRefresh3() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh();
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Setting pageNum to 1 is what makes onLoadSuccess clear and replace the list instead of
     * appending to it.
     */
    private fun refreshData() {
        pageNum = 1
        loadPage()
    }

    /**
     * insertedCount carries across pages, so only the first item since the last page-1 reset can
     * become type 7. With a default tile and a first page of 26, item 0 is marked and
     * insertedCount ends at 26, which leaves page 2 untouched. The type is written onto the
     * incoming bean itself.
     */
    private fun prepareItems(dataList: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val result: ArrayList<WallPaperBean> = ArrayList()
        dataList.forEachIndexed { _: Int, item: WallPaperBean ->
            if (isDefaultShow && insertedCount === 0) {
                item.type = 7
            }
            result.add(item)
            insertedCount++
            loadedCount++
        }
        return result
    }

    private fun loadPage() {
        // Nothing is requested while category is null.
        category?.run {
            homePresenter.loadGifWallpapers(
                id,
                pageNum,
                pageSize,
                tabMode,
                category?.name
            )
        }
    }

    /**
     * Only types 0, 1, 2 and 7 are kept, so the index shifts when other types come before the
     * tapped item. For types [7, 0, 5, 1] and index 3, the preview list has three items and the
     * target index is 2. Matching is by id, taking the last match, and falls back to 0 if none is
     * found.
     */
    private fun buildPreviewList(
        list: ArrayList<WallPaperBean>,
        index: Int
    ): DetailArgs {
        val target = list[index]
        val previewList = list.filter {
            when (it.type) {
                0,
                1,
                2,
                7 -> {
                    true
                }
                else -> {
                    false
                }
            }
        } as ArrayList<WallPaperBean>
        val targetIndex = previewList.indexOfLast { item ->
            item.id == target.id
        }.coerceAtLeast(0)
        return DetailArgs(previewList, targetIndex)
    }

    private fun openDetail(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Double click.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        val list = adapter.data as ArrayList<WallPaperBean>
        // Items of types 0, 1, 2 and 7 open the detail screen; a tap on any other type does
        // nothing.
        when (list[position].type) {
            0,
            1,
            2,
            7 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // Open detail.
                val previewArgs = buildPreviewList(list, position)
                DetailPresenter.openDetail(
                    requireContext(),
                    previewArgs,
                    pageTag = PageTag.UNKNOWN,
                    category = category
                )
                // The report uses the tapped item's id from the full adapter list, not from the
                // filtered preview list.
                WallPaperModuleHelper.reportCountsEvent(4, list[position].id)
            }
        }
    }

    /**
     * This returns the fragment itself so that creation and the category can be chained. Call it
     * before the fragment is added, since preInit and initView read category.
     */
    fun withCategory(category: CategoryBean?): WallpaperList4CpFragment {
        this.category = category
        return this
    }

    /**
     * rootHeight is measured in preInit. scrollDistance only grows with dy, while imgToTopValue is
     * also reset by the top button and controls whether that button is shown.
     */
    var rootHeight = 0
    var scrollDistance = 0
    var imgToTopValue = 0
}
