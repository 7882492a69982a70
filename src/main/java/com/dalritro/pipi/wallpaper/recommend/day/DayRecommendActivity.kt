/*
 * Shows the daily recommendation list, one row per day, loading it a page at a time from
 * HomePresenter and feeding the results into RecommendTimeAdapter. Pull-to-refresh resets page to
 * 1 and reloads, while scrolling near the end fires the adapter's load-more listener, which
 * requests the current page. The presenter answers through showDayList or showEmptyState, which
 * decide between replacing and appending rows and advance page after each non-empty result. The
 * companion object starts the screen and reads a push flag from a launching intent.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import kotlinx.android.synthetic.main.activity_day_recommend.*
import org.json.JSONObject
import unnamed.DayRecommendView2
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.AppStateManager as ProgressBarHelper
import unnamed.StringDecoder

/**
 * 每日推荐
 */
class DayRecommendActivity : BaseActivity(), DayRecommendView2 {
    /**
     * Shared by the refresh and load-more paths; showDayList replaces or appends its data
     * depending on page.
     */
    private val timeAdapter = RecommendTimeAdapter()
    private var presenter = HomePresenter()
    /**
     * Number of the next page to request: it starts at 1, pull-to-refresh resets it to 1, and it
     * grows only after a non-empty page arrives.
     */
    private var page = 1

    /**
     * Decoded again on every read; handed to the load-more view.
     */
    private val pageTag3: String
        get() = StringDecoder.decode("")

    private val emptyText: String
        get() = StringDecoder.decode("")


    /**
     * Stops the pull-to-refresh animation; any exception thrown by the call is caught and ignored.
     */
    private fun hideRefresh() {
        try {
            refreshDayRecommend.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initViews() {
        super.initViews()

        timeRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The progress bar stays up until the presenter answers through showDayList or
        // showEmptyState.
        ProgressBarHelper.showProgressBar(activity = this)
        refreshDayRecommend.setRefreshHeader(ClassicsHeader(this))
        refreshDayRecommend.setOnRefreshListener {
            // Resetting before the request makes showDayList treat the response as a fresh first
            // page and replace the list.
            page = 1
            initListeners()
        }

    }

    /**
     * Runs its work on the UI thread, and a null list leaves the adapter and page untouched.
     * Example: page 1 returns three days, so they replace the list, the first is marked as today
     * and page becomes 2; a later empty page ends load-more without changing page.
     */
    override fun showDayList(dayRecommendListBean: DayRecommendListBean) {
        runOnUiThread {
            ProgressBarHelper.dismissProgressBar(this)
            val dayList = dayRecommendListBean.list
            if (dayList != null) {
                if (page == 1) {
                    hideRefresh()
                    //每日列表第一个为今天的数据
                    if(dayList.size > 0) dayList[0].type = 1
                    timeAdapter.setList(dayList)
                } else {
                    timeAdapter.addData(dayList)
                }

                //加载更多
                if (dayList.size == 0) {
                    // Passing false keeps the end-of-list load-more view visible instead of hiding
                    // it.
                    timeAdapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    //下一页加载
                    page++

                    //加载更多
                    timeAdapter.loadMoreModule.loadMoreComplete()
                }

            }
        }
    }

    override fun bindBackButton() {
        findViewById<ImageView>(R.id.imgBack)?.setOnClickListener { onBackPressed() }
    }

    /**
     * Requests whatever page currently holds; the same call serves refresh and load-more.
     */
    override fun initListeners() {
        presenter.loadDayRecommendList(page)

    }

    /**
     * On page 1 the empty layout replaces the list; on later pages only the refresh and load-more
     * states are cleared, so existing rows stay.
     */
    override fun showEmptyState(code: Int) {
        if (page == 1) {
            //第一页没有数据时显示空布局
            ProgressBarHelper.dismissProgressBar(this)
            hideRefresh()
            timeAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null).apply {
                findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
            })
        } else {
            hideRefresh()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initPresenter() {
        super.initPresenter()


        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )

        // Registers this activity as the receiver of showDayList and showEmptyState.
        presenter.bindDayRecommendView(this@DayRecommendActivity)

        timeAdapter.loadMoreModule.loadMoreView = (ImageLoader(this, pageTag3))
        // Load-more fires once the list scrolls to within one item of its end.
        timeAdapter.loadMoreModule.preLoadNumber = (1)

        timeAdapter.loadMoreModule.setOnLoadMoreListener { initListeners() }
        timeRecyclerView.adapter = timeAdapter
    }

    override fun getLayoutId() = R.layout.activity_day_recommend

    companion object DayRecommendNavigator {
        fun launch(
            context: Context,
            openedFromPush: Boolean = false
        ) {
            context.startActivity(
                Intent(
                    context,
                    DayRecommendActivity::class.java
                ).apply {
                    putExtra(StringDecoder.decode(""), openedFromPush)
                }
            )
        }

        /**
         * Returns true only when the intent's data string, or failing that a string extra, parses
         * as JSON holding a nested object whose boolean flag is true; a missing key or flag gives
         * false.
         */
        fun isOpenedFromPush(intent: Intent): Boolean {
            intent.run {
                var extraStr = dataString
                if (TextUtils.isEmpty(extraStr) && extras != null) {
                    extraStr = extras?.getString(StringDecoder.decode(""))
                }
                if (!TextUtils.isEmpty(extraStr) && JSONObject(extraStr).has(StringDecoder.decode(""))) {
                    JSONObject(extraStr).getJSONObject(StringDecoder.decode(""))?.let {
                        if (it.optBoolean(StringDecoder.decode(""), false)) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
