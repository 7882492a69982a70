/*
 * Shows one category's wallpapers as a paged two-column grid, with pull-to-refresh, load-more and
 * a retry view. Every load goes through initListener, which asks the presenter for the current
 * page. The presenter answers through onLandingBeansReceived or onLoadFailed. The page field is
 * the shared state across these paths: refresh sets it back to 1, and only a non-empty response
 * moves it forward. Page 1 replaces the adapter's list, and later pages are appended to it.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.buildList
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import kotlinx.android.synthetic.main.fragment_landing_item_layout.*
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LandingBeansListener
import unnamed.NewUserGiftHelper
import unnamed.PageLauncher
import unnamed.StringDecoder

/**
 * The no-arg primary constructor leaves category null, so the preview launch then receives a null
 * category.
 */
open class LandingItemFragment() : BaseFragment(), LandingBeansListener {

    var presenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Holds the next page to request, starting at 1; onLandingBeansReceived also uses it to decide
     * between replacing and appending the list.
     */
    var page = 1
    /**
     * A single holder reused on every item click, filled with the tapped position and the
     * adapter's current data before it is passed to the preview screen.
     */
    private var landingList = LandingBeanList()
    /**
     * Turns each response into display rows through buildList, with insertItem as its callback; it
     * is reset only when a first page arrives, so later pages build on the state left by earlier
     * ones.
     */
    private val listDataHelper = ListDataHelper()

    private var category: CategoryBean? = null


    constructor(categoryBean: CategoryBean) : this() {
        category = categoryBean
    }

    override fun preInit() {
        presenter.bindBannerView(this)
        adapter.loadMoreModule.loadMoreView = ImageLoader(requireContext(), getEventSource())
        // Under the adapter's load-more module, the load-more listener fires once scrolling comes
        // within 2 items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2

    }


    override fun logPageName() {
        super.logPageName()
        // Redraws every visible row each time the page name is logged.
        if (adapter != null)
            adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun initListener() {
        // This is the only place that requests data; load-more, the retry view and pull-to-refresh
        // all call it with whatever page currently holds.
        presenter.loadBannersByKeyword(StringDecoder.decode(""), page)
    }

    override fun initPresenter() {
        super.initPresenter()
        // The page number has already been advanced by the last successful response, so load-more
        // fetches the next page.
        adapter.loadMoreModule.setOnLoadMoreListener { initListener() }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val list = quickAdapter.data as ArrayList<LandingBean>
            landingList.position = position
            landingList.listData = list
            // Tracking is wrapped in try/catch so that any exception it throws does not stop the
            // preview from opening.
            try {
                val bean: LandingBean = list[position]
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = bean.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Skipped when the fragment has no activity.
            activity?.let { LandingPreviewActivity.start(it, landingList, category) }
        }
        NewUserGiftHelper.attachRecycler(recyclerViewLandingItem)

        //滚动事件
        recyclerViewLandingItem.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            actionResult = StringDecoder.decode("")
                        )
                    )
                    //检测后面是否还有数据
                    val recyclerLayoutManager =
                        recyclerViewLandingItem.layoutManager as GridLayoutManager
                    // Example: with 21 items laid out, lastCount is 20, and the end-of-data event
                    // fires only when item 20 is fully visible and load-more status is End.
                    val lastCount = recyclerLayoutManager.itemCount - 1
                    val lastVisible = recyclerLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastVisible == lastCount && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildParams(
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

    override fun initData() {
        super.initData()
        clNoNetRoot.setOnClickListener {
            initListener()
        }

        refreshLandingItem.setOnRefreshListener {
            // Setting page back to 1 makes the response replace the whole list instead of
            // appending to it.
            page = 1
            initListener()
        }

    }

    override fun initView() {
        // The scroll listener casts the layout manager to GridLayoutManager, so this must stay a
        // grid.
        recyclerViewLandingItem.layoutManager =
            GridLayoutManager(requireContext(), 2)

        recyclerViewLandingItem.adapter = adapter

        refreshLandingItem.setRefreshHeader(
            ClassicsHeader(
                requireContext()
            )
        )
    }


    override fun onLandingBeansReceived(list: ArrayList<LandingBean>) {
        // Stops the refresh animation whichever page arrived.
        finishRefreshing()
        if (page == 1) {
            // An empty first page still goes through setList, clearing the old rows so the empty
            // view appears.
            if (list.size == 0) {
                showEmptyView()
            }
            listDataHelper.reset()
            adapter.setList(listDataHelper.buildList(list) { landingBean, postion ->
                listDataHelper.insertItem(landingBean, postion)
            })
        } else {
            adapter.addData(listDataHelper.buildList(list) { landingBean, postion ->
                listDataHelper.insertItem(landingBean, postion)
            })
        }


        // Example: page 1 returns 10 items, so page becomes 2 and load-more stays enabled; if page
        // 2 then returns 0 items, page stays 2 and load-more is ended.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful response hides the retry view, even when it is empty.
        clNoNetRoot.visibility = View.GONE

    }


    /**
     * page is left unchanged here, so a retry asks for the same page again.
     */
    override fun onLoadFailed(i: Int) {
        try {
            finishRefreshing()
            if (page == 1) {
                // The retry view covers the list only when the first page fails; tapping it calls
                // initListener.
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                // For a failed later page, marking load-more complete lets the next scroll to the
                // end try again.
                adapter.loadMoreModule.loadMoreComplete()
            }
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun finishRefreshing() {
        try {
            // Any exception from finishRefresh is swallowed.
            refreshLandingItem.finishRefresh()
        } catch (e: Exception) {

        }
    }


    private fun showEmptyView() {
        //加载默认空view
        val emptyView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        // The adapter shows this view while its data list is empty.
        adapter.setEmptyView(emptyView)
    }

    private fun showDefaultHead() {
        // defaultShow must be non-null whenever category is set, because the !! throws otherwise.
        if (category != null && category?.defaultShow!!) {
            val defaultHead = LayoutInflater.from(context).inflate(
                R.layout.fragment_landing_item_default_head, null
            )
            // Tapping the header launches a page through PageLauncher, with fromPage set on the
            // EventHelper.
            defaultHead.setOnClickListener {
                val launchContext = requireContext()
                val eventHelper = EventHelper()
                eventHelper.fromPage = StringDecoder.decode("")
                PageLauncher.launch(launchContext, eventHelper)
            }
            adapter.addHeaderView(defaultHead)
        }
    }

    private fun getEventSource(): String {
        // Supplies the string passed to the load-more view in preInit.
        return StringDecoder.decode("")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
