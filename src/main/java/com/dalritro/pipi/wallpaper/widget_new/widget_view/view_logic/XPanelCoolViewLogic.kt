/*
 * Fills the views of an XPanel Cool widget layout. bind stores the root view and the widget config
 * and collects the layout's TextViews, then refresh reads one device status snapshot and writes
 * battery, storage, cellular, wifi, bluetooth and brightness values into views found by id. The
 * cellular, wifi and bluetooth updaters store each toggle's state as a Boolean tag on its title
 * TextView, and updateTextColor reads those tags to leave off-state titles alone. The view-based
 * methods do nothing until a view has been set.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.melvalia.ydzmbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StringDecoder
import unnamed.StorageSettings
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelCoolViewLogic(private var widgetInfo: WidgetConfigEntity) {

    /**
     * Root of the bound layout; every findViewById lookup goes through it, and while it is null
     * those methods return early.
     */
    var view: View? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * Filled only by bind; updateTextColor colors exactly these views, so views added to the
     * layout after bind are not included.
     */
    private val textViews: MutableList<TextView> = ArrayList()
    /**
     * Parsed once per instance from a decoded string; used for on-state titles and labels, for the
     * TextColorApplier fallback and for disabled beans in getTextColor.
     */
    private val activeColor: Int = Color.parseColor(StringDecoder.decode(""))
    /**
     * Color for the titles and labels of toggles that are off.
     */
    private val inactiveColor: Int = Color.parseColor(StringDecoder.decode(""))

    /**
     * The list is rebuilt from scratch on every call, so a rebind never keeps TextViews from an
     * earlier layout.
     */
    fun bind(view: View, widgetConfig: WidgetConfigEntity) {
        this.view = view
        textViews.clear() // 清空之前的列表
        val list: MutableList<TextView> = ArrayList() // 创建临时列表
        WidgetUtils.collectTextViews(this.view, list) // 收集所有 TextView 到临时列表中
        textViews.addAll(list) // 将结果添加到 textViews 中

        this.widgetInfo = widgetConfig
    }

    /**
     * Divides by 1024 per step and picks the matching unit; for example, 3,221,225,472 bytes
     * becomes 3.0 after three divisions, at unit index 3.
     */
    private fun formatSize(bytes: Long): String {
        val units = arrayOf(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        var size = bytes.toDouble()
        var unitIndex = 0

        // The index bound stops at the last unit, so a very large value stays above 1024 in that
        // unit instead of running past the array.
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024.0
            unitIndex++
        }
        // toInt truncates, so 1,572,864 bytes (1.5 at index 2) displays as 1.
        return String.format(StringDecoder.decode(""), size.toInt(), units[unitIndex])
    }

    /**
     * Only an exact false tag skips a title; a title whose tag was never set has a null tag and is
     * still colored.
     */
    fun updateTextColor(bean: ColorBean) {
        // 遍历所有的 TextView 并应用颜色
        for (tv in textViews) {
            // 排除 tvRemainingBattery 和未激活的开关标题
            if (tv.id in listOf(
                    com.dalritro.pipi.wallpaper.R.id.tvWifiTitle,
                    com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery,
                    com.dalritro.pipi.wallpaper.R.id.tvCellularTitle,
                    com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle
                )
            ) {
                // tvWifiTitle tvCellularTitle tvBluetoothTitle 通过set  tag判断是否激活
                // tvRemainingBattery 不用激活
                if (tv.id == com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery || tv.tag == false) {
                    continue
                }
            }
            // 使用工具类来处理文本颜色
            TextColorApplier.applyTextColor(tv, bean) {
                // Passed as a fallback to TextColorApplier, which decides whether it runs.
                tv.setTextColor(activeColor)
            }
        }
    }

    fun updateBackgroundColor(bean: BackgroundColorChoose) {
        // Returns early if no view is bound or the layout has no ivBg.
        val currentView = view ?: return
        val context = currentView.context
        val imgBgView = currentView.findViewById<ImageView>(R.id.ivBg) ?: return

        // 调用工具类统一处理背景色渲染逻辑
        BackgroundColorHelper.applyBackground(context, imgBgView, bean) {
            // 恢复至默认背景图
            imgBgView.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_xpanel_cool_22_2)
        }
    }

    /**
     * 获取适当的文字颜色
     */
    fun getTextColor(bean: ColorBean): Int {
        // A disabled bean yields activeColor instead of its own color.
        return if (bean.disable) activeColor else bean.color
    }

    /**
     * 修改背景透明度
     */
    fun setAlpha(alpha: Int) {
        // Without a bound view or an ivBg view nothing happens; the return inside the lambda also
        // leaves setAlpha.
        view?.also { view ->
            val background = view.findViewById<ImageView>(R.id.ivBg) ?: return
            // 使用工具类来处理背景透明度
            AlphaApplier.applyAlpha(background, alpha)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateBattery(deviceStatus: StorageSettings) {
        val currentView = view
        if (currentView != null) {
            val pbBattery = currentView.findViewById<ImageView>(R.id.pbBattery)
            // getCacheLimit() sets the image's drawable level, and the same value is shown as a
            // percentage below.
            pbBattery.setImageLevel(deviceStatus.getCacheLimit())

            val tvBattery = currentView.findViewById<TextView>(R.id.tvBattery)
            tvBattery.setText("" + deviceStatus.getCacheLimit().toString() + "%")


            val pbStorage = currentView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)
            // Progress is the used share in percent: 25 GB available of 100 GB total gives 100 -
            // 25 = 75. A total of zero makes the float division give infinity or NaN rather than
            // throw.
            pbStorage.progress = 100f - deviceStatus.getSdCardSpace().available * 100f / deviceStatus.getSdCardSpace().total
            val tvLastStorage = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage)
            // Shows the available bytes, scaled by formatSize.
            tvLastStorage.text = formatSize(deviceStatus.getSdCardSpace().available)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateCellular(deviceStatus: StorageSettings) {
        val currentView = view
        if (currentView != null) {
            val ivCellular = currentView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val tvCellularTitle = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellularTitle)
            ivCellular.setSelected(deviceStatus.isLogEnabled())
            tvCellularTitle.setTextColor(if (deviceStatus.isLogEnabled()) activeColor else inactiveColor)
            // This tag is what updateTextColor checks, so if a color is applied before this runs,
            // the title is still colored regardless of state.
            tvCellularTitle.tag = deviceStatus.isLogEnabled()
            val tvCellular = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)
            // The ?. calls let layouts without tvCellular skip this label.
            tvCellular?.setTextColor(if (deviceStatus.isLogEnabled()) activeColor else inactiveColor)
            tvCellular?.text = StringDecoder.decode(if (deviceStatus.isLogEnabled()) "" else "")
        }
    }


    @SuppressLint("SetTextI18n")
    fun updateWifi(deviceStatus: StorageSettings) {
        val currentView = view
        if (currentView != null) {
            val ivWifi = currentView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val tvWifiTitle = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle)
            ivWifi.setSelected(deviceStatus.isAutoClean())
            tvWifiTitle.setTextColor(if (deviceStatus.isAutoClean()) activeColor else inactiveColor)
            // Same tag rule as cellular: a false tag keeps this title in inactiveColor when
            // updateTextColor runs.
            tvWifiTitle.tag = deviceStatus.isAutoClean()
            val tvWifi = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)
            tvWifi?.setTextColor(if (deviceStatus.isAutoClean()) activeColor else inactiveColor)
            tvWifi?.text = StringDecoder.decode(if (deviceStatus.isAutoClean()) "" else "")
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateBluetooth(deviceStatus: StorageSettings) {
        // For the XPanel_Cool_22 code the method returns before touching any view, so the
        // bluetooth title tag is left as it was.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Cool_22.code) return
        val currentView = view
        if (currentView != null) {
            val isSelected = deviceStatus.isSyncEnabled()
            val ivBluetooth = currentView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            val tvBluetoothTitle = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle)
            ivBluetooth.setSelected(isSelected)
            tvBluetoothTitle.setTextColor(if (isSelected) activeColor else inactiveColor)
            tvBluetoothTitle.setTag(isSelected)

            val tvBluetooth = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)
            tvBluetooth?.setTextColor(if (isSelected) activeColor else inactiveColor)
            tvBluetooth?.setText(StringDecoder.decode(if (isSelected) "" else ""))
        }
    }

    fun updateBrightness(deviceStatus: StorageSettings) {
        // The XPanel_Cool_22 code skips the brightness label too.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Cool_22.code) return
        val currentView = view
        if (currentView != null) {
            // 亮度
            val tvBrightness = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)
            // getPageCount() is shown with a percent sign.
            tvBrightness.setText("" + deviceStatus.getPageCount().toString() + "%")
        }
    }

    /**
     * One status snapshot feeds every updater, so all sections show the same reading; the 42 and
     * 44 codes also get the ROM version and device model.
     */
    fun refresh() {
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        updateBattery(deviceStatus)
        updateCellular(deviceStatus)
        updateWifi(deviceStatus)
        updateBluetooth(deviceStatus)
        updateBrightness(deviceStatus)
        val currentView = view ?: return
        if (widgetInfo.widgetCode == WidgetType.XPanel_Cool_42.code
            || widgetInfo.widgetCode == WidgetType.XPanel_Cool_44.code) {
            // 系统
            val tvBrightness = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType)
            // The value comes from WidgetUtils.romVersion, though the variable name reuses
            // tvBrightness.
            tvBrightness.setText(WidgetUtils.romVersion)
            // 设备型号
            val tvDeviceType = currentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType)
            tvDeviceType.setText(DeviceUtils.getModel())
        }
    }
}
