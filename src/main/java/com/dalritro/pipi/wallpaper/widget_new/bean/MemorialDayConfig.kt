/*
 * Builds the starting settings for memorial-day widgets: text, a memorial setting, background,
 * text colour and alpha. The factory matches a widget code against WidgetType codes and overrides
 * only some constructor defaults for each variant. Any field a branch does not pass keeps its
 * constructor default. The two cute rabbit variants also store a target time taken from the device
 * clock when the factory runs.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.Calendar

import unnamed.StringDecoder

@Keep
class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(
        title = StringDecoder.decode(""),
        text = StringDecoder.decode(""),
        maximum = 10
    ),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(
        0,
        1684565598000
    ),

    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var alpha: Int = 100,
){
    companion object {

        /**
         * Branches are tested in order with string equality, and the first match wins. An empty or
         * unknown code falls through to else.
         */
        fun createForWidgetCode(widgetCode: String) = when{
            widgetCode == WidgetType.Memorial_Cute_Rabbit_22.code -> {
                // Computed once per call, so the stored time stays fixed after the config is
                // created.
                val alarmTime = computeTargetMillis()

                MemorialDayConfig(
                    text = EditConfig.CustomText(StringDecoder.decode(""),StringDecoder.decode(""),10),
                    memorialSetting = EditConfig.MemorialDaySetting(3,alarmTime),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                )
            }
            widgetCode == WidgetType.Memorial_Cute_Rabbit_42.code -> {
                val alarmTime = computeTargetMillis()
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringDecoder.decode(""),StringDecoder.decode(""),10),
                    memorialSetting = EditConfig.MemorialDaySetting(3,alarmTime),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                )
            }
            // Only the background changes here. Text and memorial setting keep the constructor
            // defaults.
            widgetCode == WidgetType.Memorial_Love_22.code -> {
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_love_22_1)
                )
            }
            widgetCode == WidgetType.Memorial_Love_42.code -> {
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_love_42_1)
                )
            }
            widgetCode == WidgetType.Memorial_Birthday_42.code -> {
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_birthday_42_1),
                    text = EditConfig.CustomText(StringDecoder.decode(""),StringDecoder.decode(""),10)
                )
            }
            else -> {
                // Every field takes its constructor default.
                MemorialDayConfig()
            }
        }

        // Saturday of the current week (the day before when today is Sunday)
        private fun computeTargetMillis(): Long {
            val cal = Calendar.getInstance()
            val week = cal.get(Calendar.DAY_OF_WEEK)
            // On Sunday, stepping back one day gives Saturday, so Sunday the 14th becomes Saturday
            // the 13th.
            if (week == Calendar.SUNDAY) {
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1)
            } else {
                // Setting DAY_OF_WEEK moves to Monday of the current week in locales whose week
                // starts on Sunday or Monday. The following get makes the calendar resolve that
                // date before five days are added. Wednesday the 10th becomes Monday the 8th, then
                // Saturday the 13th. A lenient Calendar carries any overflow into the next month.
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 5)
            }
            // Hour, minute and second stay as they are now; only the date moves.
            return cal.timeInMillis

        }


    }

}
