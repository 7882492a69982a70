/*
 * Gets a one-shot device location, turns it into a LocationBean with a reverse geocode, and hands
 * a Result to a Consumer on the UI thread. requestLocation checks permissions, picks an enabled
 * provider through getBestProvider, then asks LocationManagerCompat for the current location. The
 * location callback runs on a background executor, where buildLocationBean does the blocking
 * Geocoder lookup. A shared destroyed flag is set by a lifecycle observer when the context is a
 * FragmentActivity, and it stops new requests and pending callbacks after ON_DESTROY. Each failure
 * reaches the consumer as Result.failure wrapping an IllegalStateException.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import unnamed.StringDecoder
import java.util.concurrent.Executors

class LocationFetcher(private val context: Context) {

    private val locationManager =
        context.getSystemService(StringDecoder.decode("")) as LocationManager

    /**
     * Written from the lifecycle observer and read in requestLocation and in the location
     * callback; it is never reset, so a destroyed fetcher stays inert.
     */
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

    fun requestLocation(consumer: Consumer<Result<LocationBean>>) {
        // Returns without calling the consumer at all, so callers get no result once the activity
        // is destroyed.
        if (destroyed) return

        // Fails only when both permissions are denied; holding either one is enough to go on.
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            val failure = Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { notifyPermissionDenied(consumer, failure) }
            return
        }

        // An empty string from getBestProvider means neither preferred provider is enabled.
        val providerStr = getBestProvider()
        if (providerStr.isEmpty()) {
            val failure = Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { notifyNoProvider(consumer, failure) }
            return
        }

        // The null cancellation signal means the request can't be cancelled. The executor runs the
        // callback off the main thread, so the Geocoder call in buildLocationBean doesn't block
        // the UI.
        LocationManagerCompat.getCurrentLocation(locationManager, providerStr, null,
                Executors.newSingleThreadExecutor()) { location ->
            if (destroyed) return@getCurrentLocation

            var result: Result<LocationBean>? = null
            if (null != location) {
                Tag.logWithDefaultTag(StringDecoder.decode("") + location.latitude + StringDecoder.decode("") + location.longitude)

                val bean: LocationBean? = buildLocationBean(location)
                result = if (bean != null) Result.success(bean)
                else Result.failure(IllegalStateException(StringDecoder.decode("")))
            }
            // result is still null only when the location itself was null, which becomes a generic
            // failure.
            val locationResult = result ?: Result.failure(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { notifyLocationResult(consumer, locationResult) }
        }
    }

    /**
     * getProviders(true) lists only enabled providers. The first matching branch wins, so the
     * order of the checks sets which provider is preferred.
     */
    private fun getBestProvider(): String {
        val providerList = locationManager.getProviders(true)
        return when {
            providerList.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            providerList.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Returns null when the geocoder finds no address or throws, for example on a network or IO
     * error. Missing address parts become empty strings.
     */
    private fun buildLocationBean(location: Location): LocationBean? {
        try {
            val geocoder = Geocoder(context)
            val addressList = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            // maxResults is 1, so only the first address is ever used.
            if (addressList.isEmpty()) return null

            val address = addressList[0]
            return LocationBean(location.latitude, location.longitude,
                    address.countryName ?: "",
                    address.adminArea ?: "",
                    address.locality ?: "",
                    address.subLocality ?: "", 1).apply {
                Tag.logWithDefaultTag(StringDecoder.decode("") + this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The three notify methods only forward the result to the consumer; callers post them through
     * ThreadUtils so delivery happens on the UI thread.
     */
    companion object {
        private fun notifyLocationResult(consumer: Consumer<Result<LocationBean>>, result: Result<LocationBean>) {
            consumer.accept(result)
        }

        private fun notifyNoProvider(consumer: Consumer<Result<LocationBean>>, result: Result<LocationBean>) {
            consumer.accept(result)
        }

        private fun notifyPermissionDenied(consumer: Consumer<Result<LocationBean>>, result: Result<LocationBean>) {
            consumer.accept(result)
        }
    }

}
