/*
 * Shows one widget's detail page and lets the user add that widget to the home screen, optionally
 * also setting the widget's background as the wallpaper. On start a loading view is shown and
 * widget details are requested by category; the first returned widget fills `widgetInfo`, the
 * background image and a detail view. Tapping apply goes through `myWidgetPresenter`, and
 * `onConfigLoaded` then either binds to a widget id taken from the intent or asks the launcher to
 * pin the widget, with a 5-second timeout. An `AppEvent` from EventBus, the timeout runnable and
 * `onDestroy` all share `mainHandler` and `pinOverTimeRunnable`.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppEvent
import unnamed.AppStateManager as AppState
import unnamed.DownloadCallback
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.FilePathHelper
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.RemoteConfigLoader
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetEvent
import unnamed.WidgetPresenter
import unnamed.WidgetUtils
import unnamed.WidgetViewFactory
import unnamed.WidgetCallback

/**
 * Activity that also serves as the `WidgetCallback` for both presenters below, so list, load-state
 * and config results all come back into this class.
 */
class SuperWidgetDetailAct:BaseWidgetActivity(),WidgetCallback {
    /**
     * Presenter for fetching the detail list, registered through `setWidgetCallback`; it is kept
     * apart from `myWidgetPresenter`, which is registered through `setSingleWidgetCallback`.
     */
    private val widgetPresenter:WidgetPresenter by lazy { WidgetPresenter().also { it.setWidgetCallback(this) } }
    /**
     * Stays null until a detail view has been created; it can also be reset to null if the factory
     * returns none.
     */
    private var detailView: SuperWidgetDetailView? = null
    /**
     * Main-looper handler, so the timeout runnable touches views on the UI thread.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Built lazily once, so every `postDelayed` and `removeCallbacks` call refers to the same
     * instance; a fresh Runnable each time would never be removed.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable{
            findViewById<AddWidgetButton>(R.id.abApply).showButton()
            launchGuideDialog()
        }
    }
    /**
     * Null until `onWidgetInfoLoaded`; most readers fall back to an empty widget code while it is
     * null.
     */
    private var widgetInfo: WidgetInfoBean? = null
    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(this)
    }
    /**
     * Presenter that handles apply clicks and config loading for the single widget shown.
     */
    private val myWidgetPresenter:WidgetPresenter by lazy {
        WidgetPresenter().apply {
            setSingleWidgetCallback(this@SuperWidgetDetailAct)
        }
    }


    /**
     * Shows the loading view before the request; only `onWidgetInfoLoaded` or `setLoadState` hides
     * it again.
     */
    override fun initListeners() {
        super.initListeners()
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        widgetPresenter.requestWidgetDetail(category)
    }

    override fun getLayoutId(): Int = R.layout.activity_super_widget_detail
    /**
     * Logs an event, then opens the guide dialog through XPopup. It runs both when pinning is
     * unavailable and when the pin timeout fires.
     */
    private fun launchGuideDialog(){
        val widgetCode = widgetInfo?.widgetCode ?: ""
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widget_page_type=getWidgetKind(),
                widget_code = widgetCode
            )
        )
        DialogBuilder.Builder(this)
            .asCustom(SuperWidgetGuideDialog(this,getWidgetKind(),widgetCode))
            .show()
    }




    /**
     * Returns a label for the widget's VIP state: one label for any membership or `vipStatus` 2,
     * and otherwise a label chosen by status. Statuses other than 0, 1 or 2, or a missing
     * `widgetInfo`, give "".
     */
    private fun getVipHint(): String {
        return widgetInfo?.let { widgetInfo ->
            val vipStatus = widgetInfo.vipStatus
            // Membership is checked first, so a member gets the same label as status 2 whatever
            // the status is.
            if (AppState.hasAnyMembership() || vipStatus == 2) {
                StringDecoder.decode("")
            } else {
                // Example: a non-member with `vipStatus` 3 matches no branch and gets "".
                when (vipStatus) {
                    0 -> {
                        if (!NewAppWidgetManager.isSupported()) {
                            StringDecoder.decode("")
                        } else {
                            StringDecoder.decode("")
                        }
                    }
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            }
        } ?: ""
    }






    /**
     * Asks for a location only for the two weather-style widget types and sends it to the detail
     * view's `fetchWeather`; any other widget code does nothing.
     */
    private fun requestLocation() {
        val widgetCode = widgetInfo?.widgetCode
        if (widgetCode == WidgetType.Super_Smart_Purple_46.code || widgetCode == WidgetType.Super_Simple_MoonNight_46.code){
            // When the remote config loader reports success, no location is requested at all.
            if(RemoteConfigLoader.isSuccess()){
                return
            }
            getLocationHelper().requestLocation(
                { location: LocationBean ->
                    detailView?.fetchWeather(location)
                },
                { }
            )
        }

    }
    private fun getLocationHelper() = widgetDetailLocationHelper







    /**
     * Runs once the widget config is ready. In the add-to-existing branch it binds the config to a
     * widget id and finishes; otherwise it starts a pin request. The wallpaper-checkbox event and
     * optional background download run after either branch.
     */
    override fun onConfigLoaded(item: WidgetConfigEntity) {
        // 添加小组件
        if (pageTitle == StringDecoder.decode("")) {
            // A missing extra reads as 0. Then nothing is added and the activity stays open,
            // though tracking and the wallpaper step below still run.
            val widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
            if (widgetId != 0) {
                NewAppWidgetManager.addWidget(this@SuperWidgetDetailAct, item, widgetId)
                ToastUtils.showShort(StringDecoder.decode(""))
                EventBus.getDefault().post(WidgetEvent(widgetId))
                finish()
            }
        } else {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    button_type = StringDecoder.decode(""),
                    button_name = StringDecoder.decode(""),
                    active_type = getVipHint(),
                    widget_page_type=getWidgetKind(),
                    widget_code = widgetInfo?.widgetCode ?: ""
                )
            )
            // Without pin support the guide dialog is shown at once, with no loading state and no
            // timeout.
            if (WidgetUtils.canPinAppWidget) {

                findViewById<AddWidgetButton>(R.id.abApply).showLoading()
                NewAppWidgetManager.requestPinWidget(this@SuperWidgetDetailAct, item)
                // If no `AppEvent` arrives within 5000 ms, the runnable restores the apply button
                // and shows the guide dialog.
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
               launchGuideDialog()
            }
        }

        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) StringDecoder.decode("") else "",
                widget_page_type=getWidgetKind(),
                widget_code = widgetInfo?.widgetCode ?: ""
            )
        )
        // The checkbox is read when the config arrives, not when apply was tapped.
        if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            downloadBackground()
        }
    }

    /**
     * Ignores `resultCode` and loads config for the current widget. It does nothing while
     * `widgetInfo` is still null.
     */
    override fun dispatch(resultCode: Int) {
        widgetInfo?.let {  myWidgetPresenter.loadWidgetConfig(it.toMyAppWidgetPo()) }
    }
    /**
     * Only the first widget is used. An empty list changes nothing, so the loading view stays
     * visible.
     */
    override fun setWidgetList(widgets: List<WidgetInfoBean>) {
        widgets.firstOrNull()?.let { onWidgetInfoLoaded(it) }
    }

    /**
     * Hides loading, stores the widget, loads its background with Glide (a null URL is passed as
     * ""), and adds the detail view if the factory made one.
     */
    private fun onWidgetInfoLoaded(widgetInfo: WidgetInfoBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        this.widgetInfo = widgetInfo
        ImageLoader3.with(this)
            .load(widgetInfo.widgetBackgroundUrl ?: "")
            .into(findViewById<ImageView>(R.id.bg))

        // A null view is still stored, which clears any earlier `detailView`. In that case no
        // container child is added and no location is requested.
        val view = WidgetViewFactory.createDetailView(this, widgetInfo)
        detailView = view
        if (view != null) {
            val widgetContainer = findViewById<FrameLayout>(R.id.widgetContainer)
            widgetContainer.addView(view)
            requestLocation()
        }
        updateVipIcon(widgetInfo, findViewById<AddWidgetButton>(R.id.abApply))
    }
    /**
     * The error code is not inspected: any failure hides loading and shows the same toast.
     */
    override fun setLoadState(error: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        ToastUtils.showShort(StringDecoder.decode(""))
    }



    /**
     * Downloads the widget background into a folder keyed by widget code and sets it as a static
     * wallpaper, showing a toast for each outcome. It returns at once if no widget is loaded.
     */
    private fun downloadBackground() {
        val widgetInfo = widgetInfo ?: return


        val bgUrl = widgetInfo.widgetBackgroundUrl


        // A null widget code is passed as "", so such widgets share one directory path.
        val directoryPath = FilePathHelper.getDirectoryPath(this, widgetInfo.widgetCode ?: "")
        DownloadHelper.download(bgUrl, directoryPath, object : DownloadCallback<String> {
            override fun onSuccess(path: String) {
                AppState.dismissProgressBar(this@SuperWidgetDetailAct)
                // The download result is checked on disk before use, and a missing file gets its
                // own toast.
                if (File(path).exists()) {
                    val wallPaperBean = WallPaperBean().also {
                        it.localPathBean = LocalPathBean(path)
                    }
                    val setWallPaperSuccess =
                        WallPaperModuleHelper.setStaticWallpaperFromSource(this@SuperWidgetDetailAct,wallPaperBean.localPathBean?.path?:"")
                    if (setWallPaperSuccess) {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }

            override fun onProgress(progress: Int, isTimeOut: Int) {}
            // Dismisses the progress bar here as well as in `onSuccess`, so it is dismissed on
            // both outcomes.
            override fun onFailure() {
                AppState.dismissProgressBar(this@SuperWidgetDetailAct)
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * EventBus registration starts here and is matched by the unregister in `onDestroy`.
     */
    override fun initEvent() {
        super.initEvent()

        EventBus.getDefault().register(this)
    }
    /**
     * Removing the pending runnable stops the timeout from touching views or opening a dialog
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles any `AppEvent` on the main thread by cancelling the pin timeout, restoring the apply
     * button, showing a toast and finishing the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppEvent) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widget_page_type=getWidgetKind(),
                widget_code = widgetInfo?.widgetCode ?: ""
            )
        )
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abApply).showButton()
        ToastUtils.showShort(StringDecoder.decode(""))
        finish()
    }

    /**
     * Four Context extension builders for this activity. Each puts a page-kind extra together with
     * its own data extras; they are callable on any Context once `Launcher`'s members are in
     * scope.
     */
    companion object Launcher  {
        fun Context.startWithPosition(position: Int,category: String) {
            var intent = Intent(this, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""),category)
            intent.putExtra(StringDecoder.decode(""),position)
            intent.putExtra(StringDecoder.decode(""),StringDecoder.decode(""))
            startActivity(intent)
        }


        fun Context.startWithSource(source: String) {
            var intent = Intent(this, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""),source)
            intent.putExtra(StringDecoder.decode(""),StringDecoder.decode(""))
            startActivity(intent)
        }
        fun Context.startWithCode(code:String){
            var intent = Intent(this, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""),code)
            intent.putExtra(StringDecoder.decode(""),StringDecoder.decode(""))
            startActivity(intent)
        }
        fun Context.startWithExtras(code:String,category: String){
            var intent = Intent(this, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""),category)
            intent.putExtra(StringDecoder.decode(""),code)
            intent.putExtra(StringDecoder.decode(""),StringDecoder.decode(""))
            startActivity(intent)
        }
    }
    /**
     * Maps `pageTitle` to a page-type label for tracking. The first matching branch wins, and an
     * unknown title gives "".
     */
    fun getWidgetKind(): String {
        val kind = pageTitle
        return when(kind){
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            // Only this branch depends on more than the title, because it appends `source` to its
            // label.
            StringDecoder.decode("") -> StringDecoder.decode("") + source
            else -> ""
        }
    }
    /**
     * Besides the base back-button setup, logs two events and wires the close and apply buttons.
     * In the first event, `category` fills the widget code field.
     */
    override fun bindBackButton() {
        super.bindBackButton()
        val kind = getWidgetKind()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                getVipHint(),
                widget_page_type=kind,
                widget_code = category
            )
        )
        // The last argument is decoded from one of two literals chosen by `canPinAppWidget`.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode(""),
                StringDecoder.decode(if (WidgetUtils.canPinAppWidget) "" else "")
            )
        )
        // Logs an event with the widget code as `active_type`, then finishes.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { view ->
            // 记录页面关闭事件
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    active_type = widgetInfo?.widgetCode ?: "",
                    button_type2 = StringDecoder.decode("")
                )
            )
            finish()
        }
        // Debounced to one click per 800 ms. Clicks before `widgetInfo` loads are ignored.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abApply), 800L) { v ->
            widgetInfo?.let { widgetInfo ->
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        getVipHint(),
                        widget_page_type=getWidgetKind(),
                        button_type2 = StringDecoder.decode(""),
                        widget_code = widgetInfo.widgetCode ?: ""
                    )
                )
                // Hands the click to `myWidgetPresenter` with type 2. The config path then
                // continues through `dispatch` and `onConfigLoaded` in this class.
                myWidgetPresenter.handleWidgetClick(this, bean = widgetInfo, type = 2)
            }
        }

    }

}
