package com.dalritro.pipi.wallpaper.theme

import com.dalritro.pipi.wallpaper.base.ListDataHelper

/**
 * The theme list's ad item for a banner place: itemType 1 at the fixed place, 2 at the repeated ones
 * (see [ThemeBean], [ThemeListAdapter]).
 */
fun ListDataHelper.createAdBean(type: ListDataHelper.ListAdType): ThemeBean =
    ThemeBean().apply { setItemType(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 1 else 2) }
