/*
 * Fills in and restyles the dial-style widget layouts. Each public method reads widgetCode from
 * the WidgetConfigEntity, acts only on the dial codes it checks, finds child views by id and
 * writes text, progress, images, alpha or colors into them. bindDialContent writes the date, the
 * lunar day, the step count and NewAppWidgetManager.getDeviceStatus values, and updateTemperature
 * writes weather from an optional WeatherFetcher.LocationWeather. updateBackground,
 * applyBackgroundAlpha and updateTextColor apply ClockCustomConfig styling. The methods share no
 * state and need no call order, but the passed view must contain the ids that the chosen branch
 * looks up.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.TodayStepStore
import unnamed.WeatherIconMapper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import unnamed.LunarCalendar

/**
 * 表盘类小组件的视图逻辑
 * 包含简约表盘、复古表盘、碎屏表盘的具体实现
 */
class DialViewLogic {

    /**
     * Picks a branch by widgetCode. The simple dial gets the weekday and day of month, the vintage
     * dial gets the lunar day, steps and device status, and the broken-screen dial adds a memory
     * ring. Any other code falls through to the sector-progress layout.
     */
    fun bindDialContent(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity
    ) {
        val code = appWidgetPo.widgetCode
        if (code == WidgetType.Clock_Dial_Simple.code) {
            val calendar = Calendar.getInstance()
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

            // Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so the else arm only
            // completes the when expression.
            val weekDayStr = when (dayOfWeek) {
                Calendar.SUNDAY -> StringDecoder.decode("")
                Calendar.MONDAY -> StringDecoder.decode("")
                Calendar.TUESDAY -> StringDecoder.decode("")
                Calendar.WEDNESDAY -> StringDecoder.decode("")
                Calendar.THURSDAY -> StringDecoder.decode("")
                Calendar.FRIDAY -> StringDecoder.decode("")
                Calendar.SATURDAY -> StringDecoder.decode("")
                else -> ""
            }
            val tvWeekDay: TextView = view.findViewById(R.id.tvWeekDay)
            tvWeekDay.text = weekDayStr

            // DAY_OF_MONTH is 1-based and has no padding, so on the 5th tvDay shows "5".
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val tvDay: TextView = view.findViewById(R.id.tvDay)
            tvDay.text = day.toString()
        } else if (code == WidgetType.XPanel_Dial_Vintage.code) {
            val tvLunar: TextView = view.findViewById(R.id.tvLunar)
            val tvBattery: TextView = view.findViewById(com.melvalia.ydzmbz.R.id.tvBattery)
            val tvStorage: TextView = view.findViewById(R.id.tvStorage)
            val tvStep: TextView = view.findViewById(R.id.tvStep)

            // Battery and storage text come from one status object. A getCacheLimit of 80 renders
            // as "80%", and the Float usedPercent is printed as-is, so 42.5 shows "42.5%".
            val deviceStatus = NewAppWidgetManager.getDeviceStatus()
            tvBattery.text =  "${deviceStatus.getCacheLimit()}%"
            tvStorage.text = "${deviceStatus.getSdCardSpace().usedPercent}%"

            val calendar = Calendar.getInstance()
            // The zone is set before any field is read, so the year, month and day below reflect
            // that zone rather than the device default.
            calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
            // Calendar.MONTH is 0-based, so the +1 turns January from 0 into the 1 passed to
            // solarToLunar.
            val lunarInfo = LunarCalendar.solarToLunar(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            // Element 2 of the array from solarToLunar is turned into a day name, and the decoded
            // prefix is placed in front of it.
            tvLunar.text = "${StringDecoder.decode("")}${LunarCalendar.getDayName(lunarInfo[2])}"

            // The step count is shown as a plain integer with no unit.
            tvStep.text = TodayStepStore.getTodaySteps().toString()
        } else if (code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            val tvBattery: TextView = view.findViewById(com.melvalia.ydzmbz.R.id.tvBattery)
            val tvStorage: TextView = view.findViewById(R.id.tvStorage)
            val tvStep: TextView = view.findViewById(R.id.tvStep)
            val tvBrightness: TextView = view.findViewById(R.id.tvBrightness)
            val pbMemory: CircularProgressBar = view.findViewById(R.id.pbMemory)
            val tvMemory: TextView = view.findViewById(R.id.tvMemory)

            // Battery, storage and step text are formatted the same way as in the vintage branch,
            // and tvBrightness shows getPageCount followed by a percent sign.
            val deviceStatus = NewAppWidgetManager.getDeviceStatus()
            tvBattery.text =  "${deviceStatus.getCacheLimit()}%"
            tvStorage.text = "${deviceStatus.getSdCardSpace().usedPercent}%"
            tvStep.text = TodayStepStore.getTodaySteps().toString()
            tvBrightness.text = "${deviceStatus.getPageCount()}%"

            // The ring takes the internal usedPercent Float directly, and the label prints the
            // same value unrounded, so 63.4 shows as "63.4%".
            pbMemory.progress = deviceStatus.getInternalSpace().usedPercent
            tvMemory.text = "${deviceStatus.getInternalSpace().usedPercent}%"
        } else {
            // Fallback for every code not matched above: two sector bars, each with a spanned
            // label.
            val pbBattery: SimpleSectorProgressBar = view.findViewById(com.melvalia.ydzmbz.R.id.pbBattery)
            val tvBattery: TextView = view.findViewById(com.melvalia.ydzmbz.R.id.tvBattery)
            val pbStorage: SimpleSectorProgressBar = view.findViewById(R.id.pbStorage)
            val tvStorage: TextView = view.findViewById(R.id.tvStorage)

            val deviceStatusInfo = NewAppWidgetManager.getDeviceStatus()
            pbBattery.progress = deviceStatusInfo.getCacheLimit().toFloat()
            // The label is built as the number at size 10 followed by the decoded suffix at size
            // 8. A getCacheLimit of 75 gives progress 75.0f and a label starting with "75".
            SpanUtils.with(tvBattery).append("${deviceStatusInfo.getCacheLimit()}").setFontSize(10, true)
                .append(StringDecoder.decode("")).setFontSize(8, true).create()

            // The bar gets the exact Float, but the label truncates it with toInt, so 42.9 draws
            // as 42.9 yet reads "42".
            val storage = deviceStatusInfo.getSdCardSpace().usedPercent
            pbStorage.progress = storage
            SpanUtils.with(tvStorage).append("${storage.toInt()}").setFontSize(10, true)
                .append(StringDecoder.decode("")).setFontSize(8, true).create()
        }
    }

    /**
     * Only the three dial codes are handled, and other codes leave the view untouched. The lambda
     * passed to applyBackground chooses the image for this layout: the simple dial gets its
     * bundled mipmap, and the vintage and broken-screen dials get the transparent color resource.
     */
    fun updateBackground(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
        config: ClockCustomConfig
    ) {
        val code = appWidgetPo.widgetCode

        if (code == WidgetType.Clock_Dial_Simple.code ||
            code == WidgetType.XPanel_Dial_Vintage.code ||
            code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            val ivBg = view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivBg)
            BackgroundColorHelper.applyBackground(context, ivBg, config.backgroundColor) {
                if (appWidgetPo.widgetCode == WidgetType.Clock_Dial_Simple.code) {
                    ivBg.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                } else {
                    ivBg.setImageResource(R.color.transparent)
                }
            }
        }
    }

