/*
 * Loads the home page lists: each loader puts the id, page and page size into a JSONObject, sends
 * it through a new EventReporter, and on success parses one string field of the reply into a bean
 * list with GsonUtils. The list goes to the attached view, cast to the interface that receives
 * that kind of data. Every failure callback calls view.loadView() instead. Because view is a
 * mutable property, results reach whichever view is attached when the callback runs.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * Requests home page lists and hands the parsed results to the attached view.
 */
class HomeDataLoader  constructor(var view: BaseView) {

    /**
     * Expects the attached view to implement IMineView, because the success callback casts it
     * without checking; pageSize defaults to 0.
     */
    fun loadWallPapers(id: Int, page: Int, pageSize: Int = 0) {
        val obj = JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
        }
        EventReporter().requestWallPapers(obj, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(json: JSONObject?) {
                // A null reply gives null here, since run only executes on a non-null json.
                val beans = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        this.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                (view as IMineView).onWallpapersLoaded(beans!!)
            }

            override fun onFailure(json: JSONObject?) {
                view.loadView()
            }

        })
    }

    /**
     * Same request shape as loadWallPapers, but sent through requestGravities; it parses
     * GravityBean items and expects the view to implement WallpaperListView.
     */
    fun loadGravities(id: Int, page: Int, pageSize: Int = 0) {
        val obj = JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
        }
        EventReporter().requestGravities(obj, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(json: JSONObject?) {
                val beans = json?.run {
                    GsonUtils.fromJson<ArrayList<GravityBean>>(
                        this.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(GravityBean::class.java)
                    )
                }
                (view as WallpaperListView).onGravitiesLoaded(beans!!)
            }

            override fun onFailure(json: JSONObject?) {
                view.loadView()
            }

        })
    }

    /**
     * Here page defaults to 10 and pageSize to 0; type picks the request path, not a dedicated
     * EventReporter method.
     */
    fun loadWallPapersByType(id: Int, type: String, page: Int = 10, pageSize: Int = 0) {
        // The branches are compared with equals in order, so the first matching constant wins and
        // any unmatched type takes the else path.
        val path: String = when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else ->  StringDecoder.decode("")
        }
        val obj = JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
        }
        EventReporter().sendEvent(obj, path, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(json: JSONObject?) {
                val result = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        this.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                // If the view is not a WallPaperListView, the parsed result is dropped silently.
                if (view is WallPaperListView)
                    (view as WallPaperListView).onDataLoaded(result!!)
            }

            override fun onFailure(json: JSONObject?) {
                view.loadView()
            }

        })
    }

    fun loadTags(id: Int, page: Int, pageSize: Int = 0) {
        val obj = JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
        }
        EventReporter().requestTags(obj, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(json: JSONObject?) {
                val beans = json?.run {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        this.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
                // The list may be null here, because it is passed on without a non-null assertion;
                // other view types get nothing.
                if (view is TagView)
                    (view as TagView).onTagsLoaded(beans)
            }

            override fun onFailure(json: JSONObject?) {
                view.loadView()
            }

        })
    }
    
}
