package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** Places ads among the items of a list. */
class ListDataHelper {

    /** Which ad an item carries: none, an ad at a fixed place, or one every N items (list or banner). */
    enum class ListAdType {
        NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD
    }

    /** Items placed so far, over all pages of the list: the ad places count from it. */
    var itemCount = 0

    /** A new first page: counting starts again. */
    fun reset() {
        itemCount = 0
    }

    /** Marks [bean] as carrying the ad of [type]. */
    fun insertItem(bean: BaseBean, type: ListAdType) {
        bean.coverAdType = type
    }

    /**
     * The ad at place [index] of the list: [fixed] at place [first], then [repeated] every [interval]
     * places after it; otherwise none.
     */
    fun adTypeAt(index: Int, first: Int, interval: Int, fixed: ListAdType, repeated: ListAdType): ListAdType = when {
        index == first -> fixed
        index > first && interval > 0 && (index - first) % interval == 0 -> repeated
        else -> ListAdType.NULL
    }
}
