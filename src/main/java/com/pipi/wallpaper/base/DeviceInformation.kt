package com.pipi.wallpaper.base

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import java.util.Locale

/** Facts about the device that the app sends with its requests. */
object DeviceInformation {

    @JvmStatic
    fun getDeviceId(): String = DeviceUtils.getAndroidID()

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getScreenSize(): String = "${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}"

    @JvmStatic
    fun getNetworkType(): String = NetworkUtils.getNetworkType().name

    /** The IMEI, or "" where the system withholds it (no permission, Android 10 and later). */
    @JvmStatic
    fun getImei(): String = runCatching { PhoneUtils.getIMEI() }.getOrNull() ?: ""
}
