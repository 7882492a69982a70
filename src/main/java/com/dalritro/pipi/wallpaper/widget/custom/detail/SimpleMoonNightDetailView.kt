/*
 * Stacks two layouts, lets SimpleMoonNightRenderer set them up during construction, then binds
 * weather through a new renderer each time the base class reports a successful fetch.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightRenderer

class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        addLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        // Runs from the base class init block, so only a local renderer is used here.
        SimpleMoonNightRenderer().initView(this)
    }

    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
        // The base implementation is empty; the renderer does all the binding.
        super.onWeatherLoaded(weather)
        SimpleMoonNightRenderer().bindWeather(this, weather)
    }
}
