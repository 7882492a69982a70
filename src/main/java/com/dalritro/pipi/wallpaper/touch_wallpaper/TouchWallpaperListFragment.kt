/*
 * Shows touch wallpapers in a two-column grid that loads 20 items at a time through
 * HomePresenter.searchWallpapers, with pull-to-refresh, load-more and a retry panel. The page
 * field ties the flow together. postData requests the current page. showList replaces the list on
 * page 1 or appends to it otherwise, and advances page only when something came back. requestPage
 * handles the other callback: it shows clNoNetRoot on page 1 or closes the load-more state.
 * Refresh resets page to 1 before calling postData, while load-more and the clNoNetRoot click call
 * postData with page as it stands.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.EventTracker
import unnamed.ImageLoader as LoadMoreView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

/**
 * 触屏壁纸列表
 */
class TouchWallpaperListFragment : BaseFragment() {

    private val presenter = HomePresenter()

    /**
     * Next page number to request, starting at 1. Pull-to-refresh resets it to 1 and showList
     * raises it after each non-empty result, so after two non-empty pages it holds 3.
     */
    private var page = 1


    private fun finishRefreshing() {
        refreshView?.finishRefresh()
    }

    private fun getPageKey() = StringDecoder.decode("")

    override fun preInit() {
        adapter.loadMoreModule.loadMoreView =
            LoadMoreView(requireContext(), getPageKey())
        // Starts load-more 2 items before the end of the list rather than at the last item, so the
        // next page can arrive before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    /**
     * Runs as the first callback given to searchWallpapers in postData. On page 1 there is nothing
     * on screen, so the retry panel appears. On later pages the existing list stays and only the
     * load-more state is closed. page is left unchanged, so the same page is asked for again next
     * time.
     */
    fun requestPage() {
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        finishRefreshing()
        if (page == 1) {
            clNoNetRoot?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun getLayoutId() = R.layout.fragment_touch_wallpaper_list

    private val adapter = TouchWallpaperListAdapter()
    override fun logPageName() {
    }

    override fun postData() {
        presenter.searchWallpapers(page, 20, StringDecoder.decode(""), StringDecoder.decode(""), {
            requestPage()
        }) {
            // Keeps only results that are TouchWallpaperBean and drops the rest. A page of 20
            // mixed items can yield fewer than 20 here, and a page with none yields an empty list
            // that ends load-more.
            val touchWallpaperBeans = arrayListOf<TouchWallpaperBean>()
            it.forEach { base ->
                if (base is TouchWallpaperBean) {
                    touchWallpaperBeans.add(base)
                }
            }
            showList(touchWallpaperBeans)
        }
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    fun showList(list: ArrayList<TouchWallpaperBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // An empty result marks the end of paging and leaves page as it is. Otherwise page moves
        // on, for example from 1 to 2 after the first load, so the next load-more asks for page 2.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any delivered result hides the retry panel that requestPage may have shown.
        clNoNetRoot.visibility = View.GONE
    }

    override fun initListener() {
        super.initListener()
        NewUserGiftHelper.attachRecycler(rcvList)
        rcvList.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        EventTracker.track(StringDecoder.decode(""),
                            EventTracker.buildEvent(StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                itemContent = StringDecoder.decode(""),
                                itemState = StringDecoder.decode("")))

                        // Stops if the grid view is no longer available when the scroll callback
                        // arrives.
                        if (rcvList == null) return
                        val layoutManager = rcvList.layoutManager
                        val linearLayoutManager = layoutManager as GridLayoutManager
                        val lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        // Tracks a second event only when the last item is fully visible and
                        // load-more has already been ended by an empty page, that is, when the
                        // user is at the real bottom of the list.
                        if (lastPosition == linearLayoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(StringDecoder.decode(""),
                                EventTracker.buildEvent(StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")))
                        }
                    }
                }

            }
        })

        clNoNetRoot.setOnClickListener {
            // 重新请求页面
            postData()

        }

        // 下拉刷新
        refreshView.setOnRefreshListener {
            // page must be reset before postData so that showList replaces the list with setList
            // instead of appending to it.
            page = 1
            postData()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val itemData = (adapter.data[position] as TouchWallpaperBean)
            // Tracking sits in a try/catch so that a failure there, including the toInt conversion
            // of itemData.id, does not stop the detail screen from opening below.
            try {
                EventTracker.track(StringDecoder.decode(""),
                    EventTracker.buildEvent(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        itemId = itemData.id.toInt()))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            TouchWallpaperDetailAct.start(requireContext(), itemData,tag = PageTag.TOUCH_WALLPAPER_TAB)
        }
        // Load-more requests the current page, which showList has already advanced past the last
        // page shown.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
