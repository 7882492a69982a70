/*
 * Lets the user pick an AirPods pop-up style and a custom device name, preview both, save them as
 * the active configuration and add the matching home-screen widget. On startup loadConfig fills
 * the name field and marks the saved style; initListeners then shows a progress bar and asks the
 * presenter for the style list, which comes back through setAirpods or, on error, onRequestData.
 * Picking a style goes through selectStyle, which redraws both previews and recomputes statusText,
 * widgetCode and vipHint. Those three fields are shared with the permission dialog opened by
 * dispatch and are sent with every analytics event from trackEvent.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import kotlin.math.max
import unnamed.AirpodsContract
import unnamed.AirpodsItemBean
import unnamed.AppStateManager as AppStateHelper
import unnamed.Callback3
import unnamed.EventTracker
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder
import unnamed.WidgetNavigator
import unnamed.WidgetPresenter
import unnamed.WidgetUtils

/**
 * Acts as the view side of AirpodsContract, so the presenter reports results through setAirpods,
 * onRequestData and dispatch.
 */
class AirpodsMainAct : BaseWidgetActivity(), AirpodsContract {

    companion object {
        /**
         * The three starters differ only in extras and flags: launch is the plain form, start adds
         * FLAG_ACTIVITY_NEW_TASK, and startWithExtra also puts sourceExtra.
         */
        fun launch(context: Context, source: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), source)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun start(context: Context, source: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), source)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            // Android requires this flag when the context passed in is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startWithExtra(context: Context, source: String, sourceExtra: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), sourceExtra)
            intent.putExtra(StringDecoder.decode(""), source)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }
    }

    /**
     * Built lazily on first use in initListeners; registering this activity in apply is what
     * routes the presenter's answers back to this screen.
     */
    private val presenter: WidgetPresenter by lazy {
        WidgetPresenter().apply {
            setAirpodsCallbackChecked(this@AirpodsMainAct)
        }
    }

    private val adapter = AirpodsStyleAdapter()
    /**
     * statusText, widgetCode and vipHint stay empty until updateDisplayState runs after the first
     * selection, so earlier events and dialogs carry empty values.
     */
    private var statusText: String = ""
    private var widgetCode = ""
    private var vipHint = ""

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    override fun initViews() {
        super.initViews()
        // Pins the preview container to a fixed square taken from one dimension resource, used for
        // both width and height.
        val dp360 = getDimenPixelSize(R.dimen.pipi_dp_360)
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer)
            .setForceWidgetSize(intArrayOf(dp360, dp360))
        // Runs before the list arrives, so the adapter already knows the saved widget code when
        // setAirpods fills it.
        loadConfig()
        findViewById<RecyclerView>(R.id.rvStyle).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvStyle).adapter = adapter
        SpanUtils.with(findViewById(R.id.tvPreview))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
        // Below Android 12 the problem hint is hidden; from Android 12 on it is shown with a
        // clickable span that opens the permission settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            findViewById<TextView>(R.id.tvProblem).visibility = View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility = View.GONE
        } else {
            SpanUtils.with(findViewById(R.id.tvProblemD))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false) { onSettingsClick() }
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseButtonClick() }
        findViewById<TextView>(R.id.tvPreview).setOnClickListener { onPreviewClick() }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { onResetClick() }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener { onSetWidgetClick() }
        // Dismissing only hides the pop view, which is why onPreviewClick sets it visible again
        // before calling show.
        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener =
            object : AirpodsPopView.OnDismissListener {
                override fun onDismiss() {
                    findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
                }
            }
        adapter.setOnItemClickListener { _, _, position -> onStyleItemClick(position) }
        findViewById<CustomEditText>(R.id.etName)
            .setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
                override fun onTextChanged(changedText: String) {
                    applyPreviewName(changedText)
                }
            })
    }

    private fun onStyleItemClick(position: Int) {
        // Styles are compared by widgetCode, so tapping the style that is already selected returns
        // early with no redraw and no event.
        val item = adapter.data[position]
        if (item.widgetInfo.widgetCode
            == adapter.getSelectedItem()?.widgetInfo?.widgetCode) return
        val styleBean = adapter.data[position].style
        findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(styleBean.resName)
        selectStyle(position)
        // Sent after selectStyle, so the event already carries the new style's vipHint, statusText
        // and widgetCode.
        trackEvent(
            StringDecoder.decode(""),
            content = styleBean.recordName
        )
    }

    /**
     * On the error path only the progress bar is dismissed; the list stays empty and nothing is
     * selected.
     */
    override fun onRequestData(errorType: Int) {
        AppStateHelper.dismissProgressBar(this)
    }

    override fun initListeners() {
        super.initListeners()
        AppStateHelper.showProgressBar(activity = this)
        presenter.fetchAirpodsWidgets()
    }

    override fun setAirpods(dataList: ArrayList<AirpodsItemBean>) {
        AppStateHelper.dismissProgressBar(this)
        // An empty result is dropped after the bar is dismissed, which leaves the adapter
        // unchanged.
        if (dataList.isEmpty()) return
        adapter.setList(dataList)
        // Preselects the style whose code equals category, and falls back to the first item
        // otherwise. For codes [a, b, c], category b gives 1, while category x gives -1, which max
        // clamps to 0.
        val initialPos = dataList.indexOfFirst {
            it.widgetInfo.widgetCode == category
        }
        selectStyle(max(initialPos, 0))
        trackEvent(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    /**
     * Called at init, on a new intent, and after save or reset, so the name field, the reset
     * button and the adapter's in-use marker always reflect the stored config.
     */
    private fun loadConfig() {
        refreshCloseVisibility()
        val config = AirpodsManager.getInstance().getConfig()
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)
        adapter.setUsedWidgetCode(config.widgetCode)
    }

    private fun refreshCloseVisibility() {
        // The reset button is shown only while a saved config exists.
        findViewById<TextView>(R.id.tvClose)
            .isVisible = AirpodsManager.getInstance().hasSavedConfig()
    }

    /**
     * A reused instance only reloads the stored config; it neither fetches the list again nor
     * changes the current selection.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadConfig()
    }

    /**
     * Opens the permission dialog with the values last computed by updateDisplayState; only menu
     * type 0 saves the config.
     */
    override fun dispatch(msg: Int) {
        val dialog = AirpodsPermissionDialog(this, statusText, widgetCode,
            vipHint, object : Callback3<Int> {
                override fun call(menuType: Int) {
                    if (menuType == 0) {
                        saveConfig()
                    }
                }
            })
        XPopup.Builder(this).asCustom(dialog).show()
    }

    /**
     * The adapter selection is set first so getSelectedItem returns the new item; if it yields
     * null, nothing else is updated.
     */
    private fun selectStyle(position: Int) {
        adapter.setSelectedPosition(position)
        val item = adapter.getSelectedItem() ?: return
        super.updateVipIcon(item.widgetInfo, findViewById(R.id.abSetting))
        findViewById<AirpodsView>(R.id.airpodsPreview)
            .setStyle(item.widgetInfo.widgetCode.orEmpty())
        // Both previews show a fixed battery level of 100.
        findViewById<AirpodsView>(R.id.airpodsPreview).setBattery(100, true)
        findViewById<AirpodsPopView>(R.id.airpodsPopView)
            .setAirpodsStyle(item.widgetInfo.widgetCode.orEmpty())
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setBattery(100, true)
        // Reapplies the name currently typed into both previews, then refreshes the shared status
        // fields last so they match the new selection.
        applyPreviewName(findViewById<CustomEditText>(R.id.etName).text.toString())
        updateDisplayState()
    }

    private fun applyPreviewName(text: String) {
        // An empty name falls back to a fixed default text in both previews.
        val name = text.ifEmpty { StringDecoder.decode("") }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setName(name)
        findViewById<AirpodsView>(R.id.airpodsPreview).setName(name)
    }

    private fun saveConfig() {
        // Nothing is saved when no style is selected.
        val selected = adapter.getSelectedItem() ?: return
        val config = AirpodsConfig(
            widgetCode = selected.widgetInfo.widgetCode.orEmpty(),
            customName = findViewById<CustomEditText>(R.id.etName).text?.toString().orEmpty()
        )
        AirpodsManager.getInstance().saveConfig(config)
        ToastUtils.showShort(StringDecoder.decode(""))
        // Reloading makes the reset button visible and moves the adapter's in-use marker to the
        // code just saved.
        loadConfig()
        // 保存按钮点击
        trackEvent(
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(if (config.customName.isNotEmpty()) "" else "")
        )
    }

    private fun onResetClick() {
        // Clears the stored config, then reloads, which hides the reset button and refills the
        // name field from whatever getConfig now returns.
        AirpodsManager.getInstance().clearConfig()
        loadConfig()
    }

    private fun onSetWidgetClick() {
        // 添加按钮点击
        trackEvent(StringDecoder.decode(""))
        // The click event above is tracked before this check, so it is sent even when nothing is
        // selected.
        val item = adapter.getSelectedItem() ?: return
        presenter.handleWidgetClick(this, bean = item.widgetInfo, type = 4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated from saved state, every activity, this one included, is
        // finished and the launcher is started with a boolean extra.
        if (savedInstanceState != null) {
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            startActivity(intent)
        }
    }

    private fun onSettingsClick() {
        WidgetNavigator.openPermissionSettings(this)
    }

    private fun onCloseButtonClick() {
        finish()
    }

    private fun onPreviewClick() {
        trackEvent(StringDecoder.decode(""))
        // Made visible before show because the dismiss listener sets the view to GONE.
        findViewById<AirpodsPopView>(R.id.airpodsPopView).isVisible = true
        findViewById<AirpodsPopView>(R.id.airpodsPopView).show()
    }

    private fun updateDisplayState() {
        val selected = adapter.getSelectedItem() ?: return
        val widgetCode = selected.widgetInfo.widgetCode.orEmpty()
        // The status text is chosen by pageTitle. In the first branch it ends with category when
        // the selected code differs from category, and with source when they match; unmatched
        // titles give an empty string.
        statusText = when (pageTitle) {
            StringDecoder.decode("") -> if (widgetCode != category) {
                "${StringDecoder.decode("")}${category}"
            } else {
                "${StringDecoder.decode("")}${source}"
            }
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
        this.widgetCode = widgetCode
        // A missing vipStatus counts as 2. Users with any membership, or a status of 2, get one
        // fixed hint. Otherwise status 0 picks between two hints depending on canPinAppWidget,
        // status 1 has its own hint, and any other value gives an empty hint.
        val vipStatus = selected.widgetInfo.vipStatus ?: 2
        vipHint = if (!AppStateHelper.hasAnyMembership() && vipStatus != 2) {
            when (vipStatus) {
                0 -> if (!WidgetUtils.canPinAppWidget) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
                1 -> StringDecoder.decode("")
                else -> ""
            }
        } else {
            StringDecoder.decode("")
        }
    }

    /**
     * Every event attaches the current vipHint, statusText and widgetCode, so what gets logged
     * depends on whether updateDisplayState has run for the present selection.
     */
    private fun trackEvent(
        action: String,
        type: String = StringDecoder.decode(""),
        content: String = "",
        state: String = "",
        entrance: String = StringDecoder.decode("")
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                entrance = entrance,
                action = action,
                type = type,
                content = content,
                extra1 = vipHint,
                extra2 = statusText,
                state = state,
                extra3 = widgetCode
            ))
    }
}
