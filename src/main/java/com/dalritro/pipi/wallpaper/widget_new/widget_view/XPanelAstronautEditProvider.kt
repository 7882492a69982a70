/*
 * Drives the edit preview of an XPanel astronaut widget. setupViews loads the saved XPanelConfig
 * over a default built from the widget code, collects the TextViews under the root view, reapplies
 * the text and background colors, then fills the status rows from one StorageSettings snapshot.
 * The color and alpha setters write into the mutable config and update the views at once, and
 * getConfigJson serializes that same object, so edits are what gets saved. initialConfig stays the
 * untouched per-code default and is read only as the fallback color passed to the appliers.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.StringDecoder
import unnamed.StorageSettings
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelAstronautEditProvider(widgetConfig: WidgetConfigEntity) : BaseEditProvider(widgetConfig) {
    // 初始配置（按组件编码生成），颜色回调中使用
    private var initialConfig: XPanelConfig = XPanelConfig.fromCode(widgetConfig.widgetCode)
    /**
     * Filled by setupViews; setTextColor recolors only the views listed here, so a call before
     * setup changes the config alone.
     */
    private val textViews:MutableList<TextView> = mutableListOf()
    /**
     * Working copy that the setters mutate and getConfigJson serializes; it starts as the per-code
     * default and is replaced in setupViews when the stored JSON parses to a non-null
     * XPanelConfig.
     */
    private var config: XPanelConfig = XPanelConfig.fromCode(widgetConfig.widgetCode)
    private fun collectTextViews(view: View?): Int {
        if (view == null) return 0
        if (view is ViewGroup) {
            var count = 0
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                count += if (child is ViewGroup) {
                    collectTextViews(view.getChildAt(i))
                } else {
                    if ( child is TextView) {
                        textViews.add(child)
                    }
                    1
                }
            }
            return count
        }
        if ( view is TextView) {
            textViews.add(view)
        }
        return 1
    }

    /**
     * Picks one of two icon resources based on to.isLogEnabled() and sets the label from
     * StringDecoder; each view is looked up by id and skipped through ?. when the layout does not
     * contain it.
     */
    private fun updateCellular(to: StorageSettings) {
//        小区 蜂窝
        val ivCellular:ImageView? = rootView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
        if(to.isLogEnabled()){
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringDecoder.decode("")
        }else{
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringDecoder.decode("")
        }
    }

    /**
     * Writes free and total space, each prefixed by a decoded label and formatted by
     * WidgetUtils.formatFileSize, then sets the circular bar to the free share in percent,
     * computed in Float: available 30 and total 120 give 30 * 100F / 120 = 25F.
     */
    private fun updateStorage( to: StorageSettings) {
//        last storage
        rootView.findViewById<TextView>(R.id.tvLastStorage)?.text =
            StringDecoder.decode("") + WidgetUtils.formatFileSize(
                to.getSdCardSpace().available
            )
//          total storage
        rootView.findViewById<TextView>(R.id.tvTotalStorage)?.text =
            StringDecoder.decode("") + WidgetUtils.formatFileSize(
                to.getSdCardSpace().total
            )
//        pb
        rootView.findViewById<CircularProgressBar>(R.id.pbStorage)?.progress =
            to.getSdCardSpace().available * 100F / to.getSdCardSpace().total
    }

    /**
     * Same pattern as updateCellular, with the icon and label chosen by to.isAutoClean().
     */
    private fun updateWifi(to: StorageSettings) {
//        wifi
        val ivWifi:ImageView? = rootView.findViewById(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
        if(to.isAutoClean()){
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringDecoder.decode("")
        }else{
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringDecoder.decode("")
        }
    }

    /**
     * Same pattern as updateCellular, with the icon and label chosen by to.isSyncEnabled().
     */
    private fun updateBluetooth(
        to: StorageSettings
    ) {

//        bluetooth
        val ivBluetooth:ImageView? = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
        if(to.isSyncEnabled()){
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringDecoder.decode("")
        }else{
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringDecoder.decode("")
        }
    }

    private fun updateBattery(
        to: StorageSettings
    ) {

        // The same number feeds the bar progress and the percent label, so 80 shows as "80%";
        // ProgressBar.setProgress clamps the bar to its own range.
        val batteryLevel = to.getCacheLimit()
        // battery
        rootView.findViewById<ProgressBar>(com.melvalia.ydzmbz.R.id.pbBattery)?.setProgress(batteryLevel)
        rootView.findViewById<TextView>(com.melvalia.ydzmbz.R.id.tvBattery)?.text = "$batteryLevel%"

    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Stores the color in config first so getConfigJson reflects it, then hands each collected
     * TextView to TextColorApplier with a fallback that sets the per-code default text color.
     */
    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean

        textViews.forEach {
            TextColorApplier.applyTextColor(it, bean) {
                it.setTextColor(initialConfig.textColor.color)
            }
        }
    }

    /**
     * The base class applies its own alpha handling first; the value is then recorded for
     * getConfigJson and applied to the imgBg image only when that view exists.
     */
    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        // 背景
        rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.imgBg)?.let { AlphaApplier.applyAlpha(it, alpha) }
    }

    /**
     * Offers three editable properties, seeded from the current config, in the order text color,
     * background color, alpha.
     */
    override fun getEditConfigs(): List<EditConfig> {

        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * Order matters: text views are collected before setTextColor so the recolor reaches them, and
     * the saved config replaces the default before either color is applied. All five status rows
     * read the same getDeviceStatus() snapshot.
     */
    override fun setupViews(context: Context) {

        WidgetUtils.collectTextViews(rootView, textViews)

        // 重绘背景（跟随颜色）
        widgetConfig.parseConfig(XPanelConfig::class.java)?.let { config = it }
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)


        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        updateWifi(deviceStatus)
        updateCellular(deviceStatus)
        updateBattery(deviceStatus)
        updateBluetooth(deviceStatus)
        updateStorage(deviceStatus)
    }

    /**
     * The 42 and 44 codes get their own preview layouts; any other code, unknown ones included,
     * falls back to the 22 layout.
     */
    override fun getLayoutRes(widgetCode: String): Int {
        return when (widgetCode) {
            WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer_preview
            WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer_preview
            else -> R.layout.view_xpanel_astronaut_22_1_layer_preview

        }
    }

    /**
     * Records the choice in config, then lets BackgroundColorHelper paint imgBg; the fallback
     * paints the per-code default color through Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse.
     */
    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        val context = rootView.context
        val imgBgView = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.imgBg)

        config.backgroundColor = choose
        BackgroundColorHelper.applyBackground(
            context,
            imgBgView,
            choose,
            fallback = {
                imgBgView.setBackgroundColor(Color.parseColor(initialConfig.backgroundColor.color))
            },
        )
    }

    /**
     * Accepts every widget code, since getLayoutRes falls back to a layout for any code it does
     * not list.
     */
    override fun isSupported(widgetCode: String): Boolean {
        return true
    }
}
