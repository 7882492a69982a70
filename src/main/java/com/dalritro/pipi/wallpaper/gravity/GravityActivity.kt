/*
 * Shows a three-column, paged grid of gravity wallpaper items, with pull-to-refresh and load-more,
 * and opens a preview when an item is tapped. Each request goes through
 * HomePresenter.loadGravityList with the current page, and the result comes back through
 * onGravityLoaded or showError. The first page replaces the list and later pages are appended,
 * with beanList and the adapter updated together. The shared page counter is reset to 1 by a
 * refresh and moves forward only after a non-empty page arrives. initPresenter binds the
 * presenter, sets up the grid and the load-more footer, then attaches the adapter.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.EventTracker
import unnamed.GravityListCallback
import unnamed.ImageLoader
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshEvent
import unnamed.StringDecoder

class GravityActivity : BaseActivity(), GravityListCallback {

    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request; loadData sends this value, so a refresh must reset it before loading.
     */
    private var page = 1
    /**
     * Holds the same items as the adapter, in the same order, so a tapped adapter position indexes
     * the same bean here when the list is handed to the preview.
     */
    private val beanList = mutableListOf<GravityBean>()

    private fun getPageName(): String = StringDecoder.decode("")

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The preview receives the whole loaded list plus the tapped index, so it can start at
        // that item.
        val bean = GravityBeanList().apply {
            this.position = position
            this.listData = beanList as ArrayList<GravityBean>?
        }
        GravityPreviewActivity.startPreview(this, bean)

    }

    private fun onCloseClick(view: View) {
        finish()
    }

    // Text shown by the load-more footer
    private fun getLoadMoreText(): String = StringDecoder.decode("")

    private fun hideRefreshing() {
        // Runs on every load result, including load-more results when no refresh is in progress;
        // any exception from the lookup or the call is caught and ignored.
        try {
            findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun onRefresh(it: RefreshEvent) {
        // With page back at 1, onGravityLoaded clears and replaces the list instead of appending.
        page = 1
        loadData()
    }

    /**
     * Triggered by the load-more module; page has already been advanced past the last page
     * received, so this fetches the next one.
     */
    private fun onLoadMore() {
        loadData()
    }

    override fun initViews() {
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        val refresh = R.id.refresh4D
        findViewById<SmartRefreshLayout>(refresh)
            .setRefreshHeader(ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(refresh)
            .setOnRefreshListener(::onRefresh)
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener(::onCloseClick)
    }

    /**
     * The result arrives later through onGravityLoaded or showError.
     */
    override fun loadData() {
        presenter.loadGravityList(page)
    }

    override fun onGravityLoaded(data: ArrayList<GravityBean>) {
        hideRefreshing()
        // For example, after a refresh page is 1, so the data replaces everything; page then
        // becomes 2 and the next load-more appends to the list.
        if (page == 1) {
            beanList.clear()
            beanList.addAll(data)
            adapter.setList(data)
        } else {
            beanList.addAll(data)
            adapter.addData(data)
        }
        // An empty page ends load-more so the footer stops requesting; page is not advanced in
        // this case.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // Moves forward only after a non-empty page, so if page 3 returns items, the next
            // request is page 4.
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Hides the no-network overlay after any successful result.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE

    }

    override fun showError(code: Int) {
        hideRefreshing()
        // On the first page there is nothing to show, so the retry overlay appears; on later pages
        // the existing items stay and the footer is reset so another load-more can be tried.
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_gravity

    /**
     * Binds the presenter first so results reach this activity, and configures the footer view,
     * preload distance and listener before the adapter is attached.
     */
    override fun initPresenter() {
        presenter.bindGravityView(this)
        findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView4D)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Every time scrolling stops a tracking event is sent, and a second one is
                    // sent when the last item is fully visible and load-more has already reached
                    // End.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                actionName = StringDecoder.decode("")
                            )
                        )
                        val manager = findViewById<RecyclerView>(R.id.recyclerView4D)
                            .layoutManager as GridLayoutManager
                        val lastVisibleItemPosition =
                            manager.findLastCompletelyVisibleItemPosition()
                        val itemCount = manager.itemCount
                        if (lastVisibleItemPosition == itemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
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
            })
        adapter.loadMoreModule.loadMoreView = ImageLoader(activity = this, bottomText = getLoadMoreText())
        // Load-more starts once the user scrolls within 3 items of the end, not only at the very
        // bottom.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener(::onLoadMore)
        findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        // Tapping the overlay retries with the current page, which is 1 whenever showError made
        // the overlay visible.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener(::onNoNetClick)
    }

    private fun onNoNetClick(it: View) {
        loadData()
    }
}
