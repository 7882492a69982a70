/*
 * Fetches one page of themes for a category and hands it to the attached ThemeListView. loadPage
 * posts the page, the page size and the category code through ThemeApi.requestThemeList, then
 * parses one string field of the answer with Gson. attach must come first, or results are dropped.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

/**
 * 一个分类的主题列表：按页向服务端请求后交给 [ThemeListView]
 */
class ThemeListPresenter {
    private var view: ThemeListView? = null

    fun attach(view: ThemeListView): ThemeListPresenter {
        this.view = view
        // Returning this lets attach chain straight into loadPage.
        return this
    }

    fun loadPage(page: Int, pageSize: Int, code: String) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), page)
        params.put(StringDecoder.decode(""), pageSize)
        params.put(StringDecoder.decode(""), code)
        ThemeApi().requestThemeList(params, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val list = data?.let {
                    GsonUtils.fromJson<ArrayList<ThemeBean>>(
                        it.optString(StringDecoder.decode("")), GsonUtils.getListType(ThemeBean::class.java)
                    )
                }
                // A null answer or a null parse gives an empty list. Failure does the same, so the
                // view never gets null, and an empty page looks alike whether the request failed
                // or simply held no themes.
                view?.onListLoaded(list ?: arrayListOf())
            }

            override fun onFailure(data: JSONObject?) {
                view?.onListLoaded(arrayListOf())
            }
        })
    }
}
