/*
 * Shows a two-column, paged grid of wallpapers for one list type and keyword, loaded through
 * HomeDataLoader, which reports back through onDataLoaded and onLoadFailed. The page counter ties
 * the calls together: pull-to-refresh resets it to 1, load-more re-requests with its current
 * value, and it only advances after a full page arrives. Tapping an item opens the detail screen
 * and records the item's id. Like and collect status events from EventBus update counts on the
 * matching item. withListType and withKeyword must run before preInit, because preInit reads both
 * values.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.HomeDataLoader
import unnamed.ImageLoader as LoadMoreView
import unnamed.StringDecoder
import unnamed.WallPaperListView
import unnamed.WallpaperStatusEvent

class WallpaperList4MineFragment : BaseFragment(), WallPaperListView {


    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomeDataLoader

    var keyword: String = ""

    var listType: Int = 0

    /**
     * Builder-style setters that return the fragment itself.
     */
    fun withListType(listType: Int) = apply { this.listType = listType }

    fun withKeyword(keyword: String) = apply { this.keyword = keyword }

    /**
     * Passed to the adapter in preInit; later reads go through adapter.data instead.
     */
    var wallpapers: ArrayList<WallPaperBean> = arrayListOf()

    /**
     * One-based page number sent with each request.
     */
    var page = 1
    private var pageSize = 10


    override fun preInit() {
        super.preInit()
        // Page size is 50 when keyword matches the decoded constant and 10 otherwise. It also sets
        // the preload threshold and decides whether more pages remain.
        pageSize = if (keyword == StringDecoder.decode("")) {
            50
        } else {
            10
        }

        adapter = WallPaperListAdapter(
            requireActivity(),
            wallpapers,
            false,
            listType
        )
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), mapKeyword(keyword))
        // Load-more triggers once the list scrolls within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomeDataLoader(this)
        // Stays registered until onDestroy, so status events arrive even while the view is torn
        // down.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        val pullRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        pullRefresh.setRefreshHeader(ClassicsHeader(requireContext()))
        val listData =
            requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        listData.layoutManager = GridLayoutManager(requireContext(), 2)
        listData.adapter = adapter
    }



    override fun initListener() {
        super.initListener()
        // Acts as the load call: it fires the first request, and load-more and refresh call it
        // again, each time with the current page.
        presenter.loadWallPapersByType(page, keyword, pageSize, listType)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Goes through resetAndLoad so the refresh result replaces the list instead of being
        // appended.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { resetAndLoad() }
        adapter.setOnItemClickListener { adapter, _, position ->
            val items = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                requireContext(), DetailArgs(items, position),
                pageTag = PageTag.MINE, wallpaperType = listType
            )
            WallPaperModuleHelper.sendRecordEvent(
                4,
                items[position].id
            )
        }
        // The previous full-page result already advanced page, so this requests the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListener()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Only the first branch whose flag is set runs, checked in the order collect, like, cancel
        // collect, cancel like.
        val items = adapter.data as ArrayList<WallPaperBean>
        items.forEach {
            if (it.id == event.id) {
                if (event.isCollect) {
                    it.collectNum = it.collectNum + 1
                    it.collectStatus = true
                } else if (event.isLike) {
                    it.likeNum = it.likeNum + 1
                    it.likeStatus = true
                } else if (event.isCancelCollect) {
                    it.collectNum = it.collectNum - 1
                    it.collectStatus = false
                } else if (event.isCancelLike) {
                    it.likeNum = it.likeNum - 1
                    it.likeStatus = false
                }
                Tag.logWithDefaultTag(StringDecoder.decode("") + it)
                // This return exits onMessageEvent itself, not just the forEach lambda, so only
                // the first item with the id is changed.
                return
            }
        }

    }


    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshLayout()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        // Shows the empty view only when the first page fails and the fragment still has a
        // context; a failed later page just stops the load-more spinner.
        if (page == 1 && context != null) {
            val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val title =
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            title.text = keywordToTitle(keyword)
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        // Page 1 means an initial load or a refresh, so the data replaces the list; later pages
        // append.
        if (page == 1) {
            finishRefreshLayout()
            adapter.setList(data)
            if (data.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val title =
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                title.text = keywordToTitle(keyword)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(data)
        }

        // Example: with pageSize 10, receiving 10 items completes load-more and moves page from 1
        // to 2, while 7 items ends load-more and leaves page unchanged. A keyword matching the
        // decoded constant always ends load-more after the first page.
        if (data.size >= pageSize && keyword != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun finishRefreshLayout() {
        try {
            // requireView throws when the fragment has no view, and the catch absorbs that.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {

        }
    }

    private fun resetAndLoad() {
        page = 1
        initListener()
    }

    private fun mapKeyword(keyword: String) = if (keyword == StringDecoder.decode("")) {
        StringDecoder.decode("")
    } else {
        StringDecoder.decode("")
    }

    /**
     * Keywords that match none of the branches get a single space as the title.
     */
    private fun keywordToTitle(keyword: String) = when (keyword) {
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> " "
    }


    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
