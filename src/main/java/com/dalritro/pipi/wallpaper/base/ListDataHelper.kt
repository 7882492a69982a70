package com.dalritro.pipi.wallpaper.base

/** Places ads among the items of a list. */
class ListDataHelper {

    /** Which ad an item carries: none, an ad at a fixed place, or one every N items (list or banner). */
    enum class ListAdType {
        NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD
    }
}
