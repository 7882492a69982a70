/*
 * Shows one source of wallpapers as a paged two-column grid, with pull-to-refresh and load-more,
 * and reuses the same screen for every source type passed in the intent. initPresenter reads the
 * source type, picks the page size, title and hint texts from it, and builds the adapter and
 * loader, so it must run before initViews, bindBackButton or initListeners touch those lateinit
 * fields. Each load calls the loader with the current page, and the results come back through
 * onDataLoaded or onLoadFailed. Like and collect events from the event bus change the matching
 * item's counts in place until onDestroy unregisters.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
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
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallPaperListView
import unnamed.WallpaperStatusEvent

class WallPaperListAct : BaseActivity(), WallPaperListView {
    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomeDataLoader
    var pageTitle = ""
    /**
     * The source type is read once in initPresenter and drives the page size, title, hints, empty
     * text and paging end.
     */
    var sourceType = ""//不同的页面，进的都是这个页面，靠不同的source来区分
    var wallPaperBeans: ArrayList<WallPaperBean> = arrayListOf()
    /**
     * One-based page number to request next. It is reset to 1 on refresh and advanced only after a
     * full page arrives.
     */
    var page = 1
    var pageSize = 10

    /**
     * Both the first load and every load-more go through here with the current page, so the page
     * value decides whether the result replaces the list or is appended.
     */
    override fun initListeners() {
        super.initListeners()
        //加载图片的集合
        presenter.loadWallPapersByType(page, sourceType, pageSize)
    }

    /**
     * Setting page to 1 first makes onDataLoaded replace the grid rather than append to it.
     */
    private fun refreshData() {
        page = 1
        initListeners()
    }

    /**
     * The error code is not used. On later pages only the spinners stop, and the items already
     * shown stay.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // The empty view is shown only when the first page fails, so an earlier list is never
        // hidden by a later failure.
        if (this.page == 1) {
            val emptyView =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                getEmptyText(sourceType)
            adapter.setEmptyView(emptyView)
        }
    }

    /**
     * The parameter is the page just loaded, not the field of the same name.
     */
    override fun onDataLoaded(wallPaperBeans: ArrayList<WallPaperBean>) {
        if (this.page == 1) {
            finishRefreshing()
            adapter.setNewData(wallPaperBeans)
            if (wallPaperBeans.isEmpty()) {
                val emptyView =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    getEmptyText(sourceType)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallPaperBeans)
        }
        // A short page ends paging. For example, with pageSize 10, 7 items stop load-more, while
        // 10 items move page from 1 to 2. One decoded source type always ends after its first
        // result.
        if (wallPaperBeans.size < pageSize || sourceType == StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            this.page++
        }
    }

    fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            refreshData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val currentList = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                    this,
                    DetailArgs(currentList, position),
                    pageTag = PageTag.MINE)
            WallPaperModuleHelper.sendRecordEvent(4, currentList[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        sourceType = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // One source type loads 50 items per page and all others load 10. The same value sets the
        // short-page test and the preload distance.
        pageSize = when (sourceType) {
            StringDecoder.decode("") -> 50
                else -> 10
        }
        pageTitle = getTitleText(sourceType)
        adapter = WallPaperListAdapter(this, wallPaperBeans, false)
        adapter.loadMoreModule.loadMoreView =
            ImageLoader(this, getLoadMoreHint(sourceType))
        // Load-more is requested once the list scrolls within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomeDataLoader(this)
        // This is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = this.pageTitle
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).run {
            // Two columns, with the adapter built earlier in initPresenter.
            layoutManager = GridLayoutManager(this@WallPaperListAct, 2)
            adapter = this@WallPaperListAct.adapter
        }
    }

    private fun getTitleText(type: String): String {
        return when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    private fun getLoadMoreHint(type: String): String {
        return if (type == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
    }

    /**
     * A type that matches none of the cases gets a single space.
     */
    private fun getEmptyText(type: String):String {
        var emptyText = " "
        when (type) {
            StringDecoder.decode("") ->
                emptyText = StringDecoder.decode("")
            StringDecoder.decode("") ->
                emptyText = StringDecoder.decode("")
            StringDecoder.decode("") ->
                emptyText = StringDecoder.decode("")
            StringDecoder.decode("") ->
                emptyText = StringDecoder.decode("")
        }
        return emptyText
    }

    /**
     * Events are delivered on the main thread, so the adapter's list is changed from the same
     * thread that draws it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        val currentList = (adapter.data as ArrayList<WallPaperBean>)
        // Only the first item with a matching id is changed. The flags are checked in a fixed
        // order, so at most one of them applies per event.
        for (WallPaperBean in currentList) {
            if (WallPaperBean.id == event.id) {
                if (event.isCollect) {
                    WallPaperBean.collectNum++
                    WallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    WallPaperBean.likeNum++
                    WallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    WallPaperBean.collectNum--
                    WallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    WallPaperBean.likeNum--
                    WallPaperBean.likeStatus = false
                }
                Tag.logWithDefaultTag(StringDecoder.decode("") + WallPaperBean)
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
