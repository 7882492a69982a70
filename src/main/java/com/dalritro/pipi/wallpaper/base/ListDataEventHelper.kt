/*
 * Reports each list item that becomes completely visible, once per id. attach registers a scroll
 * listener on the host's RecyclerView. Whenever scrolling settles, reportVisibleItems walks the
 * completely visible positions, asks the host for each item's id and hands ids not seen before to
 * the callback. Reported ids are remembered until clearReportedIds, and detach removes the
 * listener.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.RecyclerHost
import unnamed.StringDecoder

class ListDataEventHelper {
    var dataSource: RecyclerHost? = null
    var reportedIds = ArrayList<String>()
    var callback: (EventBean) -> Unit = {}

    fun attach(dataSource: RecyclerHost, callback: (EventBean) -> Unit) {
        this.dataSource = dataSource
        this.callback = callback
        dataSource.getHostRecyclerView()?.addOnScrollListener(scrollListener)
    }

    fun detach() {
        dataSource?.getHostRecyclerView()?.removeOnScrollListener(scrollListener)
    }

    fun reportVisibleItems() {
        try {
            (dataSource?.getHostRecyclerView()?.layoutManager as? LinearLayoutManager)?.run {
                val startPosition = findFirstCompletelyVisibleItemPosition()
                val endPosition = findLastCompletelyVisibleItemPosition()
                for (i in startPosition..endPosition) {
                    //列表数据来源处回调得到需要上报的id
                    val id = dataSource?.getVideoIdAt(i) ?: ""
                    // An empty id, which is also the fallback when the host returns null, is never
                    // recorded or reported.
                    if (!reportedIds.contains(id) && !TextUtils.isEmpty(id)) {
                        reportedIds.add(id)
                        callback.invoke(EventBean(id))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers reporting, so items that pass by during a fling count
            // only if they are fully visible when scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    @Keep
    data class EventBean(var beanId: String) {
        override fun toString(): String {
            return StringDecoder.decode("") + beanId + ")"
        }
    }

    fun clearReportedIds() {
        reportedIds.clear()
    }
}
