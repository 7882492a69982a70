/*
 * Renders a widget in three size variants, picked by widgetCode, from two layers. A normal View
 * tree (layer1) is inflated and filled in locally, then drawn into a bitmap that becomes the bg
 * image of a RemoteViews layout (layer2), which is pushed through AppWidgetManager. onUpdate must
 * run first: it stores context and widgetView, applies the configured colours, fills the status
 * tiles and renders. After that, onDeviceStatusChangeMsg redraws only the tiles named in each
 * event and then re-renders the whole bitmap from one fresh StorageSettings snapshot.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.DeviceStatusChangeEvent
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * Holds the inflated layer1 view between calls so that status events can patch it and re-render
 * without inflating again.
 */
class XPanelAstronautAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : BaseWidgetAdapter(widgetId, widgetInfo) {

    /**
     * Null until onUpdate assigns it; every update helper reaches it through ?. and does nothing
     * while it is null.
     */
    private var widgetView: View? = null
    private lateinit var context: Context
    /**
     * Default config built from the widget code; it is used when parseConfig returns null and as
     * the source of the fallback colours in onUpdate.
     */
    private var config = XPanelConfig.fromCode(widgetInfo.widgetCode)

    /**
     * Shows image 4 when getPageCount() is positive and image 8 otherwise; both branches also set
     * the label from StringDecoder.
     */
    private fun updateBrightness(deviceStatus: StorageSettings) {
        widgetView?.apply {
            val iv = findViewById<ImageView>(R.id.ivBrightness)
            val tv = findViewById<TextView>(R.id.tvBrightness)
            if (deviceStatus.getPageCount() > 0) {
                iv?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tv?.text = StringDecoder.decode("")
            } else {
                iv?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tv?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Shows image 3 when isAutoClean() is true and image 7 otherwise.
     */
    private fun updateWifi(deviceStatus: StorageSettings) {
        widgetView?.apply {
            val iv = findViewById<ImageView>(R.id.ivWifi)
            val tv = findViewById<TextView>(R.id.tvWifi)
            if (deviceStatus.isAutoClean()) {
                iv?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tv?.text = StringDecoder.decode("")
            } else {
                iv?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tv?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * The same getCacheLimit() value feeds both the bar and its label, so 57 gives progress 57 and
     * the text "57%".
     */
    private fun updateBatteryAndStorage(deviceStatus: StorageSettings) {
        widgetView?.findViewById<ProgressBar>(R.id.pbBattery)?.progress = deviceStatus.getCacheLimit()
        widgetView?.findViewById<TextView>(R.id.tvBattery)?.text = deviceStatus.getCacheLimit().toString() + "%"

        // The circular bar shows the available share of total as a float percentage: 32 GiB free
        // of 128 GiB gives 32 * 100 / 128 = 25.0.
        widgetView?.findViewById<CircularProgressBar>(R.id.pbStorage)?.progress =
            deviceStatus.getSdCardSpace().available * 100.0f / deviceStatus.getSdCardSpace().total
        widgetView?.findViewById<TextView>(R.id.tvLastStorage)?.text =
            StringDecoder.decode("") + WidgetUtils.formatFileSize(deviceStatus.getSdCardSpace().available)
        widgetView?.findViewById<TextView>(R.id.tvTotalStorage)?.text =
            StringDecoder.decode("") + WidgetUtils.formatFileSize(deviceStatus.getSdCardSpace().total)
    }

    /**
     * Shows image 1 when isLogEnabled() is true and image 5 otherwise.
     */
    private fun updateCellular(deviceStatus: StorageSettings) {
        widgetView?.apply {
            val iv = findViewById<ImageView>(R.id.ivCellular)
            val tv = findViewById<TextView>(R.id.tvCellular)
            if (deviceStatus.isLogEnabled()) {
                iv?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tv?.text = StringDecoder.decode("")
            } else {
                iv?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tv?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Stops early until onUpdate has run; widgetView is assigned only after context there, so this
     * check also keeps the lateinit context from being read before it is set.
     */
    private fun updateWidget() {
        if (widgetView == null) return
        // The stored config is parsed again on every render, so colour changes saved for this
        // widget are picked up without rebuilding the adapter.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: this.config
        // The layer2 layout must match the layer1 variant inflated in onUpdate, because the bitmap
        // is sized for that variant.
        val remoteViews = when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Astronaut_44.code -> createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2)
            WidgetType.XPanel_Astronaut_42.code -> createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2)
            else -> createRemoteViews(context, R.layout.view_xpanel_astronaut_22_1_layer2)
        }
        // The 44 and 42 variants render at fixed width and height dimension resources; the else
        // branch renders a square of one dimension on each side.
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Astronaut_44.code -> {
                val w = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val h = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                remoteViews.setImageViewBitmap(
                    R.id.bg,
                    WidgetUtils.createBitmapFromView(widgetView!!, w, h)
                )
                remoteViews.setTextColor(R.id.tvDate2, config.textColor.color)
            }
            WidgetType.XPanel_Astronaut_42.code -> {
                val w = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val h = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                remoteViews.setImageViewBitmap(
                    R.id.bg,
                    WidgetUtils.createBitmapFromView(widgetView!!, w, h)
                )
            }
            else -> {
                val w = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                remoteViews.setImageViewBitmap(
                    R.id.bg,
                    WidgetUtils.createBitmapFromView(widgetView!!, w, w)
                )
            }
        }
        // These clock and date views live only in the RemoteViews layer, so their colour is set
        // here rather than in the bitmap.
        remoteViews.setTextColor(R.id.tvTime, config.textColor.color)
        remoteViews.setTextColor(R.id.tvWeek, config.textColor.color)
        remoteViews.setTextColor(R.id.tvDate, config.textColor.color)
        remoteViews.setTextColor(R.id.tvDate2, config.textColor.color)
        remoteViews.setTextColor(R.id.tvAP, config.textColor.color)
        // Two tiles open activities through WidgetUtils intents; the rest of the widget uses the
        // base class pending intent built for this widgetId.
        remoteViews.setOnClickPendingIntent(R.id.clickCellular, PendingIntent.getActivity(context, 100, WidgetUtils.createAlternateNewTaskIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        remoteViews.setOnClickPendingIntent(R.id.clickWifi, PendingIntent.getActivity(context, 100, WidgetUtils.createNewTaskIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))

        // Replaces the widget's whole RemoteViews on each call, so every setting above must be
        // applied again each time.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Runs every tile update against a single snapshot so that all tiles reflect the same status.
     */
    private fun updateSystemInfo() {
        val deviceStatus: StorageSettings = NewAppWidgetManager.getDeviceStatus()
        updateWifi(deviceStatus)
        updateCellular(deviceStatus)
        updateBatteryAndStorage(deviceStatus)
        updateBrightness(deviceStatus)
        updateBluetooth(deviceStatus)

        // The system and model text only appear in the 42 and 44 layouts; the 22 layout is left
        // untouched.
        if (widgetView == null) return
        if (widgetInfo.widgetCode == WidgetType.XPanel_Astronaut_42.code || widgetInfo.widgetCode == WidgetType.XPanel_Astronaut_44.code) {
            widgetView?.apply {
                findViewById<TextView>(R.id.tvSystemType)?.text = WidgetUtils.romVersion
                findViewById<TextView>(R.id.tvDeviceType)?.text = DeviceUtils.getModel()
            }
        }
    }

    /**
     * Walks the view tree depth first and appends every TextView to textViewList; the returned
     * count covers every non-ViewGroup view visited, not just TextViews.
     */
    private fun collectTextViews(rootView: View?, textViewList: ArrayList<TextView>): Int {
        if (rootView == null) return 0
        if (rootView !is ViewGroup) {
            if (rootView is TextView) {
                textViewList.add(rootView)
            }
            // A single leaf view passed as the root counts as 1, whether or not it is a TextView.
            return 1
        }
        val rootViewGroup: ViewGroup = rootView
        val childCount: Int = rootViewGroup.childCount
        var textViewCount = 0
        for (i in 0 until childCount) {
            val item = rootViewGroup.getChildAt(i)
            if (item is ViewGroup) {
                // Nested groups add their own leaf counts, so a tree of any depth is covered.
                textViewCount += collectTextViews(rootViewGroup.getChildAt(i), textViewList)
            } else {
                if (item is TextView) {
                    textViewList.add(item)
                }
                textViewCount++
            }
        }
        return textViewCount
    }

    /**
     * Shows image 2 when isSyncEnabled() is true and image 6 otherwise.
     */
    private fun updateBluetooth(deviceStatus: StorageSettings) {
        widgetView?.apply {
            val iv = findViewById<ImageView>(R.id.ivBluetooth)
            val tv = findViewById<TextView>(R.id.tvBluetooth)
            if (deviceStatus.isSyncEnabled()) {
                iv?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tv?.text = StringDecoder.decode("")
            } else {
                iv?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tv?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Delivered on the main thread, as the view lookups and bitmap drawing below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
        Tag.printLog(
            StringDecoder.decode("") + event.changes.joinToString(StringDecoder.decode("")),
            StringDecoder.decode("")
        )
        // One snapshot serves all listed changes; names that match no decoded key are skipped, and
        // duplicates just repeat the same update.
        val deviceStatus: StorageSettings = NewAppWidgetManager.getDeviceStatus()
        event.changes.forEach {
            when (it) {
                StringDecoder.decode("") -> updateWifi(deviceStatus)
                StringDecoder.decode("") -> updateBatteryAndStorage(deviceStatus)
                StringDecoder.decode("") -> updateBluetooth(deviceStatus)
                StringDecoder.decode("") -> updateBrightness(deviceStatus)
                StringDecoder.decode("") -> updateCellular(deviceStatus)
            }
        }
        // Always re-renders, even when no change matched, so the RemoteViews hold the latest
        // layer1 state.
        updateWidget()
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetUpdateParams: WidgetUpdateParams,
        widgetInfo: WidgetConfigEntity
    ) {
        // The layout is chosen from the widgetInfo argument, while the colour config below is
        // parsed from the stored widgetInfo field.
        val view: View = when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Astronaut_44.code -> View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
            WidgetType.XPanel_Astronaut_42.code -> View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            else -> View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
        }
        val config = this.widgetInfo.parseConfig(XPanelConfig::class.java) ?: this.config
        // Must be stored before updateWidget runs, which reads the lateinit context.
        this.context = context
        val textViews: ArrayList<TextView> = ArrayList()
        // 获取所有 TextView 控件
        collectTextViews(view, textViews)

        // Each TextView gets the configured colour; if applying it fails, the lambda falls back to
        // the default config's colour.
        textViews.forEach {
            TextColorApplier.applyTextColor(it, config.textColor) {
                it.setTextColor(this.config.textColor.color) // 失败时的兜底操作
            }
        }
        val imgBg = view.findViewById<ImageView>(R.id.imgBg)
        // If the configured background cannot be applied, the image falls back to the default
        // config's colour, parsed with Color.parseColor.
        BackgroundColorHelper.applyBackground(context, imgBg, config.backgroundColor) {
            imgBg.setBackgroundColor(
                Color.parseColor(this.config.backgroundColor.color)
            ) // 失败时的兜底操作
        }
        // Assigned only after colours are applied, so the status updates that follow and later
        // events draw over a fully styled view.
        widgetView = view
        // 更新系统状态
        updateSystemInfo()
        // 更新 Widget 的 RemoteViews
        updateWidget()
    }
}
