package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The wallpapers a detail pager shows and the one it opens at. */
class DetailArgs(private val beans: List<WallPaperBean>, private val position: Int) {

    fun beanList(): List<WallPaperBean> = beans

    fun startPosition(): Int = position
}
