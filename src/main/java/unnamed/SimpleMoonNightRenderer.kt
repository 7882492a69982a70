/*
 * Fills a widget view: initView writes today's date and week day, and bindWeather later writes the
 * place name, temperature and weather icon. Each view lookup is null-safe, so a layout that lacks
 * an id just skips it.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Date

/**
 * 简约月夜: draws the day (date, week day) and, once it is known, the place's weather into the widget's view.
 */
class SimpleMoonNightRenderer {

    fun initView(theView: View) {
        val now = Date()
        theView.findViewById<TextView>(R.id.tvDate)?.text = TimeUtils.date2String(now, StringDecoder.decode(""))
        theView.findViewById<TextView>(R.id.tvWeek)?.text = TimeUtils.getChineseWeek(now)
    }

    fun bindWeather(theView: View, weather: WeatherFetcher.LocationWeather) {
        val bean = weather.bean
        val cur = weather.weatherQuery.curWeather
        theView.findViewById<TextView>(R.id.tvLocation)?.text = if (bean.city == bean.district) bean.city else bean.district
        // Without current weather, the temperature shows 0° and the icon lookup gets a blank sky
        // code.
        theView.findViewById<TextView>(R.id.tvTemperature)?.text = "${cur?.temperature ?: 0}°"
        theView.findViewById<ImageView>(R.id.ivWeather)?.setImageResource(WeatherIconMapper.getIconResForCode(cur?.skycon ?: ""))
    }
}
