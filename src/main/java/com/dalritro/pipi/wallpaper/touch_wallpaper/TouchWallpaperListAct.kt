/*
 * Shows touch wallpapers in a two-column grid, loaded page by page through
 * HomePresenter.searchWallpapers with 20 items per request. postData asks for the page held in
 * pageIndex. A failure goes to showNoNet, and a success is narrowed to TouchWallpaperBean and
 * passed to showWallpapers. pageIndex is the shared state: pull-to-refresh resets it to 1, and
 * only a non-empty page advances it. Its value decides whether results replace or append to the
 * list and whether a failure shows the no-network view. Load-more, the no-network view's click and
 * refresh all re-enter postData, and item clicks log an event before opening
 * TouchWallpaperDetailAct.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.PageTagHelper
import unnamed.StringDecoder

class TouchWallpaperListAct() : BaseActivity() {

    private var presenter = HomePresenter()
    /**
     * Page requested next, starting at 1; because only a non-empty result advances it, a failed or
     * empty load retries the same page.
     */
    private var pageIndex = 1
    private var adapter = TouchWallpaperListAdapter()
    private var category: CategoryBean? = null

    constructor(cb: CategoryBean) : this() {
        category = cb
    }

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_list

    override fun initPresenter() {
        adapter.loadMoreModule.loadMoreView = (ImageLoader(this, getPageKey()))
        // Load-more triggers when two items remain below the visible end, so the next page is
        // requested before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = (2)
    }

    override fun initViews() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    override fun postData() {
        // The first lambda handles failure and the second receives the result list.
        presenter.searchWallpapers(pageIndex, 20, StringDecoder.decode(""), StringDecoder.decode(""),
            {
                showNoNet()
            },{
                // Entries of other types are dropped, so a page holding none of this type counts
                // as empty and ends paging.
                showWallpapers(it.filterIsInstanceTo<TouchWallpaperBean, ArrayList<TouchWallpaperBean>>(ArrayList()))
            })
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
            action = StringDecoder.decode(""), pageTag = pageTag.info)
        )
    }

    override fun bindBackButton() {
        super.bindBackButton()
        imgBack.setOnClickListener { finish() }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Logs only when scrolling settles, giving one event per scroll rather than one
                // per movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""), pageTag = pageTag.info)
                    )
                }
            }
        })
        // Retries the same pageIndex that failed.
        clNoNetRoot.setOnClickListener { postData() }
        refreshView.setOnRefreshListener {
            // Resetting to 1 makes the next result replace the list instead of appending.
            pageIndex = 1
            postData()
        }
        adapter.setOnItemClickListener { loadMoreAdapter, view, position ->
            val bean = loadMoreAdapter.data[position] as TouchWallpaperBean
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), wallpaperId = bean.id, pageTag = pageTag.info,
                modelId = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else ""))
            )
            TouchWallpaperDetailAct.start(this, bean, tag = PageTag.TOUCH_WALLPAPER_LIST)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    private fun finishRefreshing() {
        // Returns early when the view lookup yields null, so a late callback does nothing.
        refreshView?:return
        refreshView.finishRefresh()
    }

    fun showNoNet() {
        finishRefreshing()
        // A first-page failure shows the full no-network view; a later page only closes the
        // pending load-more, leaving the list visible.
        if (pageIndex == 1) {
            clNoNetRoot.isVisible = true
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun showWallpapers(list: ArrayList<TouchWallpaperBean>) {
        finishRefreshing()
        if (pageIndex == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // If page 3 returns 0 items, pageIndex stays 3 and loadMoreEnd stops further triggers; if
        // page 1 returns 20 items, pageIndex becomes 2.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.isVisible = false
    }

    private fun getPageKey(): String = StringDecoder.decode("")

    companion object {

        // The given tag is stored in the Intent through PageTagHelper before launch.
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TouchWallpaperListAct::class.java).apply {
                PageTagHelper.putPageTag(this, pageTag)
            })
        }
    }
}
