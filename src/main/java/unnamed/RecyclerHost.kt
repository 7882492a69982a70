/*
 * Supplies a list's RecyclerView and each position's report id.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 列表的宿主：给出 RecyclerView 与某一位置条目的上报 id（用于曝光统计） */
interface RecyclerHost {
    fun getHostRecyclerView(): RecyclerView?

    fun getVideoIdAt(index: Int): String
}