    /**
     * Runs only for the vintage and broken-screen dials. A null location shows a decoded
     * placeholder. A null curWeather or temperature shows "0°", and a temperature of 23 shows
     * "23°".
     */
    fun updateTemperature(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
        config: ClockCustomConfig,
        currentLocation: WeatherFetcher.LocationWeather?
    ) {

        val code = appWidgetPo.widgetCode
        if (code == WidgetType.XPanel_Dial_Broken_Screen.code || code == WidgetType.XPanel_Dial_Vintage.code) {
            val tvTemperature: TextView = view.findViewById(com.melvalia.ydzmbz.R.id.tvTemperature)
            tvTemperature.text = if (currentLocation == null) {
                StringDecoder.decode("")
            } else {
                "${currentLocation.weatherQuery.curWeather?.temperature ?: 0}°"
            }
            val ivTemperature: ImageView = view.findViewById(R.id.ivTemperature)
            // The icon is set on every call. When the location or its curWeather is null, the
            // elvis fallback key is passed to getAltIconResForCode.
            ivTemperature.setImageResource(WeatherIconMapper.getAltIconResForCode(currentLocation?.weatherQuery?.curWeather?.skycon ?: ""))
        }
    }

    /**
     * Applies config.alpha to ivBg for the same three dial codes that updateBackground handles,
     * and ignores all other codes.
     */
    fun applyBackgroundAlpha(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
        config: ClockCustomConfig
    ) {
        val code = appWidgetPo.widgetCode

        if (code == WidgetType.Clock_Dial_Simple.code ||
            code == WidgetType.XPanel_Dial_Vintage.code ||
            code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            val ivBg: ImageView = view.findViewById(com.melvalia.ydzmbz.R.id.ivBg)
            AlphaApplier.applyAlpha(ivBg, config.alpha)
        }
    }


    /**
     * Only the simple dial is restyled, and every other code returns at once.
     */
    fun updateTextColor(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
        config: ClockCustomConfig
    ) {
        val code = appWidgetPo.widgetCode

        if (code != WidgetType.Clock_Dial_Simple.code) {
            return
        }

        // collectTextViews fills the list from the view hierarchy. Each entry then goes to
        // applyTextColor with a lambda that sets fixed colors by id.
        val textViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, textViews)

        if (appWidgetPo.widgetCode == WidgetType.Clock_Dial_Simple.code) {
            textViews.forEach { textView ->
                TextColorApplier
                    .applyTextColor(textView, config.textColor) {
                        when (textView.id) {
                            // The four hour labels share one decoded color, and the weekday and
                            // day labels share another. The lambda sets no color for any other
                            // TextView.
                            R.id.tv12,
                            com.melvalia.ydzmbz.R.id.tv3,
                            R.id.tv6,
                            R.id.tv9 -> {
                                // Color.parseColor throws IllegalArgumentException if the decoded
                                // string is not a valid color.
                                textView.setTextColor(
                                    android.graphics.Color.parseColor(
                                        StringDecoder.decode("")
                                    )
                                )
                            }

                            R.id.tvWeekDay,
                            R.id.tvDay -> {
                                textView.setTextColor(
                                    android.graphics.Color.parseColor(
                                        StringDecoder.decode("")
                                    )
                                )
                            }
                        }
                    }
            }
        }
    }

}
