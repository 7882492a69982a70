/*
 * Drives one panel widget's view by holding a config built from the widget code, a bound root view
 * and the text views found in it, then filling icons, labels and progress bars from a device
 * status snapshot. Call bindView first: until then rootView is null and every update that touches
 * the view returns without effect. refresh fetches one snapshot and hands it to each update method
 * in turn. The widget code decides which sections are filled: 22 skips Bluetooth and brightness,
 * 44 adds memory, and 42 and 44 also show ROM and model.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.melvalia.ydzmbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/**
 * The config is read from the constructor's widget code only; a later bindView can swap the
 * provider but leaves this config as it was.
 */
class XPanelClassicWhiteLogic(provider: WidgetConfigEntity) {

    /**
     * Supplies the fallback background and text colours used by the update lambdas.
     */
    var config: XPanelConfig

    /**
     * Null until bindView runs; each view method checks it and returns early on null.
     */
    var rootView: View? = null
    /**
     * Every text view found under the bound root, refilled on each bindView and used by
     * updateTextColor.
     */
    private val textViews: MutableList<TextView> = mutableListOf()
    private var provider: WidgetConfigEntity

    /**
     * Clearing before collecting means a rebind drops the old tree's text views instead of adding
     * to them.
     */
    fun bindView(view: View, provider: WidgetConfigEntity) {
        this.rootView = view
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetUtils.collectTextViews(rootView, list)
        textViews.addAll(list)
        this.provider = provider
    }

    /**
     * Assigns the two properties declared without initializers, so both are set before any method
     * can run.
     */
    init {
        this.provider = provider
        this.config = XPanelConfig.fromCode(provider.widgetCode)
    }

    fun updateBackground(backgroundColorChoose: BackgroundColorChoose) {
        val view = rootView ?: return
        val context = view.context
        val ivBg = view.findViewById<ImageView?>(R.id.ivBg) ?: return
        // The lambda paints the config's default background colour, parsed from its string form;
        // when it runs is up to the helper.
        BackgroundColorHelper.applyBackground(context, ivBg, backgroundColorChoose) {
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    /**
     * 更新字体颜色（状态感知）
     */
    fun updateTextColor(bean: ColorBean) {
        // Each title is skipped only when its tag is the Boolean false; a null or true tag still
        // gets recoloured.
        textViews.forEach { view ->
            if (view.id == com.dalritro.pipi.wallpaper.R.id.tvWifiTitle && view.tag == false) return@forEach
            if (view.id == com.dalritro.pipi.wallpaper.R.id.tvCellularTitle && view.tag == false) return@forEach
            if (view.id == com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle && view.tag == false) return@forEach
            // The lambda falls back to the config's text colour.
            TextColorApplier.applyTextColor(
                view, bean
            ) {
                view.setTextColor(
                    config.textColor.color
                )
            }
        }
    }


    fun updateBluetooth(settings: StorageSettings) {
        // The 22 variant has no Bluetooth section, so nothing is looked up.
        if (provider.widgetCode == WidgetType.XPanel_Classic_22.code)
            return
        rootView?.apply {
            val ivBluetooth = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            val tvBluetoothTitle = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)

            // Sync enabled picks the coloured open icon, otherwise the gray one; the label uses a
            // safe call so a missing view is ignored.
            if (settings.isSyncEnabled()) {
                ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
            } else {
                ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
            }

            (tvBluetoothTitle)?.text = StringDecoder.decode(if (settings.isSyncEnabled()) "" else "")
        }
    }

    fun updateCellular(settings: StorageSettings) {
        rootView?.apply {
            val ivCellular = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val tvCellularTitle = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)

            // The log flag chooses both the icon and the label text together.
            if (settings.isLogEnabled()) {
                ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
                tvCellularTitle.text = StringDecoder.decode("")
            } else {
                ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
                tvCellularTitle.text = StringDecoder.decode("")
            }
        }
    }


    fun updateBatteryAndStorage(settings: StorageSettings) {
        rootView?.apply {
            // Battery bar and label both come from getCacheLimit, with the label ending in a
            // percent sign.
            findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery).progress =
                settings.getCacheLimit()
            findViewById<TextView>(R.id.tvBattery).text =
                StringDecoder.decode("") + settings.getCacheLimit() + "%"
            // The ring shows the used share: for 32 available of 128 total, 100 − 32·100/128 = 75,
            // computed in floating point.
            findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).progress =
                100f - (settings.getSdCardSpace().available * 100.0f / settings.getSdCardSpace().total)
            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(settings.getSdCardSpace().available)
            // Only the 44 variant carries the internal memory ring and its remaining and total
            // labels.
            if (provider.widgetCode == WidgetType.XPanel_Classic_44.code) {
                findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory).progress =
                    100f - (settings.getInternalSpace().available * 100.0f / settings.getInternalSpace().total)
                var tvLastMemory = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory)
                var tvTotalMemory = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory)
                tvLastMemory.text = StringDecoder.decode("") + WidgetUtils.formatFileSize(
                    settings.getInternalSpace().available
                )
                tvTotalMemory.text =
                    StringDecoder.decode("") + WidgetUtils.formatFileSize(
                        settings.getInternalSpace().total
                    )
            }

        }
    }

    fun setBackgroundAlpha(alpha: Int) {
        val view = rootView ?: return
        val ivBg = view.findViewById<ImageView?>(R.id.ivBg) ?: return
        // Alpha goes to the background image alone, so text and icons keep their opacity.
        AlphaApplier.applyAlpha(ivBg, alpha)
    }


    fun resolveColor(bean: ColorBean): Int {
        // A disabled colour resolves to black; otherwise the bean's own colour is returned.
        return if (bean.disable) Color.BLACK else bean.color
    }

    fun updateWifi(settings: StorageSettings) {
        rootView?.apply {
            val ivWifi = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val tvWifiTitle = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)

            // The auto-clean flag selects the Wi-Fi icon and label.
            if (settings.isAutoClean()) {
                ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
                tvWifiTitle.text = StringDecoder.decode("")
            } else {
                ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
                tvWifiTitle.text = StringDecoder.decode("")
            }
        }
    }

    fun refresh() {
        val settings = NewAppWidgetManager.getDeviceStatus()
        // All five updates share the one snapshot; each already handles a null root itself, so the
        // later null check only guards the system info block.
        updateWifi(settings)
        updateCellular(settings)
        updateBatteryAndStorage(settings)
        updateBrightness(settings)
        updateBluetooth(settings);
        val widgetCode = provider.widgetCode
        val view = rootView ?: return
        // ROM version and device model are shown only by the 42 and 44 variants.
        if (widgetCode == WidgetType.XPanel_Classic_42.code || widgetCode == WidgetType.XPanel_Classic_44.code) {
            view.apply {
                // rom信息
                val tvSystemType = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType)
                tvSystemType.text = WidgetUtils.romVersion
                // 设备型号
                val tvDeviceType = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType)
                tvDeviceType.text = DeviceUtils.getModel()
            }
        }
    }

    fun updateBrightness(settings: StorageSettings) {
        // Like Bluetooth, the 22 variant has no brightness section.
        if (provider.widgetCode == WidgetType.XPanel_Classic_22.code)
            return
        rootView?.apply {
            val ivBrightness = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness)
            val tvBrightnessTitle = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)

            // Any page count above zero shows the open icon; the label prints the count plus a
            // percent sign, so 40 gives "40%" and 0 gives a gray icon with "0%".
            if (settings.getPageCount() > 0) {
                ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
            } else {
                ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
            }
            (tvBrightnessTitle)?.text = "${settings.getPageCount()}%"
        }


    }


}
