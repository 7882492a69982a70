/*
 * Shows community videos in a two-column grid, fetched page by page from VideoCommunityPresenter.
 * postData requests the current page, and the callback hands a non-null list to onDataLoaded. On
 * page 1 that list replaces the adapter data; on later pages it is appended, and page advances
 * only when a full page arrived. Pull-to-refresh resets page to 1 before refetching, while the
 * adapter's load-more trigger fetches the next page. The companion's static helpers forward
 * listener callbacks to instance methods, and tracking events are sent on start, back, item click
 * and scroll idle.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import kotlinx.android.synthetic.main.activity_video_community_list.*
import unnamed.EventTracker
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshEvent
import unnamed.StringDecoder

/**
 * 视频社区列表页
 *
 */
class VideoCommunityListAct : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            // Starts this screen with an explicit intent that carries no extras.
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }

        @JvmStatic
        private fun onBackClick(act:VideoCommunityListAct, v: View) {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""))
            )
            // Tracks the back event before finishing, so the event is sent while the activity is
            // still alive.
            act.finish()
        }

        @JvmStatic
        private fun reloadPosts(act:VideoCommunityListAct) {
            // Load-more reuses postData with the current page, which onDataLoaded has already
            // advanced after the last full page.
            act.postData()
        }

        @JvmStatic
        private fun onItemClick(
            act:VideoCommunityListAct,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ) {
            val dataList = act.adapter.data
            // Copies the adapter data into a new list, so the detail screen's list does not change
            // when a later setList or addData call changes the adapter.
            val srcList = ArrayList(dataList)
            // Only in-range positions are tracked; the detail launch below runs in either case.
            if (position < srcList.size) {
                val item = srcList[position]
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        item.videoId ?: ""
                    )
                )
            }

            // Passes the tapped position with the copied list, so the detail screen opens on the
            // same list at that item.
            VideoCommunityDetailAct.start(
                act, VideoCommunityDetailAct.DataBean(position, srcList)
            )
        }

        @JvmStatic
        private fun onRefresh(act:VideoCommunityListAct, it: RefreshEvent) {
            act.resetAndReload()
        }

        @JvmStatic
        fun handleData(act:VideoCommunityListAct, dataArr: ArrayList<VideoCommunityBean>) {
            act.onDataLoaded(dataArr)
        }

        @JvmStatic
        fun requestRefresh(act:VideoCommunityListAct) {
            // Reached when the fetch returns null: neither the refresh header nor the load-more
            // state is updated on this path.
            act.emptyHook()
        }

        @JvmStatic
        private fun refreshListDelayed(act:VideoCommunityListAct) {
            // Runs after the post-refresh delay set in onDataLoaded.
            act.listDataHelper.reportVisibleItems()
        }
    }

    // 列表数据监测事件记录
    var listDataHelper = ListDataEventHelper()

    /**
     * One-based index of the next page to request; it is reset to 1 on refresh and incremented
     * only after a full page.
     */
    var page = 1
    /**
     * Also the threshold that decides whether more pages may exist.
     */
    var pageSize = 10
    var adapter = VideoCommunityListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    override fun initViews() {
        super.initViews()
        srlVideoCommunity.setRefreshHeader(ClassicsHeader(this@VideoCommunityListAct))
        // Two spans per row.
        val layoutManager = GridLayoutManager(this@VideoCommunityListAct, 2)
        rcvList.layoutManager = layoutManager
        rcvList.adapter = adapter
        adapter.loadMoreModule
            .setOnLoadMoreListener { reloadPosts(this) }
    }

    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener { onBackClick(this@VideoCommunityListAct, it) }
        srlVideoCommunity.setOnRefreshListener {
            onRefresh(this@VideoCommunityListAct, it)
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // 停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                }
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                this@VideoCommunityListAct,
                adapter,
                view,
                position
            )
        }
        // The callback reports an item's beanId, while the click tracking above uses videoId.
        listDataHelper.attach(
            adapter,
            { item -> reportVideoClick(item.beanId) })
    }

    override fun postData() {
        super.postData()
        // A null result goes to requestRefresh; any list, even an empty one, goes to handleData.
        VideoCommunityPresenter.fetchVideos(
            page, pageSize
        ) { dataList ->
            if (dataList == null) {
                requestRefresh(this)
                return@fetchVideos
            }
            handleData(this, dataList)
        }
    }

    override fun onStart() {
        // Runs on every onStart, so returning from the detail screen tracks the page again.
        super.onStart()
        // 页面曝光
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }


    // 返回数据为空时的处理，当前无操作
    private fun emptyHook() {

    }

    /**
     * 视频事件上报
     * @param id 列表数据id
     */
    fun reportVideoClick(id: String) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), id
            )
        )
    }

    private fun resetAndReload() {
        listDataHelper.clearReportedIds()
        // The page is reset before postData, so the fetch asks for page 1 and onDataLoaded takes
        // the replace branch.
        page = 1
        postData()
    }

    private fun onDataLoaded(dataArr: ArrayList<VideoCommunityBean>) {
        if (page == 1) {
            // Safe calls skip these steps when the synthetic view lookup gives null.
            srlVideoCommunity?.finishRefresh()
            adapter.setList(dataArr)
            // The 100 ms delay lets the grid lay out the new items before the visible ones are
            // reported.
            rcvList?.postDelayed(
                {
                    refreshListDelayed(this@VideoCommunityListAct)
                }, 100
            )
        } else {
            adapter.addData(dataArr)
        }

        // With pageSize 10, ten items call loadMoreComplete and move page to 2. Seven items, or
        // none, call loadMoreEnd and leave page as it is.
        if (dataArr.size >= pageSize) {
            // 加载完成
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            // 加载完成没有更多数据
            adapter.loadMoreModule
                .loadMoreEnd()
        }
    }


    override fun initPresenter() {
        // Only defers to the base class.
        super.initPresenter()
    }
}
