/*
 * Binds one view to a WallpaperRepository. attachView installs listeners that send hot-word and
 * search results to the view only if it implements the matching callback, and send errors to its
 * loadView. start and search only trigger repository requests, so call attachView first so that
 * the listeners are in place.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

/**
 * 搜索页的 presenter：猜你喜欢（热词）与按关键字的搜索结果，数据来自 [WallpaperRepository]。
 */
class SearchPresenter {

    /**
     * Read when a callback fires, so a later attachView redirects results to the new view.
     */
    private var view: BaseView? = null

    private val repository = WallpaperRepository()

    fun attachView(view: BaseView) {
        this.view = view
        repository.setSearchListener(object : SearchGuessListener {
            override fun onGuessResult(parent: SearchGuessParentBean?) {
                (this@SearchPresenter.view as? SearchGuessCallback)?.onGuessResult(parent)
            }
        })
        repository.setWallpaperListener(object : WallpaperListener {
            override fun onResult(wallpapers: ArrayList<WallPaperBean>, keyword: String) {
                (this@SearchPresenter.view as? WallpaperSearchView)?.showSearchResult(wallpapers, keyword)
            }

            override fun showError() {
                this@SearchPresenter.view?.loadView()
            }
        })
    }

    /** 取猜你喜欢的热词 */
    fun start() {
        repository.fetchSearchGuesses()
    }

    fun search(keyword: String, page: Int, pageSize: Int, sourceType: Int) {
        repository.postWallpaperSearch(keyword, page, pageSize, sourceType)
    }
}
