package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject

/**
 * 我的小组件列表: asks the server for one page of widgets and hands it to the [WidgetListView]
 * (an empty page when the request fails).
 */
class PageTracker {
    private var view: WidgetListView? = null

    fun pageLoad(view: WidgetListView) {
        this.view = view
    }

    fun track(sourceType: String, position: String, page: String, pageSize: String) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), sourceType)
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), page)
        params.put(StringDecoder.decode(""), pageSize)
        ApiClient().requestMyWidgets(params, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val list = data?.let {
                    GsonUtils.fromJson<ArrayList<WidgetBean>>(
                        it.optString(StringDecoder.decode("")), GsonUtils.getListType(WidgetBean::class.java)
                    )
                }
                view?.onListLoaded(list ?: arrayListOf())
            }

            override fun onFailure(data: JSONObject?) {
                view?.onListLoaded(arrayListOf())
            }
        })
    }
}
