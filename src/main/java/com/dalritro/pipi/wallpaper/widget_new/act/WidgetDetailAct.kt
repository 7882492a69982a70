/*
 * Shows a horizontally paged gallery of editable widget providers, lets the user save the selected
 * one or pin it to the home screen, and reports each step to EventTracker. initPresenter registers
 * with EventBus and copies the intent extras into fields. initListeners then asks WidgetPresenter
 * either for one widget by id (MODE_ADD) or for the widget list by code (MODE_EDIT). Because this
 * activity is the presenter's WidgetCallback, results come back through setWidgetList,
 * onSingleWidget, dispatch and onWidgetLoaded. When a scroll settles, the listener sets
 * currentIndex and rebuilds the shared companion currentState. A pin request arms a five-second
 * timeout that either an AppEvent or onDestroy cancels.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_widget_detail_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager as AppConfig
import unnamed.AppEvent
import unnamed.AppInfo
import unnamed.BaseEditProvider
import unnamed.Callback3
import unnamed.DesktopOverlayWidget
import unnamed.EffectPreviewEvent
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetCallback
import unnamed.WidgetConfigEntity
import unnamed.WidgetNavigator
import unnamed.WidgetPresenter
import unnamed.WidgetSource
import unnamed.WidgetUtils
import unnamed.WidgetViewFactory
import com.lxj.xpopup.XPopup as DialogBuilder

/**
 * Acts as the WidgetCallback for its own presenter, so presenter results update this screen's
 * list, buttons and lifecycle.
 */
class WidgetDetailAct : BaseActivity(), WidgetCallback {

    /**
     * Backs rcvList. After setList it holds the same providers in the same order as widgetList, so
     * positions from the layout manager index both.
     */
    private val listAdapter: WidgetDetailListAdapter by lazy { WidgetDetailListAdapter() }

    /**
     * Rebuilt on every load because IndexAdapter.create needs the final item count; it stays null
     * until the first result arrives.
     */
    private var indexAdapter: IndexAdapter? = null
    /**
     * Stays empty until the presenter answers, which is why every read through currentIndex is
     * bounds-checked first.
     */
    public var widgetList: ArrayList<BaseEditProvider> = ArrayList()
    /**
     * Used only to post and cancel the pin timeout on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // 固定组件请求超时后恢复按钮并关闭页面
    private val pinOverTimeRunnable by lazy {
        // Posted 5000 ms after a pin request in onWidgetLoaded; onMessageEvent and onDestroy
        // remove it, so it runs only when neither of them happens first.
        Runnable {
            abAddToDesktop.showButton()
            if (mode == StringDecoder.decode("")) {
                postSelectionEvent()
            }
            finish()
        }
    }
    /**
     * Built lazily and wired back to this activity in the same step, so no presenter call can
     * return before a callback exists.
     */
    private val presenter by lazy { WidgetPresenter().also { it.setWidgetCallback(this) } }
    /**
     * Filled from the intent in readIntentExtras and compared with MODE_EDIT and MODE_ADD to
     * choose the load path, the button layout and the analytics labels.
     */
    private var mode: String = ""
    private var extraWidgetCode: String = ""
    /**
     * Int extras use -1 for absent; handleIntentMode and saveWidgetCode treat -1 as "not
     * supplied".
     */
    private var extraWidgetId: Int = -1
    private var extraIndex: Int = -1
    private var extraTitle: String = ""
    private var extraSource: String = ""
    private var isPinRequest = false
    /**
     * Stays -1 until the first scroll settles on an item; readIntentExtras resets it to -1 for
     * every new intent.
     */
    private var currentIndex: Int = -1


