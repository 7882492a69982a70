/*
 * Pairs a wallpaper with a mutable position index.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperItem(var pos: Int, var wallPaperBean: WallPaperBean)
