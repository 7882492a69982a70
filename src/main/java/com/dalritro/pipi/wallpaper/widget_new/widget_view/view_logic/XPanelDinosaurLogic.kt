/*
 * Renders a home-screen widget's status panel from one device-status snapshot taken from
 * NewAppWidgetManager. Four flags switch icons between plain and "open" images, and the panel also
 * shows a battery level, memory and storage ring gauges and today's step count. The widget code
 * decides which of these sections are drawn. Separate styling methods set the background image,
 * its alpha and the text colors, falling back to XPanelConfig defaults for the widget code.
 * updateTextColor only touches views cached by collectTextViews, so collectTextViews must run on
 * the current view first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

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

import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.TodayStepStore
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelDinosaurLogic {

    /**
     * Cache of text views, filled by collectTextViews and read by updateTextColor; it persists
     * between calls until the next collect.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * 收集所有文本控件
     */
    fun collectTextViews(widgetView: View) {
        // Clearing first keeps repeated collects from piling up duplicates or holding views from
        // an earlier inflated layout.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetUtils.collectTextViews(widgetView, list)
        textViews.addAll(list)
    }

    /**
     * 更新Widget显示内容
     */
    fun updateWidget(widgetView: View, wc: WidgetConfigEntity) {
        // The snapshot is fetched once and passed to every section, so all sections show the same
        // reading.
        val bean = NewAppWidgetManager.getDeviceStatus()
        // The XPanel_Dinosaur_22 code skips the four toggle rows. Battery and steps are updated
        // for every code. For the other codes, each toggle lookup is assigned to a non-null type,
        // so the layout must contain those ids or the call throws.
        if (wc.widgetCode != WidgetType.XPanel_Dinosaur_22.code) {
            //更新WiFi
            updateWifi(widgetView, bean)
            //更新 流量使用
            updateCellular(widgetView, bean)
            //更新亮度
            updateBrightness(widgetView, bean)
            //更新蓝牙
            updateBluetooth(widgetView, bean)
        }
        //更新电池
        updateBattery(widgetView, wc, bean)
        //更新步数统计
        updateStep(widgetView)
    }

    /**
     * 更新WiFi显示
     */
    fun updateWifi(widgetView: View, bean: StorageSettings) {
        val mIvWifi: ImageView = widgetView.findViewById(R.id.ivWifi)
        val mTvWifi: TextView = widgetView.findViewById(R.id.tvWifi)
        // A true flag selects the "open" icon and false selects the plain one. The label is set in
        // both branches.
        if (bean.isAutoClean()) {
            mIvWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            mTvWifi.text = StringDecoder.decode("")
        } else {
            mIvWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            mTvWifi.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新流量使用显示
     */
    fun updateCellular(widgetView: View, bean: StorageSettings) {
        val mIvCellular: ImageView = widgetView.findViewById(R.id.ivCellular)
        val mTvCellular: TextView = widgetView.findViewById(R.id.tvCellular)
        if (bean.isLogEnabled()) {
            mIvCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            mTvCellular.text = StringDecoder.decode("")
        } else {
            mIvCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            mTvCellular.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新亮度状态
     */
    fun updateBrightness(widgetView: View, bean: StorageSettings) {
        val mIvBrightness: ImageView = widgetView.findViewById(R.id.ivBrightness)
        val mTvBrightness: TextView = widgetView.findViewById(R.id.tvBrightness)
        // Any positive page count shows the "open" icon; zero or a negative value shows the plain
        // one.
        if (bean.getPageCount() > 0) {
            mIvBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            mTvBrightness.text = StringDecoder.decode("")
        } else {
            mIvBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            mTvBrightness.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新蓝牙状态
     */
    fun updateBluetooth(widgetView: View, bean: StorageSettings) {
        val mIvBluetooth: ImageView = widgetView.findViewById(R.id.ivBluetooth)
        val mTvBluetooth: TextView = widgetView.findViewById(R.id.tvBluetooth)
        if (bean.isSyncEnabled()) {
            mIvBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            mTvBluetooth.text = StringDecoder.decode("")
        } else {
            mIvBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            mTvBluetooth.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新电池、内存与存储显示
     */
    fun updateBattery(widgetView: View, wc: WidgetConfigEntity, bean: StorageSettings) {
        val ivBattery: ImageView = widgetView.findViewById(R.id.ivBattery)
        // The cache-limit value is used as the drawable level, so the image resource must map the
        // range of these values to images.
        ivBattery.setImageLevel(bean.getCacheLimit())
        val tvBattery: TextView = widgetView.findViewById(com.melvalia.ydzmbz.R.id.tvBattery)
        // The same value is shown as a percent, e.g. 73 becomes "73%".
        tvBattery.text = "${bean.getCacheLimit()}%"
        // Only the XPanel_Dinosaur_44 code has the memory section.
        if (wc.widgetCode == WidgetType.XPanel_Dinosaur_44.code) {
            //内存
            val pbMemory: CircularProgressBar = widgetView.findViewById(R.id.pbMemory)
            // This is the free share as a percentage, e.g. 2 GB available of 8 GB total gives
            // 25.0. The ring then shows 75 (the used share) while the text shows "25%" (the free
            // share).
            val mValue = bean.getInternalSpace().available * 100.0f / bean.getInternalSpace().total
            pbMemory.progress = 100 - mValue
            val tvMemory: TextView = widgetView.findViewById(R.id.tvMemory)
            // toInt truncates, so 25.9 is shown as "25%".
            tvMemory.text = "${mValue.toInt()}%"
            val tvLastMemory: TextView = widgetView.findViewById(R.id.tvLastMemory)
            val tvTotalMemory: TextView = widgetView.findViewById(R.id.tvTotalMemory)
            tvLastMemory.text = StringDecoder.decode("") + WidgetUtils.formatFileSize(bean.getInternalSpace().available)
            tvTotalMemory.text = StringDecoder.decode("") + WidgetUtils.formatFileSize(bean.getInternalSpace().total)
        }
        // The storage section is drawn for both the XPanel_Dinosaur_42 and XPanel_Dinosaur_44
        // codes.
        if (wc.widgetCode == WidgetType.XPanel_Dinosaur_42.code || wc.widgetCode == WidgetType.XPanel_Dinosaur_44.code) {
            //存储
            val pbStorage: CircularProgressBar = widgetView.findViewById(R.id.pbStorage)
            // This uses the same free-percent formula as memory, applied to SD card space; the
            // ring again shows 100 minus this value.
            val mValue = bean.getSdCardSpace().available * 100.0f / bean.getSdCardSpace().total
            pbStorage.progress = 100 - mValue
            val tvStorage: TextView = widgetView.findViewById(R.id.tvStorage)
            tvStorage.text = "${mValue.toInt()}%"
            val tvLastStorage: TextView = widgetView.findViewById(R.id.tvLastStorage)
            val tvTotalStorage: TextView = widgetView.findViewById(R.id.tvTotalStorage)
            tvLastStorage.text = StringDecoder.decode("") + WidgetUtils.formatFileSize(bean.getSdCardSpace().available)
            tvTotalStorage.text = StringDecoder.decode("") + WidgetUtils.formatFileSize(bean.getSdCardSpace().total)
        }
    }

    /**
     * 更新步数统计
     */
    fun updateStep(widgetView: View) {
        val tvStep: TextView = widgetView.findViewById(R.id.tvStep)
        // The raw step count is shown with no unit or formatting.
        tvStep.text = "${TodayStepStore.getTodaySteps()}"
    }


    /**
     * 更新Widget背景颜色
     */
    fun updateBackgroundColor(widgetView: View, selectedColor: BackgroundColorChoose, wc: WidgetConfigEntity) {
        val context = widgetView.context
        // The method returns without changes if the layout has no ivBg view.
        val imgBgView = widgetView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg) ?: return
        val defaultConfig = XPanelConfig.fromCode(wc.widgetCode)
        // The lambda resets the view to the default background resource from this widget code's
        // XPanelConfig; BackgroundColorHelper decides when it runs.
        BackgroundColorHelper.applyBackground(context, imgBgView, selectedColor) {
            imgBgView.setBackgroundResource(defaultConfig.backgroundColor.resId)
        }
    }


    /**
     * 更新文本颜色
     */
    fun updateTextColor(selectedColor: ColorBean, wc: WidgetConfigEntity) {
        val defaultConfig = XPanelConfig.fromCode(wc.widgetCode)
        // Only views cached by the last collectTextViews call are recolored; an empty cache makes
        // this a no-op. Each view's fallback is the default text color for the widget code.
        textViews.forEach {
            TextColorApplier.applyTextColor(it, selectedColor) {
                it.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    /**
     * 更新Widget透明度
     */
    fun setBackground(it: View, rationValue: Int) {
        // The lookup is nullable, so layouts without ivBg are skipped instead of failing.
        val widgetIvBg: ImageView? = it.findViewById(com.melvalia.ydzmbz.R.id.ivBg)
        widgetIvBg?.let { AlphaApplier.applyAlpha(widgetIvBg, rationValue) }
    }
}
