// Stand-in for BRV (com.drake.brv), which no registry serves: a small binding adapter, grid and divider set-up, and a paging refresh layout on SmartRefreshLayout 2.x.
package com.drake.brv.annotaion

/** Where a divider goes: HORIZONTAL between rows, VERTICAL between columns, GRID both. */
enum class DividerOrientation {
    VERTICAL, HORIZONTAL, GRID
}
