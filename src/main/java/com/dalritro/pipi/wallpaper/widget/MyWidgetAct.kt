/*
 * Shows a paged vertical list of widget entries inside a pull-to-refresh layout and records
 * tracking events for the page and its items. Intent extras set type, sourceType and position;
 * initListeners passes these, with page and pageSize, to PageTracker, and results come back
 * through onListLoaded. On page 1 that replaces the adapter data, and on later pages it appends.
 * Pull-to-refresh and the adapter's load-more module share this request path, with refresh
 * resetting page to 1 first. A scroll listener reports items as they become exposed so that each
 * one can be tracked with its size and code.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener

import java.util.ArrayList

import kotlin.Pair

import kotlinx.android.synthetic.main.activity_my_widget.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*

import unnamed.Callback3 as Callback
import unnamed.EventTracker
import unnamed.ImageLoader as LoadMoreView
import unnamed.PageTracker
import unnamed.StatusBarHelper
import unnamed.StringDecoder
import unnamed.WidgetListView

/**
 * 我的小组件列表
 */
class MyWidgetAct : BaseActivity(), WidgetListView {

    /**
     * The exposure data for an item is simply its adapter position. Positions outside the current
     * data range are rejected, so no event is built for them.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<Int>() {

        // The threshold follows the current item count, so it grows as pages are appended.
        override fun getExposureThreshold(): Int {
            return adapter.data.size
        }

        override fun checkItemExposure(position: Int): Pair<Boolean, Int?> {
            return if (position in 0 until adapter.data.size) {
                true to position
            } else {
                false to null
            }
        }

        override fun onItemExposed(position: Int, data: Int) {
            trackItem(position, data)
        }

        // Builds the face size as columns by rows; for example, colNum 2 and rowNum 4 give "2*4".
        // A missing code is sent as an empty item id.
        private fun trackItem(
            position: Int,
            data: Int
        ) {
            if (position in 0 until adapter.data.size) {
                val bean = adapter.data[position] as WidgetBean
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        location = StringDecoder.decode(""),
                        lid = StringDecoder.decode(""),
                        module = StringDecoder.decode(""),
                        content = StringDecoder.decode(""),
                        faceSize = "${bean.colNum}*${bean.rowNum}",
                        itemId = bean.code ?: ""
                    )
                )
            }
        }
    }
    /**
     * Lazy, so the adapter is created on first use, which may be from readIntent before initViews
     * attaches it to rcvList.
     */
    val adapter by lazy { WidgetListAdapter() }


    /**
     * Page numbering starts at 1. It only advances after a full page arrives, in onListLoaded.
     */
    var page = 1
    var pageSize = 20


    /**
     * Defaults to -1 when the intent lacks the extra, and is forwarded to the adapter as its
     * position.
     */
    var type = -1

    /**
     * A null intent leaves type at -1 and sourceType and position at 2. This runs from
     * initPresenter and again for each onNewIntent, logging the values and tracking a page event
     * each time.
     */
    private fun readIntent(mIntent: Intent?) {
        type = mIntent?.getIntExtra(
            StringDecoder.decode(""),
            -1
        )
            ?: -1

        sourceType = mIntent?.getIntExtra(
            StringDecoder.decode(""),
            2
        )
            ?: 2

        position = mIntent?.getIntExtra(
            StringDecoder.decode(""),
            2
        )
            ?: 2
        Tag.logWithDefaultTag(StringDecoder.decode("") + sourceType + StringDecoder.decode("") + position + StringDecoder.decode("") + type)
        adapter.position = type
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                location = StringDecoder.decode(""),
            lid = StringDecoder.decode(""),
            module = StringDecoder.decode(""),
            content = StringDecoder.decode("")
            )
        )
        // Asks the exposure listener to re-check visible items against the current list.
        exposureListener.scheduleRefresh(rcvList)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                location = StringDecoder.decode(""),
            lid = StringDecoder.decode(""),
            module = StringDecoder.decode(""),
            content = StringDecoder.decode("")
            )
        )
    }

    var sourceType = 2
    var position = 2
    private var tracker = PageTracker()
    /**
     * Clears the old list before re-reading extras so items from the previous request are not
     * shown or tracked alongside the new page 1.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        adapter.setNewData(ArrayList())
        readIntent(intent)
        resetAndLoad()
    }

    /**
     * Resetting page to 1 makes onListLoaded treat the next result as a fresh list rather than an
     * append.
     */
    private fun resetAndLoad() {
        page = 1
        initListeners()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun initViews() {
        super.initViews()
        // The load-more footer is replaced before the adapter is attached to the list.
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, getTitleText())
        titleLine.visibility = View.GONE
        tvTitle.text = StringDecoder.decode("")
        srlMyWidget.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    private fun getTitleText(): String {
        return StringDecoder.decode("")
    }

    override fun refreshTitleName(value: Int) {
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Example: with pageSize 20, a first page of 20 items sets the data and moves page to 2. A
     * first page of 7 sets the data and ends load-more, with page staying at 1. An empty first
     * page also installs the empty view.
     */
    override fun onListLoaded(list: ArrayList<WidgetBean>) {
        if (page == 1) {
            finishRefresh()
            adapter.setNewData(list)
            if (list.size == 0) {
                // Failures while inflating or binding the empty view are swallowed, leaving the
                // list without an empty view.
                try {
                    LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                        .run {
                            tvEmptyForWallpaperList.text = StringDecoder.decode("")
                            adapter.setEmptyView(this)
                        }
                } catch (e: Exception) {
                }
            }
            // Exposure is re-checked only after page 1 replaces the data. Appended pages rely on
            // later scrolling.
            exposureListener.scheduleRefresh(rcvList)
        } else {
            adapter.addData(list)
        }
        if (list?.size!! >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++;
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun finishRefresh() {
        srlMyWidget?.finishRefresh()
    }

    override fun bindBackButton() {
        super.bindBackButton()
        // Refresh clears recorded exposures first, so items on the reloaded list can be reported
        // again.
        srlMyWidget.setOnRefreshListener {
            exposureListener?.clearExposedItems()
            resetAndLoad()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        // Only offset 300 is handled: it shows a short toast and closes the screen. Other values
        // are ignored.
        adapter.callback = object :
            Callback<Int> {
            override fun call(offset: Int) {
                when (offset) {
                    300 -> {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        finish()
                    }
                }
            }
        }
        llBackTitle.setOnClickListener {
            onBackPressed()
        }
        rcvList.addOnScrollListener(exposureListener!!)
    }

    /**
     * Serves as the request trigger for first load, refresh, load-more and new intents, sending
     * the current page each time.
     */
    override fun initListeners() {
        super.initListeners()
        tracker.track(sourceType.toString(), position.toString(), page.toString(), pageSize.toString())
    }

    /**
     * The intent is read here before pageLoad, so the tracker sees the extras already applied.
     */
    override fun initPresenter() {
        super.initPresenter()
        StatusBarHelper.init(this)
        readIntent(intent)
        tracker.pageLoad(this)
    }

}
