/*
 * Builds and sends the home screen's content requests, then parses each reply with Gson and hands
 * the result to whichever listener field matches that request. A caller first attaches listeners,
 * either with the bind methods or by assigning the public fields, and then calls a load, post or
 * search method. Each of these builds a JSONObject of parameters, creates a new EventReporter and
 * passes it an anonymous ApiCallback. On failure the callback calls loadView on the matching
 * listener; on success it reads one field of the reply, parses it and delivers it. The callbacks
 * read the listener fields when the reply arrives, so a listener swapped in between request and
 * reply is the one that gets the result.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

import org.json.JSONException
import org.json.JSONObject

import unnamed.Callback3
import unnamed.BaseView
import unnamed.CategoryListView
import unnamed.CategoryView
import unnamed.DayRecommendView2
import unnamed.EventReporter
import unnamed.FeedView
import unnamed.GifView
import unnamed.GravityListCallback
import unnamed.HomeItemsView
import unnamed.JsonCallbacks
import unnamed.KeywordsView
import unnamed.LandingBeansListener
import unnamed.LandingCallback
import unnamed.MagicBeanView
import unnamed.MagicListCallback
import unnamed.PopularView
import unnamed.RecommendView
import unnamed.RetryableView
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.ThemeView
import unnamed.TopicView
import unnamed.UserInfoView
import unnamed.AppStateManager as UserState
import unnamed.WallPaperListCallback
import unnamed.WallPaperView
import kotlin.Unit as h24
/**
 * 首页数据加载辅助类。
 * 聚合 wallpaper/category/tag/recommend 等请求，保持分发逻辑集中。
 */
