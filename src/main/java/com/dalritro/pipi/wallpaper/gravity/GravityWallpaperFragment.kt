/*
 * Shows a paged two-column grid of gravity wallpapers, loaded through HomePresenter and opened in
 * GravityPreviewActivity on tap. Each load starts in initListener, which asks the presenter for
 * the current page, and the presenter answers through onGravityLoaded or showError, both of which
 * first stop the pull-to-refresh indicator. The shared page counter drives the flow: page 1
 * replaces the list, later pages append, and the counter moves on only after a non-empty result.
 * Item taps, load failures and reaching the bottom while scrolling are reported to EventTracker.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.AppContextHolder
import unnamed.EventTracker
import unnamed.GravityListCallback
import unnamed.ImageLoader
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.ToastUtils2

class GravityWallpaperFragment : BaseFragment(), GravityListCallback {
    private val adapter = GravityAdapter()
    private var presenter: HomePresenter = HomePresenter()
    /**
     * Next page to request; starts at 1, is reset to 1 by pull-to-refresh and only advances on a
     * non-empty result, so a failed or empty load asks for the same page again.
     */
    private var page = 1
    private val dataHelper = ListDataHelper()

    private fun getPlaceholderText(): String = StringDecoder.decode("")

    private fun getDefaultString(): String = StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper

    override fun preInit() {
        // Hands this fragment, as its GravityListCallback, to the presenter before any load can be
        // triggered below.
        presenter.bindGravityView(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        // The !! throws if the fragment has no context, so preInit must run while the fragment is
        // attached.
        adapter.loadMoreModule.loadMoreView = ImageLoader(context?.applicationContext!!, getPlaceholderText())
        // The load-more listener reloads with the current page, which onGravityLoaded has already
        // advanced.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener { initListener() }
        recyclerView4D.adapter = adapter
        // Retries the same page that failed, since showError leaves page unchanged.
        clNoNetRoot.setOnClickListener {
            initListener()
        }
    }

    override fun logPageName() {
        super.logPageName()
        // Rebinds every item each time the page name is logged.
        adapter.notifyDataSetChanged()
    }

    override fun initListener() {
        presenter.loadGravityList(page)
    }

    override fun initView() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = this.adapter.data
            // Tracking is wrapped so a failed cast or tracking error is only printed and the
            // preview still opens.
            try {
                val bean = data[position] as GravityBean
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        componentId = bean.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The preview gets the tapped position and a new ArrayList built from the adapter's
            // list, so later adapter changes do not alter that list.
            GravityPreviewActivity.startPreview(requireContext(), GravityBeanList().apply {
                this.position = position
                this.listData = ArrayList(data)
            })
        }

        (refresh4D as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(context))
        (refresh4D as SmartRefreshLayout).setOnRefreshListener {
            // Resetting to 1 before loading makes onGravityLoaded rebuild the list instead of
            // appending.
            page = 1
            initListener()
        }
    }

    override fun onGravityLoaded(beans: ArrayList<GravityBean>) {
        finishRefresh()
        // Example: after two successful loads page is 3, so results are appended; after a refresh
        // page is 1 and the list is replaced.
        if (page == 1) {
            dataHelper.reset()
            adapter.setList(dataHelper.buildList(beans) { bean, type ->
                dataHelper.insertItem(bean, type)
            })
        } else {
            adapter.addData(dataHelper.buildList(beans) { bean, type ->
                dataHelper.insertItem(bean, type)
            })
        }
        // An empty page marks the end so load-more stops, and page stays where it is.
        if (beans.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // Loading page 2 with 20 beans makes the next request ask for page 3.
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    override fun showError(type: Int) {
        finishRefresh()
        // Only a first-page failure shows the no-network view; a failed append just completes
        // load-more so it can retry the same page.
        if (page == 1) {
            try {
                clNoNetRoot.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
                // The toast is shown only in debug builds.
                if (AppContextHolder.isDebug()) {
                    ToastUtils2.showToast(StringDecoder.decode(""), 0)
                }
            }
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        ))
    }

    override fun initPresenter() {
        NewUserGiftHelper.attachRecycler(recyclerView4D)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs only once scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionName = StringDecoder.decode(""),
                            actionDesc = StringDecoder.decode("")
                        )
                    )
                    val linearLayoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    val lastVisibleItemPos = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    // True only when the final item is completely visible and load-more is already
                    // at End; with itemCount 10 the last completely visible position must be 9.
                    if (lastVisibleItemPos == linearLayoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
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
        })
    }

/**
 * Called from both presenter callbacks; any exception is swallowed so the rest of the callback
 * still runs.
 */
private fun finishRefresh() {
    try {
        refresh4D.finishRefresh()
    } catch (e: Exception) {
        // failures while finishing the refresh are ignored
    }
}


}
