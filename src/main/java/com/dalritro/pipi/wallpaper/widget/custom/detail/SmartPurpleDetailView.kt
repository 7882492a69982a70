/*
 * Stacks two layouts and binds them with SmartPurpleRenderer at construction, then binds weather
 * through a new renderer whenever a fetch succeeds.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SmartPurpleRenderer

class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_smart_purple_46_1)
        addLayout(R.layout.layout_super_widget_smart_purple_46_1)
        // Called from the base class init block, before this class's own property initializers
        // have run.
        SmartPurpleRenderer().bindView(this)
    }

    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
        // The renderer binds against the views that bindView set up during construction.
        super.onWeatherLoaded(weather)
        SmartPurpleRenderer().bindWeather(this, weather)
    }
}
