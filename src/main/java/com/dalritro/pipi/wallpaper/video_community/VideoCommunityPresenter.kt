/*
 * Fetches pages of video community entries from the server and routes a tapped entry to the screen
 * for its source type. fetchVideos posts a page number and size and hands its callback a parsed
 * list, or null when the request fails or yields nothing. jumpDetail compares the entry's
 * sourceType against a set of decoded keys. Most branches first call fetchConfigDetail or
 * fetchDetailById, which both go through requestJson, then parse the reply with parseFirst and
 * start an activity tagged PageTag.VIDEO_COMMUNITY. Replies arrive in callbacks, so a page opens
 * only after its request succeeds, and nothing opens when it fails.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.AnalyticsReporter
import unnamed.ApiClient
import unnamed.DetailArgs
import unnamed.JsonCallbacks
import unnamed.StringDecoder
import unnamed.WidgetLauncher

/**
 * Holds no state between calls; each request builds its own ApiClient.
 */
object VideoCommunityPresenter {

    /**
     * Sends page and pageSize under decoded keys; the reply carries the list as a JSON string
     * under another decoded key, which Gson turns into VideoCommunityBean items.
     */
    fun fetchVideos(page: Int, pageSize: Int, callback: (ArrayList<VideoCommunityBean>?) -> Unit) {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), page)
        jsonObject.put(StringDecoder.decode(""), pageSize)
        val api = ApiClient()
        api.requestVideoList(jsonObject, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(data: JSONObject?) {
                // A null reply and a null parse result both end in callback(null), so callers get
                // one null for "no data" in either case.
                val list = data?.let {
                    val str = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<VideoCommunityBean>>(str, GsonUtils.getListType(VideoCommunityBean::class.java))
                }
                // The callback returns Unit, so the elvis branch runs only when list is null;
                // either way the callback fires exactly once.
                list?.let {
                    callback.invoke(it)
                } ?: callback.invoke(null)
            }

            // The failure body is ignored; failure looks the same to the caller as an empty reply.
            override fun onFailure(data: JSONObject?) {
                callback.invoke(null)
            }
        })
    }

    // Loads the item behind the config and opens the page that fits its source type
    fun jumpDetail(context: Context, bean: VideoConfigBean) {
        // The first branch whose decoded key equals sourceType wins; there is no else branch, so
        // an unmatched type does nothing.
        when (bean.sourceType) {
            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { configData ->
                    val config = parseFirst<WallPaperBean>(configData)
                    // parseFirst gives null for an empty list or unreadable JSON, and then no page
                    // opens.
                    config?.let {
                        DetailPresenter.openDetail(
                            context,
                            DetailArgs(arrayListOf(it), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            wallpaperType = 0,
                        )
                    }
                }
            }

            // Same flow as the branch above; only wallpaperType changes, from 0 to 1.
            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { configData ->
                    val config = parseFirst<WallPaperBean>(configData)
                    config?.let {
                        DetailPresenter.openDetail(
                            context,
                            DetailArgs(arrayListOf(it), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            wallpaperType = 1,
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { data ->
                    val config = parseFirst<GravityBean>(data)
                    config?.let {
                        // Wraps the single item in a one-element list with position 0, so the
                        // preview starts on this item and has nothing else to page to.
                        GravityPreviewActivity.startPreview(
                            context,
                            GravityBeanList().apply {
                                this.listData = arrayListOf(it)
                                this.position = 0
                            },
                            PageTag.VIDEO_COMMUNITY,
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { data ->
                    val config = parseFirst<MagicBean>(data)
                    config?.let {
                        MagicPreviewActicity.start(
                            context,
                            it,
                            pageTag = PageTag.VIDEO_COMMUNITY,
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { data ->
                    val config = parseFirst<LandingBean>(data)
                    config?.let {
                        LandingPreviewActivity.start(
                            context,
                            LandingBeanList().apply {
                                this.listData = arrayListOf(it)
                                this.position = 0
                            },
                            pageTag = PageTag.VIDEO_COMMUNITY,
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { data ->
                    val config = parseFirst<PetBean>(data)
                    config?.let {
                        PetDetailAct.start(
                            context,
                            it,
                            PageTag.VIDEO_COMMUNITY,
                        )
                    }
                }
            }

            // Opens at once without any request; configId is not used on this path.
            StringDecoder.decode("") -> {
                TransparentActivity.start(context, PageTag.VIDEO_COMMUNITY)
            }

            StringDecoder.decode("") -> {
                // Hands configId straight to the theme page; no request is made here.
                ThemeDetailAct.launch(context, bean.configId, pageTag = PageTag.VIDEO_COMMUNITY)
            }

            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { data ->
                    val config = parseFirst<WidgetInfoBean>(data)
                    config?.let {
                        val widgetCode = it.widgetCode
                        val widgetCategory = it.widgetCategory
                        // TextUtils.isEmpty is true for both null and "", so the !! assertions
                        // below cannot throw; if either field is missing, nothing opens.
                        if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)) {
                            WidgetLauncher.openWidget(context, widgetCode!!, widgetCategory!!)
                        }
                    }
                }
            }

            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { configData ->
                    val config = parseFirst<WallPaperBean>(configData)
                    config?.let {
                        // Same detail page as the wallpaperType 0 branch, but targetScene is
                        // SET_CHARGE_ANIM.
                        DetailPresenter.openDetail(
                            context,
                            DetailArgs(arrayListOf(it), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            wallpaperType = 0,
                            targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { configData ->
                    val config = parseFirst<WallPaperBean>(configData)
                    config?.let {
                        // Passes the bean itself rather than wrapping it in DetailArgs.
                        DecorateDetailActivity.start(
                            context,
                            it,
                            pageTag = PageTag.VIDEO_COMMUNITY,
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                fetchConfigDetail(bean.configId, bean.sourceType) { configData ->
                    val config = parseFirst<WallPaperBean>(configData)
                    config?.let {
                        // Same single-item detail flow, with targetScene SET_TEXT_LOCK.
                        DetailPresenter.openDetail(
                            context,
                            DetailArgs(arrayListOf(it), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY.apply { this.ext = 1 },
                            wallpaperType = 0,
                            targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                // Unlike the other branches, this one looks up by bean.id instead of configId and
                // passes the whole parsed list rather than just its first item.
                fetchDetailById(bean.id, bean.sourceType) { detailData ->
                    val detailList = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        detailData.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    MulticlassWallpaperAct.startWithList(
                        context,
                        detailList,
                        PageTag.VIDEO_COMMUNITY,
                    )
                }
            }
        }
    }

    /**
     * Sends the entry's own id with its sourceType through requestJson.
     */
    fun fetchDetailById(id: String, sourceType: String, callback: (JSONObject) -> Unit) {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), id)
        jsonObject.put(StringDecoder.decode(""), sourceType)
        requestJson(jsonObject, callback)
    }

    /**
     * Sends the configuration id with its sourceType through the same requestJson path as
     * fetchDetailById.
     */
    fun fetchConfigDetail(configId: String, sourceType: String, callback: (JSONObject) -> Unit) {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), configId)
        jsonObject.put(StringDecoder.decode(""), sourceType)
        requestJson(jsonObject, callback)
    }

    /**
     * Calls begin before the request and end on both outcomes, so each begin is paired with one
     * end.
     */
    private fun requestJson(json: JSONObject, callback: (JSONObject) -> Unit) {
        AnalyticsReporter.begin()
        ApiClient().requestConfigDetail(json, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(data: JSONObject?) {
                AnalyticsReporter.end()
                // The callback runs only on success with a non-null body; on a null body or a
                // failure it never runs, so callers such as jumpDetail get no signal and simply
                // open nothing.
                data?.let { callback.invoke(it) }
            }

            override fun onFailure(data: JSONObject?) {
                // Ends the analytics span without notifying the caller.
                AnalyticsReporter.end()
            }
        })
    }

    /**
     * Declared inline and reified so that T::class.java is available at runtime to build Gson's
     * list type.
     */
    inline fun <reified T> parseFirst(data: JSONObject): T? {
        return try {
            val str = data.optString(StringDecoder.decode(""))
            val list = GsonUtils.fromJson<ArrayList<T>>(str, GsonUtils.getListType(T::class.java))
            // Only the first element is kept. For example, a reply holding three items yields the
            // first, while an empty list makes list[0] throw, and the catch turns that into null.
            list[0]
        } catch (e: Exception) {
            null
        }
    }
}