    companion object {
        /**
         * A process-wide snapshot of the selected widget. Its activity reference is weak, so this
         * static field does not keep a destroyed activity alive; onDestroy clears it.
         */
        @JvmField
        var currentState: WidgetState? = null // 全局单例


        /**
         * Accessor pair over the same field; the dialog callback in onBackPressed reads it through
         * getCurrentState.
         */
        fun getCurrentState(): WidgetState? = currentState
        fun setCurrentState(state: WidgetState?) { currentState = state }
        /**
         * Mode values compared against the string read from EXTRA_MODE.
         */
        @JvmField
        val MODE_EDIT: String = StringDecoder.decode("")
        @JvmField
        val MODE_ADD: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_MODE: String = StringDecoder.decode("")

        /**
         * Starts the screen with a mode value plus the widget code and name under separate keys,
         * which readIntentExtras reads back.
         */
        fun launchWithCodes(context: Context, code: String, name: String) {
            val i = Intent(context, WidgetDetailAct::class.java)
            i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            i.putExtra(StringDecoder.decode(""), code)
            i.putExtra(StringDecoder.decode(""), name)
            context.startActivity(i)
        }

        /**
         * Passes only the entity's primaryId along with a mode value.
         */
        fun launchForWidget(context: Context, petWidget: WidgetConfigEntity) {
            val i = Intent(context, WidgetDetailAct::class.java)
            i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            i.putExtra(StringDecoder.decode(""), petWidget.primaryId)
            context.startActivity(i)
        }
        /**
         * Builds but does not start the intent; FLAG_ACTIVITY_NEW_TASK lets a caller without an
         * activity context start it.
         */
        fun buildIntent(context: Context, i: Int, it: WidgetConfigEntity): Intent {
            return Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), it.primaryId)
                putExtra(StringDecoder.decode(""), i)
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * A null bean.widgetCode is sent as an empty string, so the receiver never reads a null
         * code.
         */
        fun launchForBean(context: Context, source: String, bean: WidgetInfoBean) {
            val i = Intent(context, WidgetDetailAct::class.java)
            i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            i.putExtra(StringDecoder.decode(""), bean.widgetCode ?: "")
            i.putExtra(StringDecoder.decode(""), source)
            context.startActivity(i)
        }

