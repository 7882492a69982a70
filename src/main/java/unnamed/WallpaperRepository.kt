/*
 * Sends wallpaper search, tag-group and search-guess requests through ApiClient with JSON bodies
 * whose keys come from StringDecoder, parses the JSON responses with GsonUtils, and reports
 * results to whichever listeners are set. Each callback reads the listener field at the moment the
 * response arrives, so a listener must be registered before then. Search results go to the
 * wallpaper listener, guesses go to the search listener, and parsed tag groups go nowhere.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

import java.util.ArrayList

import org.json.JSONObject

class WallpaperRepository {

    /**
     * Null until setWallpaperListener is called; while null, search results and errors are
     * dropped.
     */
    private var wallpaperListener: WallpaperListener? = null

    private var searchListener: SearchGuessListener? = null

    fun setSearchListener(listener: SearchGuessListener) {
        searchListener = listener
    }

    fun setWallpaperListener(listener: WallpaperListener) {
        wallpaperListener = listener
    }

    /**
     * 搜索壁纸
     *
     * @param keyword  搜索词
     * @param page      出现页数
     * @param pageSize  每页数量
     */
    fun postWallpaperSearch(
        keyword: String,
        page: Int,
        pageSize: Int = 10,
        tabId: Int = 0
    ) {
        // The body carries keyword, page, page size and tab id under decoded keys; with the
        // defaults, page size is 10 and tab id is 0.
        val json = JSONObject()
        json.put(StringDecoder.decode(""), keyword)
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), tabId)
        // A fresh ApiClient is made for each request.
        ApiClient().postSearch(json, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val wallpapers =
                    data?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                // If data is null, or parsing gives null, no listener method runs, not even
                // showError.
                wallpapers?.let {
                    val keywords =
                        keyword

                    wallpaperListener?.onResult(it, keywords)
                }


            }

            override fun onFailure(data: JSONObject?) {

                wallpaperListener?.showError()
            }
        })
    }

    /**
     * @param categoryId 分类ID
     */
    fun loadTagGroups(categoryId: Int, size: Int = 4, tabId: Int = 0) {

        // The body carries tab id, category id and size under decoded keys; size defaults to 4 and
        // tab id to 0.
        val json = JSONObject()
        json.put(StringDecoder.decode(""), tabId)
        json.put(StringDecoder.decode(""), categoryId)
        json.put(StringDecoder.decode(""), size)
        ApiClient().postTagGroups(json, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {

                // The parsed groups are not passed on to any listener.
                val wallpapers =
                    data?.let {
                        GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                            it.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(TagGroupBean::class.java)
                        )
                    }
            }

            // Failures are ignored here, so callers get no signal.
            override fun onFailure(data: JSONObject?) {
            }
        })
    }


    fun fetchSearchGuesses() {
        ApiClient().fetchGuess(object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // parent stays null when data is null, so the listener receives null both for a
                // success without data and for a failure.
                var parent: SearchGuessParentBean? = null

                data?.let {
                    parent = GsonUtils.fromJson<SearchGuessParentBean>(
                        it.optString(StringDecoder.decode("")),
                        SearchGuessParentBean::class.java
                    )
                }

                searchListener?.onGuessResult(parent)

            }

            override fun onFailure(data: JSONObject?) {

                searchListener?.onGuessResult(null)
            }
        })
    }

}
