/*
 * Spaces a horizontal list's items through layout margins. Items get 20dp between them. The first
 * and last items get lazily computed start and end offsets, sized by category, so they can sit
 * centred on a full-width list.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class WidgetDetailListHorizontalDecoration(
    var context: Context,
    startPo: WidgetConfigEntity,
    endPo: WidgetConfigEntity
): RecyclerView.ItemDecoration() {

    private val startDis by lazy {
        computeOffset(startPo)
    }

    private val endDis by lazy {
        computeOffset(endPo)
    }

    private val edgeMargin: Int = ConvertUtils.dp2px(20f)

    /**
     * The offset is half the screen minus half the item width. For example, a 1080px screen and a
     * 420px item give 540 - 210 = 330px. Two category values pick the pipi_dp_305 width, and all
     * others pick pipi_dp_140.
     */
    private fun computeOffset(config: WidgetConfigEntity): Int {
        return if (config.widgetCategory == StringDecoder.decode("") || config.widgetCategory == StringDecoder.decode("")){
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)/2
        }else ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)/2
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        val itemLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        parent.adapter.apply {
            // This is the index of the last item. The adapter must be set. With a single item the
            // first branch wins, so the end offset is not applied.
            val itemCount = this!!.itemCount-1

            if (adapterPosition == 0) {
                itemLayoutParams.setMargins(startDis, 0, edgeMargin, 0) // 左、上、右、下
            } else if (adapterPosition == itemCount) {
                itemLayoutParams.setMargins(edgeMargin, 0, endDis, 0) // 左、上、右、下
            } else {
                itemLayoutParams.setMargins(edgeMargin, 0, edgeMargin, 0) // 左、上、右、下
            }
        }

        // All spacing comes from these margins; outRect keeps the superclass default.
        view.layoutParams = itemLayoutParams
        super.getItemOffsets(outRect, view, parent, state)
    }

}
