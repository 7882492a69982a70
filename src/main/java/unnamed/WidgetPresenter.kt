/*
 * Presents widget, pet and AirPods data to whichever view callbacks are registered, and decides
 * whether a widget click is granted at once, after a reward ad, or through a launched page.
 * Database work runs on the IO pool through ThreadUtils tasks, and each task's result is handed to
 * one callback in onSuccess. Network methods build a JSONObject carrying channelId, parse one
 * string field of the response with Gson, and push the DTO to the matching callback. Every
 * callback field is nullable and read only when a result arrives, so a view registered late or
 * cleared early never receives that result. handleWidgetClick is the only entry to the ad flow; it
 * ends in dispatchType, which picks the callback for the type.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject
import unnamed.AppStateManager as AppConfig
import unnamed.AdContainer as AdRequestInfo2

class WidgetPresenter {
    private var widgetCallback             : WidgetCallback?       = null
    private var petCallback                : PetCallback?          = null
    private var airpodsCallback            : AirpodsContract?      = null
    private var singleWidgetCallback       : SingleWidgetCallback? = null
    /**
     * Sent in the body of all four network requests built in this class.
     */
    private val channelId = 109

    private var listCallback                      : WidgetView?           = null
    private var widgetListCallback                : WidgetView2?          = null

    /**
     * Each checked/nullable setter pair assigns the same field. Passing null through the nullable
     * form detaches the view, and the results that arrive later are dropped.
     */
    fun setWidgetCallback(widgetCallback: WidgetCallback) {
        this.widgetCallback = widgetCallback
    }

    fun setWidgetCallbackNullable(widgetCallback: WidgetCallback?) {
        this.widgetCallback = widgetCallback
    }

    fun getWidgetCallback(): WidgetCallback? = widgetCallback

    fun setPetCallback(petCallback: PetCallback?) {
        this.petCallback = petCallback
    }

    fun setPetCallbackChecked(petCallback: PetCallback) {
        this.petCallback = petCallback
    }

    fun getPetCallback(): PetCallback? = petCallback

    fun setAirpodsCallback(airpodsCallback: AirpodsContract?) {
        this.airpodsCallback = airpodsCallback
    }

    fun setAirpodsCallbackChecked(airpodsCallback: AirpodsContract) {
        this.airpodsCallback = airpodsCallback
    }

    fun getAirpodsCallback(): AirpodsContract? = airpodsCallback

    fun setSingleWidgetCallback(singleWidgetCallback: SingleWidgetCallback) {
        this.singleWidgetCallback = singleWidgetCallback
    }

    fun setSingleWidgetCallbackNullable(singleWidgetCallback: SingleWidgetCallback?) {
        this.singleWidgetCallback = singleWidgetCallback
    }

    fun getSingleWidgetCallback(): SingleWidgetCallback? = singleWidgetCallback

    fun setListCallbackChecked(listCallback: WidgetView) {
        this.listCallback = listCallback
    }

    fun setListCallback(listCallback: WidgetView?) {
        this.listCallback = listCallback
    }

    fun getListCallback(): WidgetView? = listCallback

    fun setWidgetListCallbackChecked(widgetListCallback: WidgetView2) {
        this.widgetListCallback = widgetListCallback
    }

    fun setWidgetListCallback(widgetListCallback: WidgetView2?) {
        this.widgetListCallback = widgetListCallback
    }

    fun getWidgetListCallback(): WidgetView2? = widgetListCallback

    /**
     * Inserts the config, then re-reads the row by the returned id so the callback gets the stored
     * entity, with its generated key, rather than the argument. The Long id is narrowed with
     * toInt, so ids beyond the Int range would wrap. A missing row or a database error sends
     * nothing to the view.
     */
    fun applyWidgetAsync(config: WidgetConfigEntity, type: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity?>() {
            override fun doInBackground(): WidgetConfigEntity? {
                val id = AppWidgetDatabase.getInstance().getWidgetConfigDao().insertRecord(config)
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().getById(id.toInt())
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                if (result == null) return
                widgetCallback?.onWidgetLoaded(result, type)
            }

            override fun onCancel() = Unit

            override fun onFail(t: Throwable?) = Unit
        })
    }

    /**
     * Reports a row to widgetCallback, or signals load state 0 when the row is absent.
     */
    fun loadWidgetById(id: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity {
                // Throwing on a missing row routes the task into onFail, which is the only path
                // that reports setLoadState(0). A null from onSuccess is never expected here.
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().getById(id)
                    ?: throw IllegalStateException(StringDecoder.decode("") + id)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                if (result == null) return
                widgetCallback?.onSingleWidget(result)
            }

            override fun onCancel() = Unit

            override fun onFail(t: Throwable?) {
                widgetCallback?.setLoadState(0)
            }
        })
    }

    /**
     * Fetches one widget category and gives the same parsed DTO to both list views. Failures are
     * ignored, so neither view hears of them.
     */
    fun requestWidgetList(category: String = "") {
        val request = JSONObject()
        request.put(StringDecoder.decode(""), category)
        request.put(StringDecoder.decode(""), channelId)
        ApiService().postRequest(request, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(response: JSONObject?) {
                // optString never returns null for a non-null response, so only a null response or
                // a null Gson result skips the update below.
                val dto = response?.optString(StringDecoder.decode(""))?.let { json ->
                    GsonUtils.fromJson(json, WidgetListDto::class.java)
                }
                if (dto != null) {
                    widgetListCallback?.setWidgetList(dto)
                    listCallback?.showWidgets(dto)
                }
            }

            override fun onFailure(response: JSONObject?) = Unit
        })
    }

    /**
     * Loads the pet list shown for the island feature.
     */
    fun fetchIslandPets() {
        val request = JSONObject()
        request.put(StringDecoder.decode(""), StringDecoder.decode(""))
        request.put(StringDecoder.decode(""), channelId)
        ApiService().postRequest(request, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(response: JSONObject?) {
                val dto = response?.optString(StringDecoder.decode(""))?.let { json ->
                    GsonUtils.fromJson(json, WidgetListDto::class.java)
                }
                val pets = ArrayList<IslandPetBean>()
                // The default pet is always first. For example, three widgets where one code has
                // no pet give a list of three: the default plus two pets.
                pets.add(0, IslandPetBean.createDefault())
                // Only the first widgetInfoList group is read; any further groups are ignored.
                dto?.widgetInfoList.orEmpty().firstOrNull()?.widgetList.orEmpty().forEach { widget ->
                    val petEnum = IslandPetHelper.findPet(widget.widgetCode.orEmpty())
                    val petBean = IslandPetBean().apply {
                        pet = petEnum
                        widgetInfoBean = widget
                    }
                    // Widgets without a matching pet are skipped
                    if (petEnum != IslandPetEnum.Null) {
                        pets.add(petBean)
                    }
                }
                petCallback?.setPets(pets)
            }

            // On failure the view still gets a one-item list holding only the default pet, right
            // after its load state is reset.
            override fun onFailure(response: JSONObject?) {
                petCallback?.setLoadState()
                val pets = ArrayList<IslandPetBean>()
                pets.add(0, IslandPetBean.createDefault())
                petCallback?.setPets(pets)
            }
        })
    }

    /**
     * Writes the edited config back, then re-reads it by primaryId so the view shows the stored
     * values. It reports with type 0 whatever the config's origin.
     */
    fun fetchPetWidget(config: WidgetConfigEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity?>() {
            override fun doInBackground(): WidgetConfigEntity? {
                AppWidgetDatabase.getInstance().getWidgetConfigDao().updateAll(config)
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().getById(config.primaryId)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                if (result == null) return
                widgetCallback?.onWidgetLoaded(result, 0)
            }

            override fun onCancel() = Unit

            override fun onFail(t: Throwable?) = Unit
        })
    }

    /**
     * Looks up the first stored row sharing this config's widgetCode, not its primary key. Nothing
     * is sent when no row matches.
     */
    fun loadWidgetConfig(config: WidgetConfigEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity?>() {
            override fun doInBackground(): WidgetConfigEntity? {
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().getFirstByName(config.widgetCode)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                if (result == null) return
                singleWidgetCallback?.onConfigLoaded(result)
            }

            override fun onCancel() = Unit

            override fun onFail(t: Throwable?) = Unit
        })
    }

    /**
     * Deletes the given config's row and then queries by name in the same background task. The
     * deletion is therefore always visible in the list returned.
     */
    fun searchWidgetsForQuery(config: WidgetConfigEntity, query: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfigEntity>?>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                AppWidgetDatabase.getInstance().getWidgetConfigDao().deleteById(config.primaryId)
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().getAllByName(query)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                if (result == null) return
                // Copies the rows into a new ArrayList of nullable entries, the form showWidgets
                // receives here.
                listCallback?.showWidgets(ArrayList<WidgetConfigEntity?>().apply { addAll(result) })
            }

            override fun onCancel() = Unit

            override fun onFail(t: Throwable?) = Unit
        })
    }

    /**
     * Name query without any deletion; the results replace the list view's content.
     */
    fun searchWidgetsByQuery(query: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfigEntity>?>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().getAllByName(query)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                if (result == null) return
                listCallback?.showWidgets(ArrayList<WidgetConfigEntity?>().apply { addAll(result) })
            }

            override fun onCancel() = Unit

            override fun onFail(t: Throwable?) = Unit
        })
    }

    /**
     * Same query and delivery as searchWidgetsByQuery, keyed by the keyword argument.
     */
    fun searchWidgetsByKeyword(keyword: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfigEntity>?>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().getAllByName(keyword)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                if (result == null) return
                listCallback?.showWidgets(ArrayList<WidgetConfigEntity?>().apply { addAll(result) })
            }

            override fun onCancel() = Unit

            override fun onFail(t: Throwable?) = Unit
        })
    }

    /**
     * Builds the AirPods picker list from the first widget group of the response.
     */
    fun fetchAirpodsWidgets() {
        val request = JSONObject()
        request.put(StringDecoder.decode(""), StringDecoder.decode(""))
        request.put(StringDecoder.decode(""), channelId)
        ApiService().postRequest(request, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(response: JSONObject?) {
                val dto = response?.optString(StringDecoder.decode(""))?.let { json ->
                    GsonUtils.fromJson(json, WidgetListDto::class.java)
                }
                val airpods = ArrayList<AirpodsItemBean>()
                // Keep only widgets whose code matches a known AirPods style
                dto?.widgetInfoList.orEmpty().firstOrNull()?.widgetList.orEmpty().forEach { widget ->
                    AirpodsStyleEnum.values().firstOrNull { style -> widget.widgetCode == style.widgetCode }?.let { style ->
                        airpods.add(AirpodsItemBean(widget, style))
                    }
                }
                airpodsCallback?.setAirpods(airpods)
            }

            // A failed request reports load state on petCallback and never calls airpodsCallback.
            override fun onFailure(response: JSONObject?) {
                petCallback?.setLoadState()
            }
        })
    }

    /**
     * Uses postSearch, not postRequest, and sends the fixed value 1 with the keyword and
     * channelId.
     */
    fun requestWidgetDetail(keyword: String) {
        val request = JSONObject()
        request.put(StringDecoder.decode(""), 1)
        request.put(StringDecoder.decode(""), keyword)
        request.put(StringDecoder.decode(""), channelId)
        ApiService().postSearch(request, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(response: JSONObject?) {
                val dto = response?.optString(StringDecoder.decode(""))?.let { json ->
                    GsonUtils.fromJson(json, WidgetDetailInfoDto::class.java)
                }
                // A missing widgetInfoList leaves the view untouched, with no load-state signal.
                dto?.widgetInfoList?.let { widgets ->
                    widgetCallback?.setWidgetList(widgets)
                }
            }

            override fun onFailure(response: JSONObject?) {
                widgetCallback?.setLoadState()
            }
        })
    }

    // Hands the unlocked type to the callback registered for it
    private fun dispatchType(type: Int) {
        // Example: type 3 reaches only petCallback, while types such as 0 or 1 fall to
        // widgetCallback. If the chosen callback is null, the unlock is silently lost.
        when (type) {
            2 -> singleWidgetCallback?.dispatch(type)
            3 -> petCallback?.dispatch(type)
            4 -> airpodsCallback?.dispatch(type)
            else -> widgetCallback?.dispatch(type)
        }
    }

    /**
     * Shows a confirmation dialog first; the reward ad is loaded only if the user confirms.
     */
    private fun openWallpaperModule(
        activity: Activity,
        config: WidgetConfigEntity?,
        bean: WidgetInfoBean?,
        eventHelper: EventHelper,
        type: Int
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : AdLoadCallback {
            override fun onConfirm() {
                showRewardAd(activity, config, bean, type)
            }
        })
    }

    private fun showRewardAd(
        activity: Activity,
        config: WidgetConfigEntity?,
        bean: WidgetInfoBean?,
        type: Int
    ) {
        // The progress bar is shown before loading starts and dismissed only from the closed and
        // finished callbacks.
        AppConfig.showProgressBar(StringDecoder.decode(""), 1, activity)
        // Pet clicks (type 3) use one ad tag and every other type uses the other.
        val adAppId = if (type == 3) AdTag.AD_44025 else AdTag.AD_44029
        AdSlot2.AdSlotBuilder(adAppId)
            .skipChecks()
            .adContainer(AdRequestInfo2())
            .listener(object : AdListener3() {
                // The type is dispatched from the loaded, failed and finished callbacks, so the
                // unlock does not depend on the ad actually showing.
                override fun onAdLoaded(adSlot: AdSlot2) {
                    dispatchType(type)
                }

                override fun onAdFailed(adSlot: AdSlot2) {
                    dispatchType(type)
                }

                override fun onAdClosed(adSlot: AdSlot2) {
                    AppConfig.dismissProgressBar(activity)
                }

                override fun onAdFinished(adSlot: AdSlot2) {
                    AppConfig.dismissProgressBar(activity)
                    dispatchType(type)
                }
            })
            .build()
            .loadAd(activity)
    }

    /**
     * Gate for using a widget: it dispatches the type directly, or first shows a reward ad, the
     * author dialog, or a launched page, depending on the VIP status and app state.
     */
    fun handleWidgetClick(
        activity: Activity,
        config: WidgetConfigEntity? = null,
        bean: WidgetInfoBean? = null,
        type: Int
    ) {
        // The stored config's status wins over the bean's; 2 when neither has one
        val vipStatus = config?.vipStatus ?: bean?.vipStatus ?: 2
        // The helper is used only by the dialog and page-launch paths. Pet clicks record the bean
        // with action 12; others record config, falling back to bean, with action 13.
        val eventHelper = if (type == 3) {
            EventHelper().apply {
                this.bean = bean
                actionType = 12
                fromPage = StringDecoder.decode("")
            }
        } else {
            EventHelper().apply {
                this.bean = config ?: bean
                actionType = 13
                fromPage = StringDecoder.decode("")
            }
        }
        // A basic VIP user, or an item whose status is 2, is unlocked at once with no ad. For
        // example, a config with no vipStatus and a bean with 2 takes this path.
        if (AppConfig.hasBasicVip() || vipStatus == 2) {
            dispatchType(type)
            return
        }
        // Statuses other than 0, 1 or 2 reach no branch, so the click does nothing.
        when (vipStatus) {
            0 -> {
                // Status 0 goes straight to the reward ad when NewAppWidgetManager reports
                // support. Otherwise the dialog is shown first.
                if (NewAppWidgetManager.isSupported()) {
                    showRewardAd(activity, config, bean, type)
                } else {
                    openWallpaperModule(activity, config, bean, eventHelper, type)
                }
            }
            1 -> {
                // Status 1 unlocks directly when shouldShowAds is true. Otherwise it launches a
                // page with the event helper and does not dispatch here.
                if (AppConfig.shouldShowAds()) {
                    dispatchType(type)
                } else {
                    PageLauncher.launch(activity, eventHelper)
                }
            }
        }
    }
}
