/*
 * Sends a weather query built from a LocationBean and a city id through
 * EventReporter.queryWeather. It then parses one field of the success JSON into a WeatherQueryDto
 * with Gson and passes a LocationWeather, or a failure, to the Consumer. A destroyed flag, set on
 * the host activity's ON_DESTROY, drops callbacks that arrive later.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.EventReporter
import unnamed.JsonCallbacks
import unnamed.StringDecoder

class WeatherFetcher(private val context: Context) {

    private var destroyed = false

    init {
        // Results are dropped once the hosting activity is destroyed.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * The 1..15 range on cityId is a lint annotation only and isn't checked at runtime. Latitude
     * and longitude are sent as strings.
     */
    fun fetchWeather(bean: LocationBean, @IntRange(from = 1,
            to = 15) cityId: Int = 1,
            consumer: Consumer<Result<LocationWeather>>) {
        val request = JSONObject()
        request.put(StringDecoder.decode(""), cityId)
        request.put(StringDecoder.decode(""), bean.province)
        request.put(StringDecoder.decode(""), bean.city)
        request.put(StringDecoder.decode(""), bean.district)
        request.put(StringDecoder.decode(""), bean.latitude.toString())
        request.put(StringDecoder.decode(""), bean.longitude.toString())
        EventReporter().queryWeather(request, object : JsonCallbacks.ApiCallback() {
            // Any error body is ignored, and every failure reaches the consumer as the same
            // IllegalStateException.
            override fun onFailure(json: JSONObject?) {
                if (destroyed) return
                consumer.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
            }

            override fun onSuccess(json: JSONObject?) {
                if (destroyed) return
                // A null json or a parse that yields null both take the failure branch below.
                val d = json?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, WeatherQueryDto::class.java)
                }
                if (null == d) {
                    consumer.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
                } else {
                    val t = LocationWeather(bean, d)
                    consumer.accept(Result.success(t))
                }
            }

        })
    }

    /**
     * Keeps the queried location with its parsed weather, so the receiver knows which place the
     * result belongs to.
     */
    data class LocationWeather(val bean: LocationBean, val weatherQuery: WeatherQueryDto)

}
