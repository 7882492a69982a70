package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessCallback : BaseView {
    fun onGuessResult(searchGuessParentBean: SearchGuessParentBean?)
}
