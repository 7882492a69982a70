/*
 * Shows a two-column grid of wallpapers that pages through a presenter's feed, with
 * pull-to-refresh and load-more. initPresenter builds the adapter and the presenter and registers
 * with EventBus. initView and initEvent read the lateinit adapter, so initPresenter must run
 * before them. loadData asks the presenter for the page held in page, and the presenter answers
 * through showWallPapers or onLoadFailed; these replace or append rows, show an empty view on the
 * first page, and advance page only after a full page. Like and collect status events patch the
 * matching bean in place, and taps open the detail screen over the adapter's current rows.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.FeedView
import unnamed.ImageLoader
import unnamed.AppStateManager as LoadingHelper
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent

class WallPaperList44KActivity : BaseActivity(), FeedView {
    /**
     * Read from the launching intent in initPresenter; showWallPapers compares it to decide
     * whether paging ends regardless of page size.
     */
    var sourceName = ""
    /**
     * Makes the progress bar appear only for the very first load; later pull-to-refresh reloads of
     * page 1 skip it.
     */
    var firstLoad = true
    var wallPapers = arrayListOf<WallPaperBean>()
    /**
     * The 1-based page sent with the next request. showWallPapers moves it forward only after a
     * full page, and reloadFirstPage sets it back to 1.
     */
    var page = 1
    /**
     * Serves as the request size, the short-page threshold that ends paging, and the adapter's
     * preload distance.
     */
    var pageSize = 10

    lateinit var presenter: HomePresenter

    lateinit var adapter: WallPaperListAdapter

    override fun getLayoutId() = R.layout.layout_act_wall_paper_list_for_4k
    override fun isStatusBarLightMode() = false

    /**
     * Stops the refresh header animation and swallows any exception, so result handling goes on
     * even if the layout lookup or the call fails.
     */
    private fun finishRefreshSilently() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    private fun getAnalyticsName(): String {
        return StringDecoder.decode("")
    }

    /**
     * Resetting page to 1 first makes showWallPapers replace the list rather than append to it.
     */
    private fun reloadFirstPage() {
        page = 1
        loadData()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
            // Two columns per row.
            layoutManager = GridLayoutManager(this@WallPaperList44KActivity, 2)
            adapter = this@WallPaperList44KActivity.adapter
        }
    }


    override fun initEvent() {
        super.initEvent()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { reloadFirstPage() }

        adapter.setOnItemClickListener { adapter, view, position ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )

            // Detail gets the whole list currently in the adapter plus the tapped position, and
            // the count report uses the id at that same position.
            val wallPapers = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                this,
                DetailArgs(
                    wallPapers,
                    position
                ),
                pageTag = PageTag.UNKNOWN
            )
            WallPaperModuleHelper.reportCountsEvent(4, wallPapers[position].id)
        }

        // Requests whatever page is held now, which showWallPapers has already moved past the last
        // page shown.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }

        findViewById<RecyclerView>(R.id.listWallPaperListAct)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Works only once scrolling stops, not on every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                actionType = StringDecoder.decode(""),
                            )
                        )
                        val layoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct)
                            .layoutManager as GridLayoutManager
                        val lastVisibleItemPosition =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        // Sends the extra event only when the last item is fully on screen and
                        // load-more has already been marked End, meaning the user reached the
                        // bottom with no pages left.
                        if (lastVisibleItemPosition == layoutManager.itemCount - 1
                            && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        ) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                )
                            )
                        }
                    }
                }
            })
    }

    override fun loadData() {
        super.loadData()
        // Both conditions hold only once, because firstLoad is cleared right away.
        if (page == 1 && firstLoad) {
            LoadingHelper.showProgressBar(activity = this)
            firstLoad = false
        }
        presenter.loadFeed(page, pageSize, 0)
    }

    /**
     * Runs on the main thread. The loop changes only the first bean whose id matches, and only the
     * first true flag, checked in the order collect, like, cancel collect, cancel like.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        for (bean in adapter.data as ArrayList<WallPaperBean>) {
            if (bean.id == event.id) {
                if (event.isCollect) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (event.isLike) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (event.isCancelCollect) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (event.isCancelLike) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.printLog(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    override fun showWallPapers(wallPapers: ArrayList<WallPaperBean>) {
        // page is still the number that was requested, because it is incremented only at the end
        // of this method.
        if (page == 1) {
            LoadingHelper.dismissProgressBar(this)
            finishRefreshSilently()
            adapter.setList(wallPapers)
            // setList has already cleared the old rows, so a zero-row first page shows the
            // inflated empty view.
            if (wallPapers.size == 0) {
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    .apply {
                        findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                        adapter.setEmptyView(this)
                    }
            }
        } else {
            adapter.addData(wallPapers)
        }

        // With pageSize 10, a reply of 7 rows calls loadMoreEnd and page stays put. A reply of 10
        // rows (with a non-matching sourceName) calls loadMoreComplete and page goes from 1 to 2.
        if (wallPapers.size < pageSize || sourceName == StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    /**
     * page is left unchanged, so the next refresh or load-more asks for the same page again. Only
     * a first-page failure replaces the grid with the empty view.
     */
    override fun onLoadFailed(code: Int) {
        LoadingHelper.dismissProgressBar(this)
        try {
            finishRefreshSilently()
            // Resets the load-more footer so the user can trigger another attempt.
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        if (page == 1) {
            LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                .apply {
                    findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                    adapter.setEmptyView(this)
                }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
            )
        )
        sourceName = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // The adapter must exist before initView and initEvent use it.
        adapter = WallPaperListAdapter(this, wallPapers, false)
        adapter.loadMoreModule.loadMoreView = ImageLoader(this, getAnalyticsName())
        // The library preloads the next page when this many items are left before the end of the
        // list.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.bindFeedView(this)
        // This registration is paired with the unregister in onDestroy, so the activity stops
        // getting status events once it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