        /**
         * Adds a boolean extra set to true alongside the mode and source values.
         */
        fun launchPinned(context: Context, source: String) {
            val i = Intent(context, WidgetDetailAct::class.java)
            i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            i.putExtra(StringDecoder.decode(""), source)
            i.putExtra(StringDecoder.decode(""), true)
            context.startActivity(i)
        }


    }

    /**
     * Rebuilt as a new object by updateCurrentState on each selection, not changed field by field.
     */
    data class WidgetState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new

    /*
     * 方法: initViews
     * 用法: 初始化 UI 组件。
     */
    override fun initViews() {
        super.initViews()
        // The scroll listener casts this manager to LinearLayoutManager, so any replacement must
        // still extend it; orientation 0 is LinearLayoutManager.HORIZONTAL.
        rcvList.layoutManager = GalleryLayoutManager(this, 0, false)
        var snapHelper = PagerSnapHelper()
        // Snapping leaves one page centred after each fling, so
        // findFirstCompletelyVisibleItemPosition in the listener yields the selected page.
        snapHelper.attachToRecyclerView(rcvList)
        rcvList.adapter = listAdapter
    }

    override fun initListeners() {
        super.initListeners()
        // With no intent nothing is loaded and the gallery stays empty.
        val i = intent ?: return
        // Relies on the fields that readIntentExtras sets in initPresenter.
        handleIntentMode(i)


    }


    override fun initPresenter() {
        super.initPresenter()
        // Registered before any load starts and unregistered in onDestroy, so the two @Subscribe
        // methods receive events only while the screen exists.
        EventBus.getDefault().register(this)
        val i = intent ?: return
        readIntentExtras(i)
        // sourceMode switches between two decoded labels depending on whether the launcher
        // supports pinning widgets.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                fromAct = StringDecoder.decode(""),
                toAct = StringDecoder.decode(""),
                operateFrom = "",
                editMode = StringDecoder.decode(""),
                sourceMode = StringDecoder.decode(if (WidgetUtils.canPinAppWidget) "" else ""),
            )
        )
    }

    override fun bindBackButton() {
        super.bindBackButton()
        // Goes through onBackPressed so the unsaved-change dialog also guards the close button.
        close.setOnClickListener { onBackPressed() }
        tvGuide.setOnClickListener { WidgetNavigator.navigate(this) }
        // An 800 ms single debounce drops repeated taps; the index check ignores taps made before
        // the list loads or while nothing is selected.
        ClickUtils.applySingleDebouncing(abSaveToMyWidget, 800L) {
            if (currentIndex < 0 || currentIndex >= widgetList.size) {
                return@applySingleDebouncing
            }
            val curWidget = widgetList[currentIndex]
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                fromAct = StringDecoder.decode(""),
                toAct = StringDecoder.decode(""),
                operateFrom = StringDecoder.decode(""),
                editMode = StringDecoder.decode(""),
                clickMode = currentState?.unlockWay ?: "",
                desktopWidgetId = resolveText(),
                wallpaperId = curWidget.widgetConfig.widgetCode
            ))
            // type 0 here and type 1 on the add button are the only way the presenter can tell the
            // save action from the pin action.
            presenter.handleWidgetClick(
                this@WidgetDetailAct,
                curWidget.widgetConfig,
                type = 0
            )
        }
        ClickUtils.applySingleDebouncing(abAddToDesktop, 800L) {
            if (currentIndex < 0 || currentIndex >= widgetList.size) {
                return@applySingleDebouncing
            }
            val curWidget = widgetList[currentIndex]
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                fromAct = StringDecoder.decode(""),
                toAct = StringDecoder.decode(""),
                operateFrom = StringDecoder.decode(""),
                editMode = StringDecoder.decode(""),
                clickMode = currentState?.unlockWay ?: "",
                desktopWidgetId = resolveText(),
                wallpaperId =  curWidget.widgetConfig.widgetCode

            ))
            presenter.handleWidgetClick(
                this@WidgetDetailAct,
                curWidget.widgetConfig,
                type = 1
            )
        }
        // After a load, this listener is the only place that changes currentIndex.
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lm = rcvList.layoutManager as LinearLayoutManager
                    // The method returns -1 while no item is fully visible, and settling again on
                    // the same page is ignored, so selection work and tracking are not repeated.
                    val position = lm.findFirstCompletelyVisibleItemPosition()
                    if (position == -1 || currentIndex == position) return

                    //更新index RecyclerView
                    indexAdapter?.updateSelectedPosition(position)
                    // Reads listAdapter.data and not widgetList; both hold the same order because
                    // setList received widgetList.
                    val widget = listAdapter.data[position]
                    showConfig(widget)
                    tvTitle.text = widget.widgetConfig.widgetName
                    val tips = widget.getTips()
                    if (tips.isEmpty()){
                        tvTips.visibility=android.view.View.GONE
                    }else{
                        tvTips.visibility=android.view.View.VISIBLE
                        tvTips.text=tips
                    }

                    // Must be set before updateCurrentState and postCurrentWidgetEvent, which both
                    // read currentIndex.
                    currentIndex = position
                    updateCurrentState()
                    postCurrentWidgetEvent()
                    updateButtonIcons(widget.widgetConfig)
                }
            }
        })
    }

    /**
     * Builds the desktopWidgetId label for analytics. With no argument it uses the selected
     * widget's code, and it returns an empty string if there is no valid selection or the mode is
     * neither constant. In MODE_EDIT the branch order matters: a code that differs from
     * extraWidgetCode wins first, then a non-empty source, then the pin flag, then the title.
     * Example: the selected code is A, the neighbour passed in is B, and extraWidgetCode is A.
     * Calling resolveText(B) takes the first branch and appends A.
     */
    fun resolveText(textCode:String=""): String {
        var textCodeTmp=textCode
        if (currentIndex < 0 || currentIndex >= widgetList.size) return ""
        val widget = widgetList[currentIndex]
        if (textCodeTmp.isEmpty()) {
            textCodeTmp = widget.widgetConfig.widgetCode
        }
        // Even when a code is passed in, the early return above still needs a valid current
        // selection.
        return when {
            mode == MODE_EDIT  -> {
                when {
                    textCodeTmp != extraWidgetCode -> StringDecoder.decode("") + extraWidgetCode
                    extraSource.length > 0 -> StringDecoder.decode("") + extraSource
                    isPinRequest         -> StringDecoder.decode("")
                    else                 -> StringDecoder.decode("") + extraTitle
                }
            }
            mode == MODE_ADD -> {
                when {
                    extraIndex != -1 -> StringDecoder.decode("")
                    else             -> StringDecoder.decode("")
                }
            }
            else -> ""
        }
    }

    /**
     * Replaces the whole shared state. unlockWay comes from membership and execVipFeatures:
     * membership or feature value 2 gives one label; value 0 gives a label that depends on
     * NewAppWidgetManager.isSupported; value 1 gives its own label; any other value, such as 3
     * without membership, gives an empty string.
     */
    private fun updateCurrentState() {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val widget = widgetList[currentIndex]

        val state = WidgetState()
        state.weakAct = WeakReference(this@WidgetDetailAct)
        val vipFeatures = widget.widgetConfig.execVipFeatures
        state.unlockWay = when {
            AppConfig.hasAnyMembership() || vipFeatures == 2 -> StringDecoder.decode("")
            vipFeatures ==0 -> {
                when {
                    !NewAppWidgetManager.isSupported() -> StringDecoder.decode("")
                    else -> StringDecoder.decode( "")
                }
            }
            vipFeatures ==1 -> StringDecoder.decode( "")
            else -> ""
        }
        state.currentWidgetCode = widget.widgetConfig.widgetCode
        Companion.currentState = state
    }

    /**
     * Sends the analytics label and the selected code to subscribers; a cleared state sends an
     * empty code.
     */
    private fun postSelectionEvent() {
        EventBus.getDefault().post(
            WidgetSource(
                source = resolveText(),
                widgetCode = currentState?.currentWidgetCode ?: ""
            )
        )
    }

    /**
     * Tracks the selected widget and then the neighbours on each side that exist. With three
     * items, index 0 tracks items 0 and 1, and index 2 tracks items 2 and 1. Without a state
     * nothing is tracked.
     */
    private fun postCurrentWidgetEvent() {
        val state = currentState ?: return
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(fromAct = StringDecoder.decode(""),
            toAct = StringDecoder.decode(""),
            operateFrom = StringDecoder.decode(""),
            editMode = StringDecoder.decode(""),
            clickMode = state.unlockWay,
            desktopWidgetId = resolveText(),
            wallpaperId = state.currentWidgetCode))
        if (currentIndex > 0) {
            val prevWidget = widgetList[currentIndex - 1]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(fromAct = StringDecoder.decode(""),
                toAct = StringDecoder.decode(""),
                operateFrom = StringDecoder.decode(""),
                editMode = StringDecoder.decode( ""),
                sourceMode = state.unlockWay,
                desktopWidgetId = resolveText(  prevWidget.widgetConfig.widgetCode),
                wallpaperId = prevWidget.widgetConfig.widgetCode)
            )
        }
        if (currentIndex < widgetList.size - 1) {
            val nextWidget = widgetList[currentIndex + 1]
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(fromAct = StringDecoder.decode(""),
                toAct = StringDecoder.decode(""),
                operateFrom = StringDecoder.decode(""),
                editMode = StringDecoder.decode(""),
                sourceMode = state.unlockWay,
                desktopWidgetId = resolveText(nextWidget.widgetConfig.widgetCode),
                wallpaperId = nextWidget.widgetConfig.widgetCode)
            )
        }
    }

    private fun clearCurrentState() {
        Companion.currentState = null
    }



    /**
     * MODE_ADD loads only with a real widget id and MODE_EDIT only with a non-empty code; in any
     * other case nothing is requested and the gallery stays empty.
     */
    private fun handleIntentMode(i: Intent) {
        when {
            mode == MODE_ADD && extraWidgetId != -1 -> notifyPresenterPosition(extraWidgetId)
            mode == MODE_EDIT && extraWidgetCode.isNotEmpty() -> applyWidgetCode(extraWidgetCode)
            else -> {}
        }
    }

    /**
     * Missing extras fall back to an empty string, -1 or false, so later checks compare against
     * those defaults and never against null.
     */
    private fun readIntentExtras(i: Intent) {
        mode = i.getStringExtra(EXTRA_MODE) ?: ""
        extraWidgetCode = i.getStringExtra(StringDecoder.decode("")) ?: ""
        extraWidgetId = i.getIntExtra(StringDecoder.decode(""), -1)
        extraIndex = i.getIntExtra(StringDecoder.decode(""), -1)
        extraTitle = i.getStringExtra(StringDecoder.decode("")) ?: ""
        extraSource = i.getStringExtra(StringDecoder.decode("")) ?: ""
        isPinRequest = i.getBooleanExtra(StringDecoder.decode(""), false)
        currentIndex = -1
        // With pinning unsupported, or in MODE_ADD, only the save button remains; it then takes
        // the other background so it stands alone.
        val hideAddButton = mode == MODE_ADD || !WidgetUtils.canPinAppWidget
        abAddToDesktop.visibility = if (hideAddButton) View.GONE else View.VISIBLE
        abSaveToMyWidget.setBackgroundResource(if (hideAddButton) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24)

        if (mode == MODE_ADD) {
            abSaveToMyWidget.setText(StringDecoder.decode(""))
        } else {
            abSaveToMyWidget.setText(StringDecoder.decode(""))
        }
    }

    /**
     * Mirrors the unlockWay rules, but with one difference. Feature value 0 shows the play icon
     * only when widgets are supported. An unsupported device with value 0 falls through to hidden
     * icons, whereas updateCurrentState still gives it a label.
     */
    private fun updateButtonIcons(widget: WidgetConfigEntity) {

        if ( NewAppWidgetManager.isSupported() && widget.execVipFeatures==0 && !AppConfig.hasAnyMembership()) {
            abAddToDesktop.setIconVisible(View.VISIBLE)
            abAddToDesktop.setIcon(R.mipmap.icon_play_widget_detail)
            abSaveToMyWidget.setIconVisible(View.VISIBLE)
            abSaveToMyWidget.setIcon(R.mipmap.icon_play_widget_detail)
        }else if (widget.execVipFeatures==1&&!AppConfig.hasAnyMembership()) {
            abAddToDesktop.setIconVisible(View.VISIBLE)
            abAddToDesktop.setIcon(R.mipmap.icon_vip_widget_detail)
            abSaveToMyWidget.setIconVisible(View.VISIBLE)
            abSaveToMyWidget.setIcon(R.mipmap.icon_vip_widget_detail)
        }else{
            abAddToDesktop.setIconVisible(View.GONE)
            abSaveToMyWidget.setIconVisible(View.GONE)
        }
    }

    /**
     * Attaches the selected provider to the config panel so that its edits apply to that provider.
     */
    private fun showConfig(filter: BaseEditProvider) {
        configContainer.attachProvider(filter)
    }

    /**
     * The progress bar shown here is dismissed in setWidgetList, onSingleWidget or setLoadState.
     */
    private fun notifyPresenterPosition(appWidgetId: Int) {
        AppConfig.showProgressBar(activity = this@WidgetDetailAct)
        presenter.loadWidgetById(appWidgetId)
    }

    private fun applyWidgetCode(widgetCode: String) {
        AppConfig.showProgressBar(activity = this@WidgetDetailAct)
        presenter.requestWidgetDetail(widgetCode)
    }

    /**
     * Refreshes the placed home-screen widget only in MODE_ADD and only when both the index and
     * the widget id came with the intent.
     */
    private fun saveWidgetCode(widgetCode: String) {
        if (mode == MODE_ADD && extraIndex != -1 && extraWidgetId != -1) {
            NewAppWidgetManager.refreshWidget(this, widgetCode, extraIndex, extraWidgetId)
        }
    }

    /**
     * Kind 0 saves: in MODE_ADD it passes the edited config to fetchPetWidget, and in MODE_EDIT to
     * applyWidgetAsync with 0. Kind 1 pins, only in MODE_EDIT. Provider-specific commits run
     * before getEditedConfig so the returned config includes them. setChange(false) afterwards
     * stops the back button from prompting about edits that are already submitted.
     */
    override fun dispatch(kind: Int) {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val filter = widgetList[currentIndex]
        when (kind) {
            0 -> {
                when {
                    mode == MODE_ADD -> {
                        if (filter is QuickStartBarEditProvider) {
                            filter.saveIconOnSaveMyWidget()
                        }
                        if (filter is QuickStartGridProvider) {
                            filter.commitGridEdits()
                        }
                        val petWidget = filter.getEditedConfig()
                        presenter.fetchPetWidget(petWidget)
                        configContainer.setChange(false)
                    }

                    mode == MODE_EDIT -> {
                        if (filter is QuickStartBarEditProvider) {
                            filter.saveIconOnSaveMyWidget()
                        }
                        if (filter is QuickStartGridProvider) {
                            filter.commitGridEdits()
                        }
                        presenter.applyWidgetAsync(filter.getEditedConfig(), 0)
                        configContainer.setChange(false)
                    }
                }
            }

            1 -> {
                if (mode != MODE_EDIT) return
                if (filter is QuickStartBarEditProvider) {
                    filter.saveIconOnSaveMyWidget()
                }
                if (filter is QuickStartGridProvider) {
                    filter.commitGridEdits()
                }
                presenter.applyWidgetAsync(filter.getEditedConfig(), 1)
                // Shows a spinner on the add button; showButton in the timeout runnable or in
                // onMessageEvent restores it.
                abAddToDesktop.showLoading()
                configContainer.setChange(false)
            }
        }
    }

    /**
     * Beans for which the factory returns no provider are dropped, so widgetList can be shorter
     * than beans.
     */
    override fun setWidgetList(beans: List<WidgetInfoBean>) {
        AppConfig.dismissProgressBar(this@WidgetDetailAct)
        widgetList.clear()
        beans.map { it.toMyAppWidgetPo() }.forEach {
            WidgetViewFactory.createEditProvider(it)?.let { it1 ->
                it1.scene = WidgetProviderScene.WIDGET_DETAIL
                widgetList.add(it1)
            }
        }
        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this@WidgetDetailAct, rcvIndexList, widgetList.size)

        // Posted so that scrolling happens after the adapter has laid out the new items.
        rcvList.post {
            // Example: for codes X, Y, Z and extraWidgetCode Y the target is 1; a code not in the
            // list makes indexOfFirst return -1, and the gallery goes to 0.
            val realPos = widgetList.indexOfFirst { item -> item.widgetConfig.widgetCode == extraWidgetCode }
            rcvList.smoothScrollToPosition(if (realPos >= 0) realPos else 0)
        }
    }

    /**
     * Only MODE_ADD uses the result: the list is rebuilt with at most one provider and the placed
     * widget is refreshed. In other modes the call only dismisses the progress bar.
     */
    override fun onSingleWidget(petWidget: WidgetConfigEntity) {
        AppConfig.dismissProgressBar(this@WidgetDetailAct)
        when (mode) {

            MODE_ADD -> {
                widgetList.clear()
                val filter = WidgetViewFactory.createEditProvider(petWidget)
                if (filter != null) {
                    filter.scene = WidgetProviderScene.WIDGET_DETAIL
                    widgetList.add(filter)
                }
                listAdapter.setList(widgetList)
                indexAdapter = IndexAdapter.create(this@WidgetDetailAct, rcvIndexList, widgetList.size)
                rcvList?.post {
                    rcvList.smoothScrollToPosition(0)
                }
                saveWidgetCode(petWidget.widgetCode)
            }
        }
    }

    /**
     * Only dismisses the progress bar; unlockFail does not change what happens here.
     */
    override fun setLoadState(unlockFail: Int) {
        AppConfig.dismissProgressBar(this@WidgetDetailAct)
    }

    /**
     * A value of 0 reports success and closes the screen at once. Any other value requests a pin
     * and keeps the screen open until an AppEvent arrives or the timeout runs.
     */
    override fun onWidgetLoaded(petWidget: WidgetConfigEntity, success: Int) {
        when (success) {
            0 -> {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                    fromAct = StringDecoder.decode(""),
                    toAct = StringDecoder.decode(""),
                    operateFrom = "",
                    editMode = StringDecoder.decode(""),
                    sourceMode = StringDecoder.decode(""),
                    clickMode = currentState?.unlockWay ?: "",
                    desktopWidgetId = resolveText(),
                    wallpaperId = petWidget.widgetCode
                ))
                ToastUtils.showShort(StringDecoder.decode(""))
                // The selection event is posted here only when pinning is unsupported and the mode
                // is MODE_EDIT.
                if (!WidgetUtils.canPinAppWidget) {
                    if (mode == MODE_EDIT) {
                        postSelectionEvent()
                    }
                }
                when {
                    // MODE_ADD always posts the category; MODE_EDIT posts it only when the intent
                    // carried a source.
                    mode == MODE_ADD -> EventBus.getDefault().post(AppInfo(petWidget.widgetCategory))
                    mode == MODE_EDIT && extraSource.length > 0 -> {
                        EventBus.getDefault().post(AppInfo(petWidget.widgetCategory))
                    }
                }
                finish()
            }

            else -> {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                    fromAct = StringDecoder.decode(""),
                    toAct = StringDecoder.decode(""),
                    operateFrom = "",
                    editMode = StringDecoder.decode(""),
                    sourceMode = StringDecoder.decode(""),
                    clickMode = currentState?.unlockWay ?: "",
                    desktopWidgetId = resolveText(),
                    wallpaperId = petWidget.widgetCode
                ))
                ToastUtils.showShort(StringDecoder.decode(""))
                configContainer.setChange(false)
                // The timeout is posted after the pin request, so an AppEvent that arrives before
                // it is posted finds nothing to cancel.
                NewAppWidgetManager.requestPinWidget(this@WidgetDetailAct, petWidget)
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
                when {
                    mode == MODE_EDIT && extraSource.length > 0 -> EventBus.getDefault().post(AppInfo(petWidget.widgetCategory))

                }
            }
        }


    }

    /**
     * With no unsaved changes the screen closes normally. Otherwise a dialog opens: choice 0 only
     * tracks the event and keeps the screen, and choice 1 tracks it and finishes.
     */
    override fun onBackPressed() {
        if (!configContainer.isChanged()) {
            super.onBackPressed()
            return
        }
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            fromAct = StringDecoder.decode(""),
            toAct = StringDecoder.decode(""),
            operateFrom = StringDecoder.decode(""),
            editMode = StringDecoder.decode(""),
            desktopWidgetId = resolveText(),
            wallpaperId = currentState?.currentWidgetCode ?: ""
        ))
        DialogBuilder.Builder(this)
            .asCustom(
                CustomDialog(
                    this,
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    object :
                        Callback3<Int> {
                        override fun call(t: Int) {
                            // Any value other than 0 or 1 does nothing.
                            when ((t as Number).toInt()) {
                                0 -> EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                                    fromAct = StringDecoder.decode(""),
                                    toAct = StringDecoder.decode( ""),
                                    operateFrom = StringDecoder.decode(""),
                                    editMode = StringDecoder.decode( ""),
                                    desktopWidgetId = resolveText(),
                                    wallpaperId = getCurrentState()?.currentWidgetCode ?: ""
                                    ))
                                1 -> {
                                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                                        fromAct =  StringDecoder.decode(""),
                                        toAct =  StringDecoder.decode( ""),
                                        operateFrom =  StringDecoder.decode(""),
                                        editMode =  StringDecoder.decode( ""),
                                        desktopWidgetId = resolveText(),
                                        wallpaperId = getCurrentState()?.currentWidgetCode ?: ""
                                    ))
                                    this@WidgetDetailAct.finish()
                                }
                            }
                        }
                    },
                )
            )
            .show()
    }

    /**
     * Removing the runnable stops a pending timeout from calling finish and touching views after
     * destruction; clearing the state drops the shared snapshot.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearCurrentState()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Draws the event's effect into the effectsPreview view on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(sa: EffectPreviewEvent) {
        DesktopOverlayWidget.showSpecialEffectInView(
            this@WidgetDetailAct,
            this@WidgetDetailAct.findViewById<View>(R.id.effectsPreview),
            sa.getEffect())
    }

    /**
     * Any AppEvent ends the pin wait: it cancels the timeout and restores the add button, and the
     * screen closes only in MODE_EDIT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ea: AppEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abAddToDesktop.showButton()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            fromAct = StringDecoder.decode(""),
            toAct = StringDecoder.decode(""),
            operateFrom = StringDecoder.decode(""),
            editMode = StringDecoder.decode( ""),
            desktopWidgetId = resolveText(),
            wallpaperId = currentState?.currentWidgetCode ?: ""
        ))
        when {
            mode == MODE_EDIT -> finish()
        }

    }

    /**
     * Clears the gallery first so items from the old intent are not shown, then rereads the extras
     * and reloads in the same order as first launch; the EventBus registration from initPresenter
     * carries over.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val i = intent ?: return
        listAdapter.setList(arrayListOf()) // 清空
        readIntentExtras(i)
        handleIntentMode(i)
    }



}
