/*
 * Shows a two-column grid of gravity wallpapers fetched page by page through HomePresenter, with
 * pull-to-refresh, load-more and a no-network panel. preInit sets up the grid, scroll tracking and
 * load-more, and initView sets up item clicks and refresh. initListener requests the current page,
 * and the presenter answers through onGravityLoaded or showError. Those callbacks replace or
 * append data depending on whether page is 1. Views are looked up once, kept in a map, and the map
 * is emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.EventTracker
import unnamed.GravityListCallback
import unnamed.ImageLoader
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureGravityWallpaperFragment : BaseFragment(), GravityListCallback {

    /**
     * Page number for the next request: starts at 1, is set back to 1 by pull-to-refresh, and goes
     * up only after a non-empty result.
     */
    private var page = 1
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    private var listDataHelper = ListDataHelper()

    private fun getCacheKey(): String = StringDecoder.decode("")

    private fun finishRefreshing() {
        // If the view is gone, findCachedView returns null and the cast throws, which is caught so
        // a late callback does not crash.
        try {
            (findCachedView(R.id.refresh4D) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getRequestTag(): String = StringDecoder.decode("")

    override fun preInit() {
        // Bound before any request so the presenter's callbacks reach this fragment.
        presenter.bindGravityView(this)
        (findCachedView(R.id.recyclerView4D) as RecyclerView).layoutManager = GridLayoutManager(context, 2)
        NewUserGiftHelper.attachRecycler(findCachedView(R.id.recyclerView4D) as RecyclerView)
        (findCachedView(R.id.recyclerView4D) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode("")))
                    val layoutManager = (findCachedView(R.id.recyclerView4D) as RecyclerView).layoutManager as GridLayoutManager
                    // This returns -1 when no item is fully visible, so for an empty list it still
                    // equals itemCount - 1.
                    val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Scrolled to the last item and there is nothing more to load
                    if (lastVisiblePosition == layoutManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                        }
                    }
                }
            }
        })
        // The !! throws if the fragment is not attached, so preInit must run while a context
        // exists.
        adapter.loadMoreModule.loadMoreView = ImageLoader(context?.applicationContext!!, getCacheKey())
        adapter.loadMoreModule.preLoadNumber = (3)
        // page already moved forward after the last success, so load-more fetches the following
        // page.
        adapter.loadMoreModule.setOnLoadMoreListener { initListener() }
        (findCachedView(R.id.recyclerView4D) as RecyclerView).adapter = adapter
        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            // showError leaves page as it was, so this retry asks again for the page that failed.
            initListener()
        }
    }

    /**
     * For example, page 1 with 10 items replaces the list and page becomes 2. A later empty result
     * appends nothing, ends load-more and leaves page alone.
     */
    override fun onGravityLoaded(list: ArrayList<GravityBean>) {
        finishRefreshing()
        if (page == 1) {
            // The helper is reset only for a first page, so a refreshed list is built from fresh
            // helper state while later pages continue from it.
            listDataHelper.reset()
            adapter.setNewData(listDataHelper.buildList(list) { adSource, adPos ->
                listDataHelper.insertItem(adSource, adPos)
            })
        } else {
            adapter.addData(listDataHelper.buildList(list) { adSource, adPos ->
                listDataHelper.insertItem(adSource, adPos)
            })
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
    }

    override fun initListener() {
        presenter.loadGravityList(page)
    }

    override fun initView() {
        adapter.setOnItemClickListener { _, _, position ->
            GravityPreviewActivity.launcher.startPreview(requireContext(), GravityBeanList().apply {
                this.position = position
                // The preview gets the adapter's whole list with the tapped position, so the
                // position indexes the same items.
                listData = adapter.data as ArrayList<GravityBean>
            })
        }
        (findCachedView(R.id.refresh4D) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(context))
        (findCachedView(R.id.refresh4D) as SmartRefreshLayout).setOnRefreshListener {
            // Resetting page first makes onGravityLoaded replace the list rather than append to
            // it.
            page = 1
            initListener()
        }
    }

    override fun showError(code: Int) {
        finishRefreshing()
        // A first-page failure shows the no-network panel. Later failures only end the load-more
        // spinner, so scrolling again retries the same page.
        if (page == 1) {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so views from the destroyed layout are not returned after the view is recreated.
        clearViewCache()
    }


    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper_nature
    private val gravityViewCache = mutableMapOf<Int, View?>()
    override fun clearViewCache() {
        gravityViewCache.clear()
    }
    /**
     * Only non-null lookups are stored, so a missing view is searched for again on every call.
     */
    override fun findCachedView(id: Int): View? = (gravityViewCache[id] ?: view?.findViewById<View>(id)?.also { gravityViewCache[id] = it })
}
