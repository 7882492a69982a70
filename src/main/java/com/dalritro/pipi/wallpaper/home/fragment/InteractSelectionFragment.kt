/*
 * Shows a two-column grid of wallpapers that HomePresenter fetches page by page, with
 * pull-to-refresh and load-more. The no-network panel and pull-to-refresh both call reloadData,
 * which resets page to 1 and then calls postData. Load-more calls postData with the current page.
 * The presenter answers through showLoadError or onExecListData, and both check page == 1 to
 * decide between replacing the list and appending to it. page only advances after a non-empty
 * batch arrives, so a failed load is retried with the same page number.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_fragment_interact_selection.*
import unnamed.EventTracker
import unnamed.ImageLoader as LoadMoreView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

/**
 * 互动精选页
 * - 双列网格列表，支持下拉刷新与加载更多
 */
class InteractSelectionFragment : BaseFragment {

    /**
     * Next page number to request; page == 1 marks a first load or a refresh, and that decides
     * whether results replace the list or are appended to it.
     */
    var page = 1
    var presenter = HomePresenter()
    private lateinit var listAdapter: InteractSelectionListAdapter
    /**
     * Sets each item's coverAdType through buildList; it is reset before each page-1 list is
     * built, while appended pages keep using its current state.
     */
    private val dataHelper = ListDataHelper()
    private var category: CategoryBean? = null

    constructor() : super()
    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    private fun getAdSlotId(): String = StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.layout_fragment_interact_selection

    override fun onResume() {
        super.onResume()
    }

    override fun logPageName() {
        super.logPageName()
        listAdapter.notifyDataSetChanged()
    }

    override fun preInit() {
        // listAdapter is lateinit, so preInit must run before initView and initPresenter, which
        // both use it.
        listAdapter = InteractSelectionListAdapter(requireActivity())
        listAdapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getAdSlotId())
        // Load-more is triggered when 20 items remain below the visible area, which equals the
        // page size requested in postData, so the next page is requested about one page ahead.
        listAdapter.loadMoreModule.preLoadNumber = 20
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = listAdapter
        val context = requireContext()
        srlRefresh.setRefreshHeader(ClassicsHeader(context))
    }

    override fun initData() {
        super.initData()
        clNoNetRoot.setOnClickListener { reloadData() }
        srlRefresh.setOnRefreshListener { reloadData() }
        NewUserGiftHelper.attachRecycler(rcvList)

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is SCROLL_STATE_IDLE, so these events are tracked once each time a
                // scroll stops, not on every scroll frame.
                if (newState == 0) {
                    // 滑动结束
                    if (listAdapter.data.isNotEmpty()) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                status = StringDecoder.decode("")
                            )
                        )
                        val manager = rcvList.layoutManager as GridLayoutManager
                        // The bottom is reached when the last fully visible position is the final
                        // index, e.g. position 39 when itemCount is 40.
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                            // 已滑到底且没有更多数据
                            if (listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    override fun initPresenter() {
        super.initPresenter()
        // Load-more requests the current page, which was already advanced by the previous
        // successful response.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
        listAdapter.setOnItemClickListener { _, _, pos ->
            listAdapter.openPreview(pos)
        }
    }

    override fun postData() {
        presenter.searchWallpapers(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            { showLoadError() },
            { onExecListData(it) }
        )
    }

    private fun reloadData() {
        page = 1
        postData()
    }

    /**
     * Any exception from finishRefresh is swallowed here, so the callers go on to update the list
     * and views.
     */
    private fun finishRefreshSafely() {
        try {
            srlRefresh.finishRefresh()
        } catch (e: Exception) {
        }
    }

    fun showLoadError() {
        try {
            finishRefreshSafely()
            // A failed first page shows the no-network panel, whose click retries from page 1. A
            // failed later page only closes the load-more state, so scrolling can trigger the same
            // page again.
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                listAdapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This event is outside the try block, so it is still sent when the view updates above
        // throw.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    fun onExecListData(data: ArrayList<BaseBean>) {
        finishRefreshSafely()
        if (page == 1) {
            // An empty first page installs the empty view before setList clears the list.
            if (data.size == 0) showEmptyView()
            dataHelper.reset()
            listAdapter.setList(dataHelper.buildList(data) { bean, type -> bean.coverAdType = type })
        } else {
            listAdapter.addData(dataHelper.buildList(data) { bean, type -> bean.coverAdType = type })
        }
        // An empty response marks the end of the data. Otherwise page advances, e.g. from 1 to 2
        // after the first batch.
        if (data.isEmpty()) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            listAdapter.loadMoreModule.loadMoreComplete()
        }
        // Hidden after any successful response, including a retry that started from the panel.
        clNoNetRoot.visibility = View.GONE
    }

    private fun showEmptyView() {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        listAdapter.setEmptyView(view)
    }
}
