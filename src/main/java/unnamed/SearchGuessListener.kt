package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

/** Receives the search page's hot words from [WallpaperRepository] (null when the request failed). */
interface SearchGuessListener {
    fun onGuessResult(parent: SearchGuessParentBean?)
}
