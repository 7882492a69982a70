/*
 * Base FrameLayout for widget detail previews: construction fills the parent and immediately calls
 * the subclass's inflateLayouts, which stacks layouts through addLayout. fetchWeather requests
 * getDayCount days of forecast and forwards only successful results to onWeatherLoaded for
 * subclasses to bind.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {

    val helper = MyAppWidgetHelper

    init {
        // -1 is MATCH_PARENT for both width and height.
        layoutParams = LayoutParams(-1, -1)
        initViews()
    }

    private fun initViews() {
        // Runs inside the superclass constructor, so overrides must not rely on their own fields.
        inflateLayouts()
    }

    abstract fun inflateLayouts()

    fun addLayout(layoutRes: Int) {
        val view =
            LayoutInflater.from(context).inflate(layoutRes, this, false)
        addView(view)
    }

    /**
     * Days of forecast requested; 4 unless overridden.
     */
    open fun getDayCount(): Int = 4
    open fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {}

    open fun findCachedView(id: Int): View? = findViewById(id)

    open fun clearViewCache() {}

    fun fetchWeather(bean: LocationBean) {
        val view = this
        WeatherFetcher(context).fetchWeather(bean, getDayCount()) { result ->
            // Failed results are ignored
            val weather = result.getOrNull()
            if (weather != null) {
                view.onWeatherLoaded(weather)
            }
        }
    }
}
