/*
 * Pairs a BaseViewHolder with a WallPaperBean; both fields can be reassigned.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperItem2(
    var holder: BaseViewHolder,
    var bean: WallPaperBean
)