class HomePresenter @JvmOverloads constructor(
    var view: BaseView? = null
) {

    /**
     * Optional listeners, one per kind of result, all filled only by the matching bind method or
     * by direct assignment. Callbacks reach them with safe calls, so a request whose listener is
     * null finishes without notifying anyone.
     */
    var categoryView: CategoryView? = null
    var userInfoView: UserInfoView? = null
    var wallpaperView: KeywordsView? = null
    var tagGroupView: TagGroupView? = null
    var recommendView: RecommendView? = null
    var gravityView: GravityListCallback? = null
    var wallpaperListView: WallPaperView? = null
    var magicView: MagicListCallback? = null
    var magicBeanView: MagicBeanView? = null
    var dayRecommendView: DayRecommendView2? = null
    var themeView: ThemeView? = null
    var popularView: PopularView? = null
    var topicView: TopicView? = null
    var feedView: FeedView? = null
    var landingView: LandingCallback? = null
    var bannerView: LandingBeansListener? = null
    var gifView: GifView? = null

    /**
     * Keeps only items that carry data, stamps each with the page it came from and maps the item's
     * type code onto the wallpaper's own type code. Order is kept, so the result lines up with the
     * non-empty items of the input.
     */
    private fun pageWallpapers(items: ArrayList<HomeItemBean>, page: Int): ArrayList<WallPaperBean> {
        val result = ArrayList<WallPaperBean>()

        for (item in items) {
            val wallpaper = item.data
            // pageNo is set before the null check through a safe call, so a null entry is simply
            // passed over here and dropped on the next line.
            wallpaper?.pageNo = page

            if (wallpaper == null) continue

            // Item type to wallpaper type: 0 to 0, 1 to 5, 2 to 6, 3 to 8, 6 to 11 and 10 to 12;
            // any other item type leaves the wallpaper's existing type as parsed. For example, an
            // item of type 3 on page 2 comes out with type 8 and pageNo 2.
            when (item.type) {
                0 -> wallpaper.type = 0
                1 -> wallpaper.type = 5
                2 -> wallpaper.type = 6
                3 -> wallpaper.type = 8
                6 -> wallpaper.type = 11
                10 -> wallpaper.type = 12
            }
            result.add(wallpaper)
        }

        return result
    }

    /**
     * Chooses the bean class from an integer type field, then re-serialises the whole object and
     * lets Gson parse it into that class. Types 0 and 1 both give WallPaperBean; 5 and any value
     * not listed give null, which parseBeanList treats as an item to skip.
     */
    private fun parseBean(json: JSONObject): BaseBean? {
        // optInt yields 0 when the field is missing or not numeric, so such objects are parsed as
        // WallPaperBean rather than rejected.
        val type = json.optInt(StringDecoder.decode(""))
        val payload = json.toString()
        return try {
            when (type) {
                0, 1 -> GsonUtils.fromJson(payload, WallPaperBean::class.java)
                2 -> GsonUtils.fromJson(payload, GravityBean::class.java)
                3 -> GsonUtils.fromJson(payload, MagicBean::class.java)
                4 -> GsonUtils.fromJson(payload, LandingBean::class.java)
                6 -> GsonUtils.fromJson(payload, TouchWallpaperBean::class.java)
                7 -> GsonUtils.fromJson(payload, AvatarBean::class.java)
                else -> null
            }
        } catch (ex: Exception) {
            // Any parse exception is logged with its message and turned into null, so one bad item
            // never aborts the surrounding list.
            Tag.printLog(StringDecoder.decode("") + ex.message)
            null
        }
    }

    /**
     * Sends the type with a fixed second value of 21 and returns the list of GravityBean parsed
     * from one field of the reply.
     */
    fun loadGravityList(type: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), type)
        params.put(StringDecoder.decode(""), 21)
        EventReporter().requestGravityList(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                gravityView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val data = response?.let {
                    GsonUtils.fromJson<ArrayList<GravityBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(GravityBean::class.java)
                    )
                }
                // A null reply becomes an empty list, so onGravityLoaded always receives a
                // non-null list.
                gravityView?.onGravityLoaded(data ?: arrayListOf())
            }
        })
    }

    /**
     * Sends the type, a fixed 22, the keyword and the id, in that order, and shows the parsed
     * WallPaperBean list on wallpaperView.
     */
    fun loadWallpapersByKeyword(type: Int, keyword: String, id: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), type)
        params.put(StringDecoder.decode(""), 22)
        params.put(StringDecoder.decode(""), keyword)
        params.put(StringDecoder.decode(""), id)
        EventReporter().convertWallpapers(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                wallpaperView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val wallpapers = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                // Here, unlike loadGravityList, there is no empty-list fallback; the code expects
                // the reply and its parsed list to be non-null.
                wallpaperView?.showWallpapers(wallpapers!!)
            }
        })
    }

    /**
     * Takes no parameters. The parsed MagicBean, or null when the reply is null, goes to
     * onMagicBeanLoaded unchanged, so that listener must accept null.
     */
    fun loadMagicBean() {
        EventReporter().requestMagicBean(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                magicBeanView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val bean = response?.let { GsonUtils.fromJson<MagicBean>(it.optString(StringDecoder.decode("")), MagicBean::class.java) }
                magicBeanView?.onMagicBeanLoaded(bean)
            }
        })
    }

    /**
     * Sends the type id, the page size (10 by default) and a fixed 0. The parsed list goes to
     * onDataLoaded on wallpaperListView.
     */
    fun loadWallpaperList(typeId: Int, size: Int = 10) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), typeId)
        params.put(StringDecoder.decode(""), size)
        params.put(StringDecoder.decode(""), 0)
        EventReporter().requestWallpaperList(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                wallpaperListView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val wallpapers = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                wallpaperListView?.onDataLoaded(wallpapers!!)
            }
        })
    }

    /**
     * Reports through the given callback rather than a listener field. The callback gets null on
     * failure and also when the reply is null, so it must handle null either way.
     */
    fun loadDayRecommend(callback: Callback3<HomeDayRecommendBean?>) {
        EventReporter().requestDayRecommend(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                callback.call(null)
            }

            override fun onSuccess(response: JSONObject?) {
                val bean = response?.let {
                    GsonUtils.fromJson<HomeDayRecommendBean>(
                        it.optString(StringDecoder.decode("")),
                        HomeDayRecommendBean::class.java
                    )
                }
                callback.call(bean)
            }
        })
    }

    /**
     * Sends position and exclude. The reply body is never read; success only tells the base view
     * that the submission worked, so view must implement RetryableView when this is used.
     */
    @Throws(JSONException::class)
    fun loadHomeData(position: Int, exclude: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), exclude)
        EventReporter().requestHomeData(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                view?.let { it.loadView() }
            }

            // Unlike postSuggest, this runs onSubmitSuccess directly on the callback's thread,
            // without runOnMainThread and without an instance check.
            override fun onSuccess(response: JSONObject?) {
                (view as RetryableView).onSubmitSuccess()
            }
        })
    }

    /**
     * Asks for banners of the given type with a fixed count of 10. A null reply is delivered as an
     * empty list to onLandingBeansReceived.
     */
    fun loadBanners(type: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), type)
        params.put(StringDecoder.decode(""), 10)
        EventReporter().requestBanners(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                bannerView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val beans = response?.let { GsonUtils.fromJson<ArrayList<LandingBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java)) }
                bannerView?.onLandingBeansReceived(beans ?: arrayListOf())
            }
        })
    }

    fun bindPopularView(popularView: PopularView) {
        this.popularView = popularView
    }

    /**
     * Passes results through the two lambdas instead of a listener field. req runs when the
     * request fails or when the reply cannot be parsed, and onResults runs with the typed bean
     * list otherwise. Exactly one of the two runs for each reply.
     */
    fun searchWallpapers(
        position: Int,
        size: Int = 20,
        keyword: String,
        searchId: String,
        req: () -> h24,
        onResults: (ArrayList<BaseBean>) -> h24
    ) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), size)
        params.put(StringDecoder.decode(""), keyword)
        params.put(StringDecoder.decode(""), searchId)
        EventReporter().searchWallpapers(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                req()
            }

            override fun onSuccess(response: JSONObject?) {
                // This return leaves onSuccess after req has run, so onResults is not called with
                // a partial list.
                val results = try { parseBeanList(response) } catch (e: Exception) { req(); return }
                onResults(results)
            }
        })
    }

    /**
     * Sends the suggestion text and a repeat count (0 by default). Success notifies the base view
     * on the main thread, but only if it implements RetryableView; otherwise it is ignored.
     */
    fun postSuggest(value: String, repeatCount: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), value)
        params.put(StringDecoder.decode(""), repeatCount)
        EventReporter().requestPostSuggest(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                view?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                if (view is RetryableView) {
                    runOnMainThread { (view as RetryableView).onSubmitSuccess() }
                }
            }
        })
    }

    /**
     * This is the only binder that returns this, so it can be chained after the constructor.
     */
    fun bindCategoryView(categoryView: CategoryView): HomePresenter {
        this.categoryView = categoryView
        return this
    }

    /**
     * Fetches the day-recommend header info. The base view is notified on the main thread only
     * when it implements HomeItemsView and the parsed info is non-null; otherwise success is
     * silent.
     */
    fun postRecommendInfo4HomeHeader() {
        EventReporter().requestRecommendInfo(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                view?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val info = response
                    ?.let { GsonUtils.fromJson<HomeDayRecommendInfo>(it.optString(StringDecoder.decode("")), HomeDayRecommendInfo::class.java) }
                if (view is HomeItemsView) {
                    runOnMainThread { info?.let { (view as HomeItemsView).onDayRecommendLoaded(it) } }
                }
            }
        })
    }

    /**
     * Unlike loadCategoryItems, this delivers to the base view, and only when it implements
     * CategoryListView. A null reply is shown as an empty list.
     */
    fun loadCategories(categoryId: Int = 0) {
        EventReporter().requestCategories(categoryId, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                view?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val categories = response
                    ?.let { GsonUtils.fromJson<ArrayList<CategoryBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(CategoryBean::class.java)) }
                if (view is CategoryListView) {
                    (view as CategoryListView).showCategories(categories ?: arrayListOf())
                }
            }
        })
    }

    /**
     * Loads the signed-in user's profile into userInfoView. A non-null reply holding a parsable
     * profile is assumed, since no fallback value is supplied.
     */
    fun loadUserInfo() {
        EventReporter().requestUserInfo(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                userInfoView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val userInfo = response?.let { GsonUtils.fromJson<UserInfoBean>(it.optString(StringDecoder.decode("")), UserInfoBean::class.java) }
                userInfoView?.setUserInfo(userInfo!!)
            }
        })
    }

    fun bindUserInfoView(userInfoView: UserInfoView) {
        this.userInfoView = userInfoView
    }

    /**
     * Accepts null, which detaches the listener used by loadWallpapersByKeyword, loadWallpapers,
     * loadWallpapersWithTag, loadWallpaperBatch and loadWallpaperFeed.
     */
    fun bindWallpaperView(wallpaperView: KeywordsView?) {
        this.wallpaperView = wallpaperView
    }

    /**
     * Same request shape as loadCategories, but the result goes to the separately bound
     * categoryView, with an empty list when the reply is null.
     */
    fun loadCategoryItems(categoryId: Int = 0) {
        EventReporter().requestCategoryItems(categoryId, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                categoryView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val categories = response
                    ?.let { GsonUtils.fromJson<ArrayList<CategoryBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(CategoryBean::class.java)) }
                categoryView?.showCategories(categories ?: arrayListOf())
            }
        })
    }

    fun bindThemeView(themeView: ThemeView?) {
        this.themeView = themeView
    }

    /**
     * Sends only the type (0 by default). The groups go to onTagListUpdated, whereas
     * loadTagGroupPage uses onTagListLoaded on the same listener.
     */
    @Throws(JSONException::class)
    fun loadTagGroups(type: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), type)
        EventReporter().requestTagGroups(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                tagGroupView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val groups = response
                    ?.let { GsonUtils.fromJson<ArrayList<TagGroupBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(TagGroupBean::class.java)) }
                tagGroupView?.onTagListUpdated(groups ?: arrayListOf())
            }
        })
    }

    /**
     * Sends no parameters and expects a non-null list for showWallPapers on recommendView.
     */
    fun loadRecommendWallpapers() {
        EventReporter().requestRecommendWallpapers(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                recommendView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val recommendations = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                recommendView?.showWallPapers(recommendations!!)
            }
        })
    }

    fun bindGravityView(gravityView: GravityListCallback) {
        this.gravityView = gravityView
    }

    fun bindFeedView(feedView: FeedView?) {
        this.feedView = feedView
    }

    fun bindGifView(gifView: GifView?) {
        this.gifView = gifView
    }

    /**
     * Sends the id with a fixed 22 and logs the raw reply before parsing it. It shares
     * wallpaperView with the other wallpaper loaders, so whichever reply arrives last is what that
     * view shows.
     */
    fun loadWallpapers(id: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), id)
        params.put(StringDecoder.decode(""), 22)
        EventReporter().requestWallpapers(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                wallpaperView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                Tag.printLog(StringDecoder.decode("") + response)
                val wallpapers = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                wallpaperView?.showWallpapers(wallpapers!!)
            }
        })
    }

    /**
     * Requests the recommendation list for one day and passes the parsed DayRecommendListBean to
     * showDayList. A non-null result is assumed.
     */
    fun loadDayRecommendList(day: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), day)
        EventReporter().requestDayRecommendList(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                dayRecommendView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val recommendList = response?.let {
                    GsonUtils.fromJson<DayRecommendListBean>(
                        it.optString(StringDecoder.decode("")),
                        DayRecommendListBean::class.java
                    )
                }
                dayRecommendView?.showDayList(recommendList!!)
            }
        })
    }

    /**
     * Sends position, page size (20 by default) and a fixed 0. A non-null list is delivered by
     * casting the base view to WallPaperListCallback, so that view must implement it; a null list
     * is dropped.
     */
    fun loadHomeItems(position: Int, size: Int = 20) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), size)
        params.put(StringDecoder.decode(""), 0)
        EventReporter().requestHomeItems(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                view?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val items = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                items?.let {
                    (view as WallPaperListCallback).onWallPapersLoaded(it)
                }
            }
        })
    }

    fun loadWallpapersWithTag(tagId: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), tagId)
        params.put(StringDecoder.decode(""), 22)
        EventReporter().requestWallpapersWithTag(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                wallpaperView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                Tag.printLog(StringDecoder.decode("") + response)
                val wallpapers = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                wallpaperView?.showWallpapers(wallpapers!!)
            }
        })
    }

    /** 把响应里的数组按每项的类型字段解析成对应的 Bean，解析失败的项会被跳过。 */
    @Throws(Exception::class)
    fun parseBeanList(json: JSONObject?): ArrayList<BaseBean> {
        // Returns an empty list right away for a null reply, which searchWallpapers then passes on
        // as an empty result.
        val result = ArrayList<BaseBean>()
        if (json == null) {
            return result
        }
        try {
            // Items that parseBean cannot type or parse are left out, so the result may be shorter
            // than the array.
            val array = json.optJSONArray(StringDecoder.decode(""))
            Tag.printLog(StringDecoder.decode("") + array)
            // A missing array or a non-object element raises an exception here or in the cast
            // below, which the catch turns into one generic exception.
            val length = array!!.length()
            for (index in 0 until length) {
                val bean = parseBean(array.get(index) as JSONObject)
                if (bean != null) {
                    result.add(bean)
                }
            }
            return result
        } catch (e: Exception) {
            // The original cause is not chained, so callers see only this message and not what
            // went wrong.
            throw Exception(StringDecoder.decode(""))
        }
    }

    /**
     * Sends a single fixed 0 and passes one PopularRecommendBean to popularView. A non-null result
     * is assumed.
     */
    fun loadPopularRecommend() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), 0)
        EventReporter().requestPopularRecommend(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                popularView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val info = response?.let {
                    GsonUtils.fromJson<PopularRecommendBean>(
                        it.optString(StringDecoder.decode("")),
                        PopularRecommendBean::class.java
                    )
                }
                popularView?.onPopularLoaded(info!!)
            }
        })
    }

    /**
     * Sends the tag id and the follow type as a named event through sendEvent. The reply is not
     * parsed; success just asks topicView to refresh its follow state.
     */
    fun followTag(tagId: Int, type: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), tagId)
        params.put(StringDecoder.decode(""), type)
        EventReporter().sendEvent(params, StringDecoder.decode(""), object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                topicView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                topicView?.refreshFollowState()
            }
        })
    }

    /**
     * Accepts null and detaches topicView, which both followTag and loadTopicWallpapers report to.
     */
    fun bindTopicView(topicView: TopicView?) {
        this.topicView = topicView
    }

    fun bindTagGroupView(tagGroupView: TagGroupView?) {
        this.tagGroupView = tagGroupView
    }

    fun bindWallpaperListView(wallpaperListView: WallPaperView?) {
        this.wallpaperListView = wallpaperListView
    }

    fun bindRecommendView(recommendView: RecommendView) {
        this.recommendView = recommendView
    }

    /**
     * Pages MagicBean results with a fixed page size of 16. A null reply becomes an empty list for
     * onMagicBeansLoaded.
     */
    fun loadMagicList(position: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), 16)
        EventReporter().requestMagicList(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                magicView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val beans = response
                    ?.let { GsonUtils.fromJson<ArrayList<MagicBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(MagicBean::class.java)) }
                magicView?.onMagicBeansLoaded(beans ?: arrayListOf())
            }
        })
    }

    /**
     * Sends the source type, theme id and position (0 by default). The groups go to
     * onTagListLoaded on the same tagGroupView that loadTagGroups uses.
     */
    fun loadTagGroupPage(sourceType: Int, themeId: Int, position: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), sourceType)
        params.put(StringDecoder.decode(""), themeId)
        params.put(StringDecoder.decode(""), position)
        EventReporter().requestTagGroupPage(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                tagGroupView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val groups = response
                    ?.let { GsonUtils.fromJson<ArrayList<TagGroupBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(TagGroupBean::class.java)) }
                tagGroupView?.onTagListLoaded(groups ?: arrayListOf())
            }
        })
    }

    /**
     * Only the four numeric arguments go into the request; the keyword argument is never put into
     * the parameters. A null reply reaches onLoadSuccess as an empty list.
     */
    fun loadGifWallpapers(
        pageSize: Int,
        pageNumber: Int,
        size: Int = 10,
        position: Int = 0,
        keyword: String? = ""
    ) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), pageSize)
        params.put(StringDecoder.decode(""), pageNumber)
        params.put(StringDecoder.decode(""), size)
        params.put(StringDecoder.decode(""), position)
        EventReporter().requestGifWallpapers(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                gifView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val wallpapers = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                gifView?.onLoadSuccess(wallpapers ?: arrayListOf())
            }
        })
    }

    fun bindMagicView(magicCallback: MagicListCallback) {
        this.magicView = magicCallback
    }

    /**
     * Sends the category id, size (10 by default) and position (0 by default). A non-null list for
     * wallpaperView is assumed.
     */
    fun loadWallpaperBatch(categoryId: Int, size: Int = 10, position: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), categoryId)
        params.put(StringDecoder.decode(""), size)
        params.put(StringDecoder.decode(""), position)
        EventReporter().requestWallpaperBatch(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                wallpaperView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val wallpapers = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                wallpaperView?.showWallpapers(wallpapers!!)
            }
        })
    }

    /**
     * The tag is put first and the page second, followed by a fixed 16 and 0. A null tag makes
     * JSONObject.put remove that key, so the request then goes out without it.
     */
    fun loadMagicByTag(page: Int, tag: String? = "") {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), tag)
        params.put(StringDecoder.decode(""), page)
        params.put(StringDecoder.decode(""), 16)
        params.put(StringDecoder.decode(""), 0)
        EventReporter().requestMagicByTag(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                magicView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val beans = response
                    ?.let { GsonUtils.fromJson<ArrayList<MagicBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(MagicBean::class.java)) }
                magicView?.onMagicBeansLoaded(beans ?: arrayListOf())
            }
        })
    }

    /**
     * Sends the type, position, size, extra and a login flag, then turns the returned home items
     * into wallpapers with pageWallpapers before giving them to the base view.
     */
    fun loadHomeItemList(
        type: Int,
        position: Int,
        size: Int = 10,
        extra: Int = 0,
        keyword: String? = ""
    ) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), type)
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), size)
        params.put(StringDecoder.decode(""), extra)
        // The flag is 1 when no user is logged in and 0 when one is.
        params.put(StringDecoder.decode(""), if (!UserState.isLoggedIn()) 1 else 0)
        EventReporter().requestHomeItemList(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                view?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val items = response
                    ?.let { GsonUtils.fromJson<ArrayList<HomeItemBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(HomeItemBean::class.java)) }
                // Position doubles as the page number stamped on every wallpaper, so with position
                // 2 an item of type 1 arrives as a wallpaper of type 5 with pageNo 2. Nothing is
                // delivered unless the base view implements HomeItemsView.
                if (view is HomeItemsView) {
                    (view as HomeItemsView).onDataLoaded(pageWallpapers(items!!, position))
                }
            }
        })
    }

    /**
     * Same endpoint as loadDefaultBanners, but with the caller's keyword and position and a count
     * of 10.
     */
    fun loadBannersByKeyword(keyword: String, position: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), keyword)
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), 10)
        EventReporter().requestBannerList(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                bannerView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val banners = response
                    ?.let { GsonUtils.fromJson<ArrayList<LandingBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java)) }
                bannerView?.onLandingBeansReceived(banners ?: arrayListOf())
            }
        })
    }

    fun bindDayRecommendView(dayRecommendView: DayRecommendView2) {
        this.dayRecommendView = dayRecommendView
    }

    /**
     * Uses a fixed first value, position 1 and count 4. It shares bannerView and
     * onLandingBeansReceived with the other banner loaders, with an empty list when the reply is
     * null.
     */
    fun loadDefaultBanners() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), 1)
        params.put(StringDecoder.decode(""), 4)
        EventReporter().requestBannerList(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                bannerView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val banners = response
                    ?.let { GsonUtils.fromJson<ArrayList<LandingBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java)) }
                bannerView?.onLandingBeansReceived(banners ?: arrayListOf())
            }
        })
    }

    /**
     * The parameters go in as sourceType, position, time and id, which is not the order of the
     * signature. The default position is 26. One TopicWallPaperBean is passed to onTopicLoaded and
     * is assumed to be non-null.
     */
    fun loadTopicWallpapers(sourceType: Int, time: Int, position: Int = 26, id: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), sourceType)
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), time)
        params.put(StringDecoder.decode(""), id)
        EventReporter().requestTopicWallpapers(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                topicView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val topic = response
                    ?.let { GsonUtils.fromJson<TopicWallPaperBean>(it.optString(StringDecoder.decode("")), TopicWallPaperBean::class.java) }
                topicView?.onTopicLoaded(topic!!)
            }
        })
    }

    /**
     * Sends only the category id and shows the parsed list on the shared wallpaperView. A non-null
     * list is assumed.
     */
    fun loadWallpaperFeed(categoryId: Int) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), categoryId)
        EventReporter().requestWallpaperFeed(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                wallpaperView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val wallpapers = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                wallpaperView?.showWallpapers(wallpapers!!)
            }
        })
    }

    /**
     * Sends size, position (10 by default) and extra (0 by default). The parsed list, or an empty
     * one when the reply is null, goes to feedView.
     */
    fun loadFeed(size: Int, position: Int = 10, extra: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), size)
        params.put(StringDecoder.decode(""), position)
        params.put(StringDecoder.decode(""), extra)
        EventReporter().requestFeed(params, object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                feedView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val feed = response
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) }
                feedView?.showWallPapers(feed ?: arrayListOf())
            }
        })
    }

    fun bindBannerView(bannerView: LandingBeansListener) {
        this.bannerView = bannerView
    }

    /**
     * Takes no parameters. The single LandingBean is handed to landingView as the selected card,
     * and a non-null card is assumed.
     */
    fun loadLandingCard() {
        EventReporter().requestLandingCard(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(response: JSONObject?) {
                landingView?.let { it.loadView() }
            }

            override fun onSuccess(response: JSONObject?) {
                val card = response?.let { GsonUtils.fromJson<LandingBean>(it.optString(StringDecoder.decode("")), LandingBean::class.java) }
                landingView?.onLandingSelected(card!!)
            }
        })
    }

    /**
     * landingView has no default, so loadLandingCard reports to no one until this is called or the
     * field is assigned.
     */
    fun bindLandingView(landingView: LandingCallback) {
        this.landingView = landingView
    }

    /**
     * magicBeanView is separate from magicView, which the list loaders use, so loadMagicBean
     * reports only here.
     */
    fun bindMagicBeanView(magicBeanView: MagicBeanView) {
        this.magicBeanView = magicBeanView
    }
}
