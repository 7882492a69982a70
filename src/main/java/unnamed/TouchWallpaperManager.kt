/*
 * Keeps the touch wallpaper beans for the preview and the desktop in two process-wide fields,
 * chosen by renderer type. It can also set this app's TouchWallpaperService as the live wallpaper.
 * setWallpaper stores the desktop bean first in both branches, then either reports 1 at once or
 * opens the system picker. It also builds cache file paths under the external cache directory and
 * reads a boolean preference.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

object TouchWallpaperManager {
    private var previewWallpaperBean: TouchWallpaperBean? = null
    private var desktopWallpaperBean: TouchWallpaperBean? = null

    /**
     * Returns null for a type whose bean has not been set yet.
     */
    fun getBean(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? {
        return when (type) {
            TouchWallpaperRenderer.Type.PREVIEW -> {
                previewWallpaperBean
            }

            TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> {
                desktopWallpaperBean
            }
        }
    }

    fun setPreviewBean(bean: TouchWallpaperBean) {
        previewWallpaperBean = bean
    }

    /**
     * 当前系统动态壁纸是否为本应用的 TouchWallpaperService。
     */
    fun isTouchWallpaperInUse(context: Context): Boolean {
        // True only when the live wallpaper is from this package and its service is
        // TouchWallpaperService; a static wallpaper gives null info and so false.
        val wallpaperInfo = (context.getSystemService(StringDecoder.decrypt("")) as WallpaperManager).wallpaperInfo
        return wallpaperInfo != null && TextUtils.equals(context.packageName, wallpaperInfo.packageName)
                && TextUtils.equals(wallpaperInfo.serviceName, TouchWallpaperService::class.java.name)
    }

    /**
     * 已在使用时直接回调 1，否则跳转系统动态壁纸设置页。
     */
    fun setWallpaper(activity: Activity, bean: TouchWallpaperBean, callback: (Int) -> Unit) {
        if (isTouchWallpaperInUse(activity)) {
            setDesktopBean(bean)
            callback(1)
        } else {
            setDesktopBean(bean)
            // The picker's outcome returns to the activity's onActivityResult with request code
            // 300, and callback is not called on this branch.
            ActivityLifecycleTracker.markAdPending()
            val intent = Intent(StringDecoder.decrypt(""))
            intent.putExtra(StringDecoder.decrypt(""),
                ComponentName(activity, TouchWallpaperService::class.java))
            activity.startActivityForResult(intent, 300)
        }
    }

    fun getCachePath(resName: String): String {
        // A missing application, context or external cache dir makes the first segment the text
        // "null".
        return StringBuilder()
            .append(MainApplication.getApplication()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator)
            .append(StringDecoder.decrypt(""))
            .append(File.separator)
            .append(StringDecoder.decrypt(""))
            .append(resName)
            .append(StringDecoder.decrypt(""))
            .toString()
    }

    fun setDesktopBean(bean: TouchWallpaperBean) {
        desktopWallpaperBean = bean
    }

    /**
     * Built from the same sequence of segments as getCachePath.
     */
    fun getCacheFilePath(resName: String): String {
        return StringBuilder()
            .append(MainApplication.getApplication()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator)
            .append(StringDecoder.decrypt(""))
            .append(File.separator)
            .append(StringDecoder.decrypt(""))
            .append(resName)
            .append(StringDecoder.decrypt(""))
            .toString()
    }

    fun isFlagSet(): Boolean {
        // Reads a boolean from the default SPUtils store under a decoded key, and gives false when
        // the key is absent.
        return SPUtils.getInstance().getBoolean(StringDecoder.decrypt(""), false)
    }
}
