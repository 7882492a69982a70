/*
 * Binds a widget's views to one device-status snapshot and restyles its text and background.
 * bindView reads the snapshot once from NewAppWidgetManager.getDeviceStatus() and hands it to the
 * update methods it picks by widgetCode. The four toggle tiles are skipped for
 * XPanel_Fat_Shark_22, tile labels are written only for _42, and the memory ring is drawn only for
 * _44. collectTextViews must run before updateTextColors, because the recoloring only walks the
 * list that collectTextViews filled. The background methods act only on the ivBg image, either
 * recoloring it or changing its alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import kotlin.math.ceil

import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelFatSharkLogic {

    /**
     * Holds the text views from the last collectTextViews call. It stays empty until then, so
     * updateTextColors does nothing before the first collect.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(view: View) {
        // Cleared first so a second call on a rebuilt view tree drops views left over from the old
        // one.
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateTextColors(colors: ColorBean, widgetConfig: WidgetConfigEntity) {
        // Resolved once per call and shared by every text view's fallback color.
        val config = XPanelConfig.fromCode(widgetConfig.widgetCode)

        textViews.forEach { tvContent ->
            TextColorApplier.applyTextColor(tvContent, colors) {
                tvContent.setTextColor(
                    when {
                        timeAndBatteryIds.contains(tvContent.id) -> Color.WHITE
                        storageIds.contains(tvContent.id) -> Color.parseColor(StringDecoder.decode(""))
                        bluetoothIds.contains(tvContent.id) -> Color.parseColor(StringDecoder.decode(""))
                        else -> config.textColor.color
                    }
                )
            }
        }
    }

    fun updateBackgroundColor(view: View, viewColors: BackgroundColorChoose, widgetConfig: WidgetConfigEntity) {
        val context = view.context
        val ivBg = view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)
        // Layouts without ivBg are left untouched.
        if (ivBg == null) return
        val config = XPanelConfig.fromCode(widgetConfig.widgetCode)

        // The fallback parses the config's backgroundColor string and sets it on ivBg.
        BackgroundColorHelper.applyBackground(context, ivBg, viewColors) {
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    fun updateBackground(view: View, value: Int) {

        // value goes unchanged to AlphaApplier. If there is no ivBg, nothing happens.
        view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)?.let {
            AlphaApplier.applyAlpha(it, value)
        }
    }

    fun bindView(
        view: View,
        widgetConfig: WidgetConfigEntity,
    ) {
        // One snapshot feeds every tile, so all of them show the same read.
        val storageSettings = NewAppWidgetManager.getDeviceStatus()

        // The _22 layout gets only the battery bar from updateSystemStats.
        if (widgetConfig.widgetCode != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(view, widgetConfig, storageSettings)
            updateCellular(view, widgetConfig, storageSettings)
            updateBrightness(view, widgetConfig, storageSettings)
            updateBluetooth(view, widgetConfig, storageSettings)
        }
        updateSystemStats(view, widgetConfig, storageSettings)

    }


    fun updateWifi(
        view: View,
        widgetConfig: WidgetConfigEntity,
        storageSettings: StorageSettings,
    ) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)

        // Only _42 has a text label here. The icon is set for every layout that reaches this
        // method.
        if (widgetConfig.widgetCode == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvWifi).text =
                StringDecoder.decode(if (storageSettings.isAutoClean()) "" else "")
        }
        val imageResource =
            if (storageSettings.isAutoClean()) R.mipmap.img_widget_xpanel_fat_shark_wifi_open else R.mipmap.img_widget_xpanel_fat_shark_wifi
        ivWifi.setImageResource(imageResource)
    }

    fun updateCellular(
        view: View,
        widgetConfig: WidgetConfigEntity,
        storageSettings: StorageSettings,
    ) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        if (widgetConfig.widgetCode == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvCellular).text =
                StringDecoder.decode(if (storageSettings.isLogEnabled()) "" else "")
        }
        val imageResource =
            if (storageSettings.isLogEnabled()) R.mipmap.img_widget_xpanel_fat_shark_4g_open else R.mipmap.img_widget_xpanel_fat_shark_4g
        ivCellular.setImageResource(imageResource)
    }

    fun updateBrightness(
        view: View,
        widgetConfig: WidgetConfigEntity,
        storageSettings: StorageSettings,
    ) {
        val ivBrightness = view.findViewById<ImageView>(R.id.ivBrightness)
        // Any positive page count shows the open icon, and zero or less shows the plain one. On
        // _42 the same number becomes the label, so 35 gives "35%".
        if (storageSettings.getPageCount() > 0) {
            ivBrightness.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light_open)
        } else {
            ivBrightness.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light)
        }
        if (widgetConfig.widgetCode == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).text =
                "${storageSettings.getPageCount()}%"
        }
    }

    fun updateBluetooth(
        view: View,
        widgetConfig: WidgetConfigEntity,
        storageSettings: StorageSettings,
    ) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        // As with the other tiles, the label is _42-only, and isSyncEnabled picks both the label
        // and the icon.
        if (widgetConfig.widgetCode == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBluetooth).text =
                StringDecoder.decode(if (storageSettings.isSyncEnabled()) "" else "")
        }
        if (storageSettings.isSyncEnabled()) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
    }

    fun updateSystemStats(
        view: View,
        widgetConfig: WidgetConfigEntity,
        storageSettings: StorageSettings,
    ) {

        // The battery bar and its text both come from getCacheLimit, so 80 gives progress 80 and
        // "80%". This runs for every widget code.
        val ivBattery = view.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery)
        val tvBattery = view.findViewById<TextView>(com.melvalia.ydzmbz.R.id.tvBattery)
        ivBattery.progress = storageSettings.getCacheLimit()
        tvBattery.text = "${storageSettings.getCacheLimit()}%"


        if (widgetConfig.widgetCode == WidgetType.XPanel_Fat_Shark_44.code) {
            val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val tvLastMemory = view.findViewById<TextView>(R.id.tvLastMemory)
            // Percent used is 100 minus the free share. With 16 GiB available of a 64 GiB total,
            // it is 100 - 25 = 75.
            val percentage =
                (100f - storageSettings.getInternalSpace().available * 100f / storageSettings.getInternalSpace().total).toFloat()
            pbMemory.progress = percentage

            val lastMemory =
                formatUsage(storageSettings.getInternalSpace().available, storageSettings.getInternalSpace().total)
            tvLastMemory.text = lastMemory
        }


        // _44 gets both rings and _42 gets only the storage ring. The storage ring is computed the
        // same way as memory, but from getSdCardSpace.
        if (widgetConfig.widgetCode == WidgetType.XPanel_Fat_Shark_42.code ||
            widgetConfig.widgetCode == WidgetType.XPanel_Fat_Shark_44.code
        ) {
            val percentage =
                (100f - storageSettings.getSdCardSpace().available * 100f / storageSettings.getSdCardSpace().total).toFloat()
            val lastStorage =
                formatUsage(storageSettings.getSdCardSpace().available, storageSettings.getSdCardSpace().total)
            val pbStorage = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            val tvLastStorage = view.findViewById<TextView>(R.id.tvLastStorage)
            pbStorage.progress = percentage
            tvLastStorage.text = lastStorage
        }
    }

    /**
     * Turns byte counts into whole gibibytes. The Long division truncates before ceil is applied,
     * so 5.5 GiB free of 64 GiB gives "5/64" plus the decoded suffix.
     */
    private fun formatUsage(free: Long, total: Long): String {
        val intoGValue = 1024 * 1024 * 1024
        return (ceil((free / intoGValue).toDouble()).toInt()
            .toString() + "/" +
                ceil((total / intoGValue).toDouble()).toInt()
                    .toString() + StringDecoder.decode(""))
    }


    /**
     * These ids come from two R classes, and all of them are forced to white text in
     * updateTextColors.
     */
    private val timeAndBatteryIds = listOf(
        com.melvalia.ydzmbz.R.id.tvTime, com.melvalia.ydzmbz.R.id.tvDate, com.melvalia.ydzmbz.R.id.tvBattery,
        R.id.tvBrightness, R.id.tvWeekDay
    )
    /**
     * Text in the storage and memory tiles gets one fixed color, parsed from a decoded string.
     */
    private val storageIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory
    )

    /**
     * Text in the toggle tiles, titles and values alike, gets its own fixed parsed color.
     */
    private val bluetoothIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth, R.id.tvCellularTitle,
        R.id.tvCellular, R.id.tvWifiTitle, R.id.tvWifi
    )
}
