/*
 * Prepares a picture wallpaper. When the views are set up, it loads the bitmap at the passed path
 * and scales a copy to a square as wide as the bitmap's longer side. It passes that square to
 * blurBitmap with 20 and merges the result with the original, then shows the merged bitmap in
 * ivDetail. startDownload hands the same path to setWallpaperFromPath.
 */
package com.dalritro.pipi.wallpaper.make.picture

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import kotlinx.android.synthetic.main.activity_make_picture.*
import unnamed.PrefsHolder
import unnamed.StringDecoder

class MakePictureActivity : MakeBaseActivity() {
    override val sourceName: String
        get() = StringDecoder.decode("")
    override val taskId: String
        get() = StringDecoder.decode("")
    override val makeType: Int
        get() = 1
    override val savePath: String
        get() = StringDecoder.decode("")
    override val category: String
        get() = StringDecoder.decode("")

    override fun initViews() {
        super.initViews()
        // A null bitmap skips the whole preview step, so ivDetail keeps whatever the layout gave
        // it.
        val bitmap = PrefsHolder.loadBitmap(this, wallpaperParams?.path)
        if (bitmap != null) {
            // Square canvas sized to the longer side, blurred as background behind the original
            val size = if (bitmap.width > bitmap.height) bitmap.width else bitmap.height
            PrefsHolder.mergeBitmaps(
                PrefsHolder.blurBitmap(
                    this,
                    PrefsHolder.scaleBitmap(bitmap, size, size),
                    20
                ),
                bitmap
            ).let {
                ivDetail.setImageBitmap(it)
            }
        }
    }

    @Throws(IOException::class)
    override fun startDownload() {
        WallPaperModuleHelper.setWallpaperFromPath(
            this, wallpaperParams?.path
        )
    }

    override val filePrefix: String
        get() = StringDecoder.decode("")
    /**
     * 10 MiB, which is 10,485,760 bytes.
     */
    override val maxSize: Long
        get() = 1024L * 1024 * 10
    override fun getLayoutId(): Int = R.layout.activity_make_picture

}
