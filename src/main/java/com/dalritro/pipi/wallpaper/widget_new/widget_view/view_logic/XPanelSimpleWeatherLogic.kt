/*
 * Fills the views of a simple weather widget in two layouts chosen by widget code, and restyles
 * its text and background. The caller first runs collectTextViews on the inflated root, so that
 * updateTextColor has views to recolour. bindWeatherData takes the fetched location weather and
 * writes location, current conditions and, in the second layout, a four-day forecast through
 * bindDailyWeather. setBackgroundAlpha and updateBackgroundColor work only on the optional
 * background image view and skip layouts that lack it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WeatherIconMapper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import java.util.Calendar

/**
 * Holds the text views found in the last collected root as its only state, so one instance should
 * serve one widget view at a time.
 */
class XPanelSimpleWeatherLogic {

    /**
     * Filled only by collectTextViews; while it is empty, updateTextColor does nothing.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(root: View) {
        // Clearing first keeps views from an earlier root, or from a second call on the same root,
        // out of the list.
        textViews.clear()
        val collected = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(root, collected)
        textViews.addAll(collected)
    }

    /**
     * Recolours every cached view through TextColorApplier; when that helper uses the trailing
     * lambda, the view is set to white.
     */
    fun updateTextColor(colorBean: ColorBean, config: WidgetConfigEntity) {
        textViews.forEach { textView ->
            TextColorApplier.applyTextColor(textView, colorBean) {
                textView.setTextColor(Color.WHITE)
            }
        }
    }

    fun bindWeatherData(root: View, config: WidgetConfigEntity, weather: WeatherFetcher.LocationWeather?) {
        // With no weather the views keep whatever they showed before.
        if (weather == null) return
        // Only these two widget codes are bound; any other code leaves the root unchanged.
        if (config.widgetCode == WidgetType.XPanel_Simple_Weather_22.code) {
            val tvLocation = root.findViewById<TextView>(R.id.tvLocation)
            val ivTemperature = root.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature = root.findViewById<TextView>(R.id.tvTemperature)
            val tvMaxMinTemperature = root.findViewById<TextView>(R.id.tvMaxMinTemperature)
            val tvApparentTemperature = root.findViewById<TextView>(R.id.tvApparentTemperature)
            val tvApparent = root.findViewById<TextView>(R.id.tvApparent)
            val bean = weather.bean
            val weatherQueryDto = weather.weatherQuery
            tvLocation.text = if (bean.city == bean.district) bean.city else bean.district

            // A missing current-weather block gives empty codes to the icon mapper rather than
            // skipping the icon and label.
            val curSkycon = weatherQueryDto.curWeather?.skycon ?: ""
            val curSkyconDes = weatherQueryDto.curWeather?.skyconDes ?: ""
            ivTemperature.setImageResource(WeatherIconMapper.getAltIconResForCode(curSkycon))
            tvTemperature.text = WeatherIconMapper.normalizeCode(curSkycon, curSkyconDes)

            // Null values fall back to 0, so a low of 12 and a high of 20 show as "12/20", and
            // missing data shows as "0/0".
            val curTemperatureMin = "${weatherQueryDto.curWeather?.temperatureMin ?: 0}"
            val curTemperatureMax = "${weatherQueryDto.curWeather?.temperatureMax ?: 0}"
            tvMaxMinTemperature.text = "${curTemperatureMin}/${curTemperatureMax}"

            // Shows the apparent temperature with a degree sign, for example 18 becomes "18°", or
            // "0°" when it is missing.
            tvApparentTemperature.text = "${weatherQueryDto.curWeather?.apparentTemperature ?: 0}°"

            val curWeahterDes = weatherQueryDto.curWeather?.comfortDes ?: ""
            tvApparent.text = curWeahterDes
        } else if (config.widgetCode == WidgetType.XPanel_Simple_Weather_42.code) {
            val tvLocation = root.findViewById<TextView>(R.id.tvLocation)
            val tvApparentTemperature = root.findViewById<TextView>(R.id.tvApparentTemperature)
            val ivApparent = root.findViewById<ImageView>(R.id.ivApparent)
            val bean = weather.bean
            val weatherQueryDto = weather.weatherQuery
            //显示位置信息
            tvLocation.text = if (bean.city == bean.district) bean.city else bean.district
            //设置温度
            val temperature = weatherQueryDto.curWeather?.apparentTemperature ?: 0
            tvApparentTemperature.text = "${temperature}°"
            //显示天气状态
            val comfort = weatherQueryDto.curWeather?.comfortLevel ?: StringDecoder.decode("")
            // In this layout the icon comes from the comfort level through getIconResForCode,
            // while the first layout uses the sky code through getAltIconResForCode.
            ivApparent.setImageResource(WeatherIconMapper.getIconResForCode(comfort))

            //未来四日天气
            val dailyWeathers = weatherQueryDto.dailyWeather ?: listOf()
            // bindDailyWeather reads indices 0 to 3, so fewer than four days would go out of
            // range. When this returns, the location and apparent temperature are already set, but
            // the four day rows keep their old content.
            if (dailyWeathers.size < 4) return
            //今日
            val day1IvTemperature = root.findViewById<ImageView>(R.id.ivTemperature)
            val day1TvTemperature = root.findViewById<TextView>(R.id.tvTemperature)
            val day1TvDay = root.findViewById<TextView>(R.id.tvDay)
            val day1TvMaxMinTemperature = root.findViewById<TextView>(R.id.tvMaxMinTemperature)
            // The index picks both the list entry and the view set: 0 uses the unsuffixed ids, and
            // 1 to 3 use the ids ending in 2, 3 and 4.
            bindDailyWeather(dailyWeathers,day1IvTemperature,day1TvTemperature,day1TvMaxMinTemperature,day1TvDay,0)
            //明日
            val day2IvTemperature = root.findViewById<ImageView>(R.id.ivTemperature2)
            val day2TvTemperature = root.findViewById<TextView>(R.id.tvTemperature2)
            val day2TvDay = root.findViewById<TextView>(R.id.tvDay2)
            val day2TvMaxMinTemperature = root.findViewById<TextView>(R.id.tvMaxMinTemperature2)
            bindDailyWeather(dailyWeathers,day2IvTemperature,day2TvTemperature,day2TvMaxMinTemperature,day2TvDay,1)
            //后日
            val day3IvTemperature = root.findViewById<ImageView>(R.id.ivTemperature3)
            val day3TvTemperature = root.findViewById<TextView>(R.id.tvTemperature3)
            val day3TvDay = root.findViewById<TextView>(R.id.tvDay3)
            val day3TvMaxMinTemperature = root.findViewById<TextView>(R.id.tvMaxMinTemperature3)
            bindDailyWeather(dailyWeathers,day3IvTemperature,day3TvTemperature,day3TvMaxMinTemperature,day3TvDay,2)

            val day4IvTemperature = root.findViewById<ImageView>(R.id.ivTemperature4)
            val day4TvTemperature = root.findViewById<TextView>(R.id.tvTemperature4)
            val day4TvDay = root.findViewById<TextView>(R.id.tvDay4)
            val day4TvMaxMinTemperature = root.findViewById<TextView>(R.id.tvMaxMinTemperature4)
            bindDailyWeather(dailyWeathers,day4IvTemperature,day4TvTemperature,day4TvMaxMinTemperature,day4TvDay,3)
        }
    }

