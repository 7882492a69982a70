/*
 * Fills a weather widget's view in two separate calls. bindView writes today's date and its
 * Chinese week day. bindWeather writes the place name, today's low/high temperature, a weather
 * text and an icon from a LocationWeather. Each view is looked up by id and left alone when the
 * layout lacks it.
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
 * 智慧紫: draws the day (date, week day) and, once it is known, today's weather and its range into the widget's view.
 */
class SmartPurpleRenderer {

    fun bindView(view: View) {
        val now = Date()
        view.findViewById<TextView>(R.id.tvDate)?.text = TimeUtils.date2String(now, StringDecoder.decode(""))
        view.findViewById<TextView>(R.id.tvWeek)?.text = TimeUtils.getChineseWeek(now)
    }

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        val bean = weather.bean
        val cur = weather.weatherQuery.curWeather
        val skycon = cur?.skycon ?: ""
        // When city and district carry the same name the city is shown, otherwise the finer
        // district name.
        view.findViewById<TextView>(R.id.tvLocation)?.text = if (bean.city == bean.district) bean.city else bean.district
        // With no current weather this shows 0/0; a low of 12 and a high of 20 show as 12/20.
        view.findViewById<TextView>(R.id.tvTemperature)?.text = "${cur?.temperatureMin ?: 0}/${cur?.temperatureMax ?: 0}"
        // One skycon code picks both this text and the icon below; with no current weather it is
        // empty.
        view.findViewById<TextView>(R.id.tvWeather)?.text = WeatherIconMapper.normalizeCode(skycon, cur?.skyconDes ?: "")
        view.findViewById<ImageView>(R.id.ivWeather)?.setImageResource(WeatherIconMapper.getIconResForCode(skycon))
    }
}
