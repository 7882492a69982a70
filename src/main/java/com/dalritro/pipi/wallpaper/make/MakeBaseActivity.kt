/*
 * Base screen for the wallpaper-making flows, with subclasses supplying the type, paths, size
 * limit and tracking ids. initPresenter reads MakeWallpaperParameters from the intent. initData
 * then runs the save hooks in order. The set-wallpaper button checks the stored counters and the
 * size limit, logs an event and uploads the saved file through WallpaperUploader. The upload
 * reports back through this activity as UploadListener: onSuccess hides the loading view and calls
 * the subclass's startDownload, and onError hides it and shows a toast on the UI thread.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView

import java.io.IOException

import unnamed.EventTracker
import unnamed.PrefsHolder
import unnamed.StringDecoder
import unnamed.UploadInitializer
import unnamed.UploadListener
import unnamed.WallpaperUploader

abstract class MakeBaseActivity : BaseActivity(), UploadListener {
    @JvmField
    protected var wallpaperParams: MakeWallpaperParameters? = null
    /**
     * This activity is the uploader's listener, so upload results arrive in onSuccess and onError.
     */
    private val presenter = WallpaperUploader(makeType, savePath, this)

    override fun initPresenter() {
        super.initPresenter()
        // Runs before any getLocalPath call in submitWallpaper.
        UploadInitializer.init(this.applicationContext)

        intent.getSerializableExtra(StringDecoder.decode(""))
            .also {
                // A missing extra, or one of another type, leaves the parameters null.
                wallpaperParams = if (it is MakeWallpaperParameters) it else null
            }

    }

    // Once the screen is up, the picked file is saved where the maker works on it
    override fun initData() {
        saveSourceBitmap()
        saveVideoToFile()
    }

    /**
     * Empty by default; subclasses override whichever save step applies to their media.
     */
    open fun saveSourceBitmap() {
    }

    @Throws(IOException::class)
    open fun saveVideoToFile() {
    }

    /**
     * The base toast ignores errorCode; overrides can use it.
     */
    open fun onSaveFailed(errorCode: Int = 0) {
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun initViews() {
        findViewById<View>(R.id.loadingView).findViewById<TextView>(R.id.loadingName).text = StringDecoder.decode("")
        val tvSetWallpaper = findViewById<BoomTextView>(R.id.tvSetWallpaper)
        tvSetWallpaper.setOnClickListener {
            // Types 1, 3 and 4 are limited by dailyCount and type 0 by quotaCount, each blocked at
            // 50 or more. Because this is else-if, type 1 with dailyCount 10 skips the quota
            // check. Any other type passes both checks.
            if (needsQuotaCheck() && 50 <= dailyCount) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            } else if (makeType == 0 && 50 <= quotaCount) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), sourceName, StringDecoder.decode(""), StringDecoder.decode(""), taskId = taskId))


            // A file larger than the subclass's maxSize stops here with a toast, before anything
            // is uploaded.
            if (wallpaperParams?.size!! > maxSize) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            submitWallpaper()
        }
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {

            // Logs the close event before the screen finishes.
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), sourceName, StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
    }

    override fun onStart() {
        super.onStart()

        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), sourceName, event_type = StringDecoder.decode(""), taskId = taskId))
    }

    abstract val maxSize: Long

    abstract val taskId: String
    abstract val sourceName: String
    abstract val filePrefix: String
    abstract val savePath: String
    abstract val category: String

    abstract val makeType: Int
    private fun needsQuotaCheck(): Boolean {
        return makeType == 1 || makeType == 3 || makeType == 4
    }

    /**
     * Read once when the activity object is created, defaulting to 0, so later preference writes
     * are not seen by this instance.
     */
    val dailyCount: Int = PrefsHolder.prefs().getInt(StringDecoder.decode(""), 0)

    val quotaCount: Int = PrefsHolder.prefs().getInt(StringDecoder.decode(""), 0)

    fun setWallpaperParams(makeWallpaperParams: MakeWallpaperParameters?) {
        this.wallpaperParams = makeWallpaperParams
    }

    fun getWallpaperParams(): MakeWallpaperParameters? {
        return wallpaperParams
    }

    @Throws(IOException::class)
    abstract fun startDownload()

    @Throws(IOException::class)
    override fun onSuccess() {

        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), sourceName, StringDecoder.decode(""), StringDecoder.decode(""), taskId = taskId))

        findViewById<View>(R.id.loadingView).visibility = View.GONE
        // An IOException from the subclass download propagates out of this callback.
        startDownload()
    }

    override fun onError() {

        // Posting to the UI thread lets the uploader report errors from any thread while the views
        // are still touched safely.
        runOnUiThread {
            findViewById<View>(R.id.loadingView).visibility = View.GONE
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }


    open fun submitWallpaper() {
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        // The name is the prefix followed by the parameters' name, e.g. "mk_" + "sea" gives
        // "mk_sea".
        val fileName = filePrefix + wallpaperParams?.name
        val localPath =
            UploadInitializer.getLocalPath(
                this.savePath,
                this,
                fileName
            )
        // The result comes back through onSuccess or onError; the loading view stays visible until
        // then.
        presenter.uploadFile(localPath, wallpaperParams)
    }
}
