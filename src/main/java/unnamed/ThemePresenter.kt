/*
 * Requests the theme page's category tabs through ThemeApi and hands the parsed list to the
 * attached ThemeTabsView. If attachView has not run first, the result is dropped.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.json.JSONObject

/**
 * 主题页的分类标签：向服务端请求后交给 [ThemeTabsView]
 */
class ThemePresenter {
    private var view: ThemeTabsView? = null

    fun attachView(view: ThemeTabsView) {
        this.view = view
    }

    fun requestThemeTabs() {
        ThemeApi().requestThemeTabs(object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val tabs = data?.let {
                    GsonUtils.fromJson<ArrayList<ThemeTabBean>>(
                        it.optString(StringDecoder.decode("")), GsonUtils.getListType(ThemeTabBean::class.java)
                    )
                }
                // Missing data, a null parse and a failure each yield an empty list, so
                // showThemeTabs never gets null.
                view?.showThemeTabs(tabs ?: arrayListOf())
            }

            override fun onFailure(data: JSONObject?) {
                view?.showThemeTabs(arrayListOf())
            }
        })
    }
}
