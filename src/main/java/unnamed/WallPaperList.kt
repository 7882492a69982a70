/*
 * Data holder wrapping a mutable list of wallpaper beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

data class WallPaperList(var wallPaperList: ArrayList<WallPaperBean>)
