/*
 * Captures a QR wallpaper view into a bitmap, writes it as a PNG on an IO coroutine and returns or
 * publishes whether the save worked. downloadQRCode snapshots the view, wraps the save in
 * withLoading so a popup shows on Main while the work runs off it, then posts success or failure
 * to the LiveData. saveViewAsBitmap is a suspend path that writes only to the cache location and
 * returns the result directly. Both need wallpaperBean set first. hasSubmitted, toggled by
 * markSetSuccess and resetPreview, gates maybeReport.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeLoadingDialog
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppStateManager as AppState
import kotlinx.coroutines.Dispatchers as CoroutineDispatchers
import unnamed.EventTracker
import unnamed.FileHelper
import unnamed.StringDecoder
import unnamed.WallPaperSaver

class QRCodeWpDetailVM : ViewModel() {
    var wallpaperBean: QRCodeWpBean? = null
    var media: LocalMedia? = null
    /**
     * Set by markSetSuccess and cleared by resetPreview; while true, maybeReport sends nothing.
     */
    private var hasSubmitted = false
    private val resultLiveData = MutableLiveData<SaveResult>()
    /**
     * Snapshot taken by captureViewState and written back by restoreViewState; until the first
     * capture it is null and restore leaves the container untouched.
     */
    private var viewState: WallpaperQRContainerState? = null

    /**
     * filePath defaults to empty, which is what every failed result carries.
     */
    data class  SaveResult(
        val success: Boolean,
        val filePath: String = ""
    )

    /**
     * Exposed as read-only LiveData so observers cannot post values themselves.
     */
    fun getResultLiveData(): LiveData<SaveResult> = resultLiveData

    /**
     * The view is drawn into a bitmap before the coroutine starts, so its current size and content
     * are captured on the calling thread; only a successful save goes through postResult and so
     * also calls refreshWallpaperModule.
     */
    fun downloadQRCode(view: View) {
        val bitmap = captureView(view)
        viewModelScope.launch {
            val result = withLoading(view.context) {
                saveBitmap(view.context, bitmap, true)
            }
            if (result.success) {
                postResult(result)
            } else {
                postFailure()
            }
        }
    }

    private fun postFailure() {
        resultLiveData.postValue(SaveResult(false))
    }

    // 捕获View为Bitmap
    private fun captureView(view: View): Bitmap {
        // createBitmap throws if the width or height is zero, for example when the view has not
        // been laid out yet.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply {
            // Starting from fully transparent pixels keeps any area the view does not paint
            // transparent in the PNG.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        view.draw(canvas)
        return bitmap
    }

    /**
     * Passes isDownload as false, so the file goes to the cache path and WallPaperSaver is not
     * called; no popup is shown and nothing is posted to the LiveData.
     */
    suspend fun saveViewAsBitmap(view: View): SaveResult {
        val bitmap = captureView(view)
        return saveBitmap(view.context, bitmap, false)
    }

    fun captureViewState(container: WallpaperQRContainer) {
        viewState = container.viewState
    }

    fun restoreViewState(container: WallpaperQRContainer) {
        viewState?.let { container.viewState = it }
    }

    // 统一保存方法
    private suspend fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        isDownload: Boolean
    ): SaveResult = suspendCoroutine { continuation ->
        viewModelScope.launch(CoroutineDispatchers.IO) {
            // suspendCoroutine turns the callback-based save into a single SaveResult; the file
            // work itself runs in a separate IO coroutine in viewModelScope.
            var fos: FileOutputStream? = null
            try {
                // Checked before buildFilePath, whose non-null assertion on wallpaperBean would
                // otherwise throw.
                if (wallpaperBean == null) return@launch continuation.resume(SaveResult(false))
                val filePath = buildFilePath(context, isDownload)
                FileHelper.prepareFile(FileHelper.fileOf(filePath))
                if (filePath.isEmpty()) return@launch continuation.resume(SaveResult(false))

                val file = File(filePath)
                fos = FileOutputStream(file)
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()

                if (isDownload) {
                    // For a download the newly written file is reopened and handed to
                    // WallPaperSaver; the caller resumes only when its callback reports completion
                    // or an error.
                    val inputStream = FileInputStream(file)
                    WallPaperSaver.saveImageStream(
                        context,
                        inputStream,
                        filePath,
                        object : WallPaperSaver.DownloadCallback {
                            override fun onProgress(current: Int, total: Int) {}
                            override fun onComplete() {
                                continuation.resume(SaveResult(true, filePath))
                            }
                            override fun onError() {
                                continuation.resume(SaveResult(false))
                            }
                        }
                    )
                } else {
                    continuation.resume(SaveResult(true, filePath))
                }
            } catch (e: Exception) {
                // Any exception from file creation, compression or the saver becomes a failed
                // result instead of reaching the awaiting caller.
                e.printStackTrace()
                continuation.resume(SaveResult(false))
            } finally {
                // Closes the output stream whichever branch above ran.
                fos?.close()
            }
        }
    }

    /**
     * Builds the popup with showLoading on Main, runs task on Default and dismisses the popup
     * whether task returns or throws, rethrowing any exception afterwards.
     */
    suspend fun <T> withLoading(
        context: Context,
        showLoading: (Context) -> LoadingPopupView = { QRCodeLoadingDialog.createLoadingView(it) },
        task: suspend () -> T
    ): T = withContext(CoroutineDispatchers.Main) {
        val loading = showLoading(context)
        try {
            val result = withContext(CoroutineDispatchers.Default) {
                task()
            }
            loading.dismiss()
            result
        } catch (e: Exception) {
            loading.dismiss()
            throw e
        }
    }

    private fun postResult(result: SaveResult) {
        resultLiveData.postValue(result)
        refreshWallpaperModule()
    }

    fun refreshWallpaperModule() {
        // Reached on each successful download through postResult.
        WallPaperModuleHelper.decrementCounter()
    }

    /**
     * Returns true only when AdManager allows ads, the user holds none of the three VIP levels,
     * and either channel 288 matches or the guide is not due; a non-VIP user on another channel
     * whose guide is still due gets false.
     */
    fun shouldShowAd(): Boolean {
        return AdManager.canShowAd() &&
                !(AppState.hasBasicVip() || AppState.hasStandardVip() || AppState.hasSpecialVip()) &&
                (AppState.isChannelMatch(288) || !WallPaperModuleHelper.shouldShowGuide())
    }

    // 生成文件路径
    private fun buildFilePath(context: Context, isDownload: Boolean): String = wallpaperBean!!.let { bean ->
        bean.let {
            // isDownload chooses between the download file path and the cache path builder.
            if (isDownload) {
                WallPaperModuleHelper.buildQrCodeFilePath(context, it, StringDecoder.decode(""))
            } else {
                WallPaperModuleHelper.buildQrCodeCachePath(context, it,  StringDecoder.decode(""))
            }
        }
    }


    // 事件上报统一方法
    fun reportEvent(pageInfo: String, action: String, customParam: String) {
        // contentId falls back to "0" when no wallpaperBean is set.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageCode = StringDecoder.decode(""),
                pageInfo = pageInfo,
                action = action,
                customParam = customParam,
                contentId = (wallpaperBean?.id ?: 0).toString()
            )
        )
    }

    // 根据是否选择了本地图片上报
    fun reportEventWithTag(action: String, tag: String) {
        // pageInfo depends on whether a local media item has been picked.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageCode = StringDecoder.decode(""),
                pageInfo = if(media == null) StringDecoder.decode("") else StringDecoder.decode(""),
                action = action,
                customParam = tag,
                contentId = (wallpaperBean?.id ?: 0).toString()
            )
        )
    }

    fun maybeReport() {
        // Does nothing after markSetSuccess, until resetPreview clears the flag.
        if (hasSubmitted) return
        reportEventWithTag("", StringDecoder.decode(""))
    }

    // A newly picked picture is not set yet
    fun resetPreview() {
        hasSubmitted = false
    }

    fun markSetSuccess() {
        hasSubmitted = true
    }
}
