/*
 * Keeps a list of up to ten wallpapers for the multi-wallpaper live wallpaper, stored as JSON
 * through SPUtils, along with an auto-set flag and an auto mode. Setting a list runs in a fixed
 * order: download every wallpaper, check each file exists and save the list, then enable
 * multiclass mode on VideoWallpaperService and either refresh it or launch an intent to select it.
 * Each step starts only after the previous one succeeds, so a failed download or a missing file
 * leaves the stored list unchanged.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.ActivityLifecycleTracker
import unnamed.StringDecoder
import unnamed.WallPaperListHolder
import unnamed.WallpaperDownloader

/**
 * 多张动态壁纸设置：将壁纸加入列表，下载后把多张壁纸信息以 JSON 保存到 SP，并设置动态壁纸。
 */
object MulticlassWallpaperSetHelper {

    /**
     * Keys for the SPUtils entries that hold the list JSON, the auto-set flag and the auto-mode
     * code.
     */
    private val multiWallpaperKey = StringDecoder.解("")
    private val autoSetKey = StringDecoder.解("")
    private val autoModeKey = StringDecoder.解("")
    /**
     * Appends to the stored list and points pageIndex at the new item. For example, 3 stored
     * wallpapers become 4 with pageIndex 3. The new list is saved only after the download
     * succeeds. With 10 or more stored, the list is left alone and the single-wallpaper screen
     * opens instead.
     */
    fun addWallpaper(activity: Activity, bean: WallPaperBean) {
        val holder = getMultiWallpaperBean()
        var list = holder?.wallPapers ?: ArrayList()
        if (list.size < 10) {
            list.add(bean)
            val wallPaperListHolder = WallPaperListHolder().apply {
                this.wallPapers = list
                this.pageIndex = list.size - 1
            }
            setMulticlassWallpaper(activity, wallPaperListHolder)
        } else {
            MulticlassWallpaperAct.startSingleWallpaper(activity,bean)
        }

    }

    fun setAutoSetEnabled(enabled: Boolean){
      SPUtils.getInstance().put(autoSetKey,enabled)
    }

    /**
     * Returns true when the flag has never been stored.
     */
    fun isAutoSetEnabled() : Boolean{
        return SPUtils.getInstance().getBoolean(autoSetKey,true)
    }

    /**
     * The codes 0 to 3 must match the decoding in getAutoMode.
     */
    fun setAutoMode(autoMode: AutoMode){
       val code = when (autoMode) {
           AutoMode.DOUBLE_CLICK -> 0
           AutoMode.ONE_HOUR -> 1
           AutoMode.SIX_HOUR -> 2
           AutoMode.TEN_HOUR -> 3
       }
       SPUtils.getInstance().put(autoModeKey,code)
    }

    fun getAutoMode() : AutoMode{
        val code = SPUtils.getInstance().getInt(autoModeKey,0)
        // Codes that are missing or unknown fall back to DOUBLE_CLICK, which matches the stored
        // default of 0.
        return when(code){
            1-> AutoMode.ONE_HOUR
            2-> AutoMode.SIX_HOUR
            3-> AutoMode.TEN_HOUR
            else ->AutoMode.DOUBLE_CLICK
        }
    }

    private fun applyLiveWallpaperInternal(activity: Activity) {
        // Multiclass mode is enabled before either branch, so both a refresh and a fresh start see
        // it.
        VideoWallpaperService.enableMulticlass()
        // If the service is already the active wallpaper, it only needs a refresh. Otherwise an
        // intent carrying its component is started for result.
        if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
            VideoWallpaperService.sendRefresh(activity)
        } else {
            val intent = Intent(StringDecoder.解(""))
            val componentName = ComponentName(activity, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.解(""),componentName)
            try {
                ActivityLifecycleTracker.markAdPending()
                activity.startActivityForResult(intent, 50005)
            } catch (e: Exception) {
                // A failed launch is not reported to the user. The activity is still given
                // RESULT_OK.
                e.printStackTrace()
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    private fun downloadAndRun(activity: Activity, lp: WallPaperListHolder, function: () -> Unit) {
        WallpaperDownloader(activity, lp.wallPapers
        ) {
            // Only status 200 continues the chain, and 500 shows a toast. Any other status is
            // ignored.
            when (it) {
                200 -> {
                    function.invoke()
                }
                500 -> {
                    ToastUtils.showShort(StringDecoder.解(""))
                }
            }
        }.start()
    }

    private fun cacheWallpapersIfLocal(lp: WallPaperListHolder): Boolean {
        var allReady = true
        for (it in lp.wallPapers) {
            val path = WallPaperModuleHelper.getWallpaperFilePath(MainApplication.cachedInstance(), it)
            val file = LocalPathBean(path)
            // A missing file marks the whole list as not ready, but the loop keeps assigning
            // localPathBean to the files that do exist.
            if (!File(file.path).exists()) {
                allReady = false
                continue
            }
            it.localPathBean = file
        }
        // Nothing is saved unless every file exists, so the stored JSON never lists a wallpaper
        // without a local file.
        if (!allReady) {
            return false
        }
        val json = GsonUtils.toJson(lp)
        SPUtils.getInstance().put(multiWallpaperKey, json)
        return true
    }

    private fun saveAndInvokeInternal(lp: WallPaperListHolder, function: () -> Unit) {
        if (cacheWallpapersIfLocal(lp)) {
            Tag.logWithDefaultTag(StringDecoder.解(""))
            function.invoke()
        }
    }

    fun getMultiWallpaperBean(): WallPaperListHolder? {
        val json = SPUtils.getInstance().getString(multiWallpaperKey)
        // Returns null when nothing is stored or when the JSON fails to parse.
        if (TextUtils.isEmpty(json)) return null
        return try {
            GsonUtils.fromJson(json, WallPaperListHolder::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun setMulticlassWallpaper(activity: Activity, lp: WallPaperListHolder) {
        // An empty list returns before any download, save or apply.
        if (lp.wallPapers.size == 0){
            return
        }
        Tag.logWithDefaultTag(StringDecoder.解(""))
        downloadAndRun(activity, lp) {
            Tag.logWithDefaultTag(StringDecoder.解(""))
            saveAndInvokeInternal(lp) {
                Tag.logWithDefaultTag(StringDecoder.解(""))
                applyLiveWallpaperInternal(activity)
            }
        }
    }
}
