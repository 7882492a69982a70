package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Receives the wallpapers [WallpaperRepository] found for a search word. */
interface WallpaperListener {
    fun onResult(wallpapers: ArrayList<WallPaperBean>, keyword: String)

    fun showError()
}
