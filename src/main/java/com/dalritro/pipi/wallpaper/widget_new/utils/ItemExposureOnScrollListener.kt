/*
 * Reports RecyclerView items as exposed once they are fully visible on screen, at most once per
 * item value until clearExposedItems is called. On each scroll, or 16 ms after scheduleRefresh, it
 * walks the visible positions of a LinearLayoutManager and keeps those below getExposureThreshold
 * that are fully visible. For each of these it asks the subclass, through checkItemExposure,
 * whether to report and which item. onItemExposed fires only for items not already in
 * exposedItems, so repeat reports are filtered by item equality rather than by position.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    abstract fun checkItemExposure(position: Int): Pair<Boolean, T?>

    abstract fun onItemExposed(position: Int, item: T)

    open fun onItemHidden(position: Int) {

    }

    abstract fun getExposureThreshold(): Int

    /**
     * Membership depends on T's equals and hashCode; clearing the set lets the same items be
     * reported again.
     */
    private val exposedItems = HashSet<T>()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshExposure(recyclerView)
    }

    fun clearExposedItems() {
        exposedItems.clear()
    }

    /**
     * Lets callers run a check without a scroll event; the check is posted to run 16 ms later on
     * the RecyclerView's message queue.
     */
    fun scheduleRefresh(rv: RecyclerView) {
        rv.postDelayed({
            refreshExposureDeferred(rv)
        }, 16)
    }

    private fun refreshExposureDeferred(rv: RecyclerView) {
        rv.let { recyclerView ->
            refreshExposure(recyclerView)
        }
    }

    private fun refreshExposure(recyclerView: RecyclerView) {
        // With any other layout manager, or none, nothing is checked or reported.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // For an empty list both values are NO_POSITION (-1), and findViewByPosition(-1) finds no
        // view, so nothing is reported.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        (firstVisibleItemPosition..lastVisibleItemPosition)
            .asSequence()
            .filter {
                it < getExposureThreshold()
            }
            .filter {
                isItemFullyVisible(it, recyclerView, layoutManager)
            }
            .forEach { position ->
                val (isValid, itemData) = checkItemExposure(position)
                onItemHidden(position)
                if (isValid) {
                    itemData?.takeIf { it !in exposedItems }?.let { item ->
                        onItemExposed(position, item)
                        exposedItems.add(item)
                    }
                }
            }
    }

    private fun isItemFullyVisible(
        position: Int,
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager
    ): Boolean {
        val viewAtPosition = layoutManager.findViewByPosition(position) ?: return false
        val rectVisible = Rect()

        // Only height is compared: an item 200 px tall with 150 px on screen gives 150 < 200, so
        // it counts as not fully visible.
        return if (viewAtPosition.getGlobalVisibleRect(rectVisible)) {
            val itemHeight = rectVisible.bottom - rectVisible.top
            itemHeight >= viewAtPosition.height
        } else {
            false
        }
    }
}
