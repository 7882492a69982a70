/*
 * Runs a static-image live wallpaper. BeanStore keeps the chosen WallPaperBean as JSON in SPUtils
 * preferences. When this service is already the active wallpaper, applyWallpaper sends it a start
 * intent; otherwise it launches a system intent for a result. onStartCommand checks the intent's
 * string extra and asks the current ImageEngine to redraw. Each draw reads the bean from
 * preferences, resolves its file, decodes it and scales it to cover the screen before posting it
 * to the surface.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityLifecycleTracker
import unnamed.StringDecoder
import unnamed.WallpaperChangedEvent
import java.io.File

class ImgWallpaperService : WallpaperService() {

    companion object {
        @JvmField
        val STORE_INSTANCE = BeanStore()

        /**
         * Passed to startActivityForResult in applyWallpaper; the result arrives in the calling
         * activity's onActivityResult.
         */
        const val REQUEST_CODE = 100
    }

    class BeanStore {

        companion object {
            /**
             * Exposes the private readBean to the engine, which calls it as
             * BeanStore.getBean(STORE_INSTANCE).
             */
            @JvmStatic
            fun getBean(beanStore: BeanStore): WallPaperBean? = beanStore.readBean()
        }

        private fun readBean(): WallPaperBean? {
            // Any exception while reading or parsing yields null, which the engine treats as
            // nothing to draw.
            return try {
                GsonUtils.fromJson(
                    SPUtils.getInstance().getString(StringDecoder.decode("")),
                    WallPaperBean::class.java
                )
            } catch (e: Exception) {
                null
            }
        }

        private fun saveBean(wallPaperBean: WallPaperBean) {
            val json: String = GsonUtils.toJson(wallPaperBean)
            // Overwrites the single entry, so only the most recently applied bean is kept.
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        }

        private fun startServiceIntent(context: Context) {
            val intent = Intent(context, ImgWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            // Handled by onStartCommand, which redraws only when this extra matches the value it
            // compares against.
            context.startService(intent)
        }

        /**
         * True only when the current live wallpaper names this class and this app's package, both
         * compared ignoring case; a null context or no live wallpaper gives false.
         */
        fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            wallpaperManager?.wallpaperInfo?.let {
                if (context != null &&
                    ImgWallpaperService::class.java.name.equals(it.serviceName, true) &&
                    context.packageName.equals(it.packageName, true)
                ) {
                    return true
                }
            }
            return false
        }

        fun applyWallpaper(activity: Activity, wallPaperBean: WallPaperBean) {
            // Saved before branching so that either the redraw or a newly created engine reads the
            // new bean.
            saveBean(wallPaperBean)
            if (isWallpaperActive(activity)) {
                startServiceIntent(activity)
            } else {
                // This branch runs when this service is not the active wallpaper: an intent
                // carrying this service's ComponentName is started for a result with REQUEST_CODE.
                val intent = Intent(StringDecoder.decode(""))
                intent.putExtra(
                    StringDecoder.decode(""),
                    ComponentName(activity.application, ImgWallpaperService::class.java)
                )
                ActivityLifecycleTracker.markAdPending()
                activity.startActivityForResult(intent,REQUEST_CODE)
            }
        }

    }

    /**
     * Holds only the most recently created engine, so only that engine can be asked to redraw.
     */
    private var imageEngine: ImageEngine? = null

    override fun onCreateEngine(): Engine {
        imageEngine = ImageEngine()
        return imageEngine!!
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A redraw needs both an intent and an engine; before onCreateEngine has run there is no
        // surface to draw on.
        if (null != intent && null != imageEngine) {
            val extra = intent.getStringExtra(StringDecoder.decode(""))
            if (TextUtils.equals(extra,StringDecoder.decode(""))) {
                imageEngine?.redrawWallpaper()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class ImageEngine : Engine() {

        private fun loadScaledBitmap(): Bitmap? {
            return try {
                val data = BeanStore.getBean(STORE_INSTANCE) ?: return null
                // Type 0, which is also the default when localPathBean is null, treats path as a
                // file path. Type 1 parses it as a Uri. Any other type gives an empty-path file
                // that fails the exists check.
                val fileType = data.localPathBean?.type ?: 0
                val path = data.localPathBean?.path.orEmpty()
                
                val file = when (fileType) {
                    0 -> File(path)
                    1 -> UriUtils.uri2File(Uri.parse(path))
                    else -> File("")
                }
                
                if (!file.exists()) return null
                
                var bitmap = BitmapFactory.decodeFile(file.path) ?: return null
                val imgWidth = bitmap.width
                val imgHeight = bitmap.height
                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()

                // The larger ratio is used, so the image covers the whole screen. With a 1080x1920
                // screen and a 2000x1000 image, the ratios are 0.54 and 1.92. The scale is 1.92,
                // giving a width of 3840, and translateX is (1080-3840)/2 = -1380, which centres
                // the image. With a 1000x2000 image, the scale is 1.08, giving a height of 2160
                // kept at the top.
                val scaleWidth = screenWidth.toFloat() / imgWidth.toFloat()
                val scaleHeight = screenHeight.toFloat() / imgHeight.toFloat()
                val matrix = Matrix()
                val scale: Float
                val translateX: Float
                if (scaleWidth > scaleHeight) {
                    scale = scaleWidth
                    translateX = 0f
                } else {
                    scale = scaleHeight
                    translateX = (screenWidth - imgWidth * scaleHeight) / 2
                }
                matrix.postScale(scale, scale)
                matrix.postTranslate(translateX, 0f)
                // Draws into a screen-sized bitmap with filtering; anything outside the screen
                // bounds is cropped.
                bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
                }
                bitmap
            } catch (e: Exception) {
                null
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            // Draws once when the surface appears; a null holder or an unloadable bitmap leaves
            // the surface undrawn.
            holder ?: return
            val bitmap = loadScaledBitmap() ?: return
            val canvas = holder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        /**
         * Uses the same drawing path as onSurfaceCreated but with the engine's current
         * surfaceHolder. WallpaperChangedEvent is posted only after a bitmap has actually been
         * drawn.
         */
        fun redrawWallpaper() {
            val holder = surfaceHolder ?: return
            val bitmap = loadScaledBitmap() ?: return
            val canvas = holder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
            EventBus.getDefault().post(WallpaperChangedEvent())
        }
    }
}