    private fun bindDailyWeather(
        dailyWeathers: List<WeatherQueryDailyWeather>,
        ivTemperature: ImageView,
        tvTemperature: TextView,
        tvMaxMinTemperature: TextView,
        tvDay: TextView,
        index: Int
    ) {
        // The caller must ensure index is below the list size; bindWeatherData checks this before
        // its four calls.
        val dailyWeather = dailyWeathers[index]
        val curSkycon = dailyWeather.skycon ?: ""
        val curSkyconDes = dailyWeather.skyconDes ?: ""
        ivTemperature.setImageResource(WeatherIconMapper.getAltIconResForCode(curSkycon))
        tvTemperature.text = WeatherIconMapper.normalizeCode(curSkycon, curSkyconDes)
        val min = "${dailyWeather.temperatureMin ?: 0}"
        val max = "${dailyWeather.temperatureMax ?: 0}"
        tvMaxMinTemperature.text = "${min}/${max}"
        // For indices 0 and 1 this method never sets tvDay, so those rows keep the text they
        // already had; only later days get a weekday label.
        if(index >= 2) {
            val calendar = Calendar.getInstance()
            // Adding to DAY_OF_WEEK moves the date forward by whole days. From a Friday, index 2
            // gives Sunday and index 3 gives Monday.
            calendar.add(Calendar.DAY_OF_WEEK,index)
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            val dayString = when(day) {
                Calendar.MONDAY -> StringDecoder.decode("")
                Calendar.TUESDAY -> StringDecoder.decode("")
                Calendar.WEDNESDAY -> StringDecoder.decode("")
                Calendar.THURSDAY -> StringDecoder.decode("")
                Calendar.FRIDAY -> StringDecoder.decode("")
                Calendar.SATURDAY -> StringDecoder.decode("")
                Calendar.SUNDAY -> StringDecoder.decode("")
                else -> ""
            }
            tvDay.text = dayString
        }
    }

    /**
     * Looks up the view as nullable, so a root without ivBg is left alone instead of failing.
     */
    fun setBackgroundAlpha(root: View, alpha: Int) {
        val ivBg = root.findViewById<ImageView?>(R.id.ivBg)
        ivBg?.let { bg ->
            AlphaApplier.applyAlpha(bg, alpha)
        }
    }

    fun updateBackgroundColor(root: View, backgroundColorChoose: BackgroundColorChoose, config: WidgetConfigEntity) {
        val context = root.context
        val ivBg = root.findViewById<ImageView?>(R.id.ivBg)

        // BackgroundColorHelper applies the chosen background; when it calls the lambda, a fixed
        // parsed colour is set on the image view instead.
        ivBg?.let { imageView ->
            BackgroundColorHelper.applyBackground(context, imageView, backgroundColorChoose) {
                imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

}
