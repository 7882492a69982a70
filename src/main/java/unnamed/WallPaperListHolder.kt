/*
 * Mutable holder pairing a page index, starting at 0, with a wallpaper list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallPaperListHolder {
    var pageIndex = 0
    var wallPapers = arrayListOf<WallPaperBean>()
}
