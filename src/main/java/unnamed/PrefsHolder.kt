package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.TextureView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils as BitmapTools
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * The app's default key-value store and the bitmap/file steps of making a wallpaper.
 */
object PrefsHolder {

    @JvmStatic
    fun prefs(): SPUtils = SPUtils.getInstance()

    /** Decodes the picture at [path], sampled down to the screen's size. */
    fun loadBitmap(context: Context?, path: String?): Bitmap? {
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        val metrics = (context ?: Utils.getApp()).resources.displayMetrics
        return BitmapTools.getBitmap(path, metrics.widthPixels, metrics.heightPixels)
    }

    /** Writes [bitmap] as PNG to [directory]/[fileName]; true when written. */
    fun saveBitmap(bitmap: Bitmap, directory: String?, fileName: String): Boolean {
        val file = File(directory, fileName)
        return BitmapTools.save(bitmap, file, Bitmap.CompressFormat.PNG)
    }

    fun copyFile(sourcePath: String?, destPath: String): Boolean {
        return FileUtils.copy(sourcePath, destPath)
    }

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        return BitmapTools.scale(bitmap, width, height)
    }

    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        return BitmapTools.stackBlur(bitmap, radius)
    }

    /** Draws [foreground] centred on a copy of [background]. */
    fun mergeBitmaps(background: Bitmap, foreground: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        canvas.drawBitmap(
            foreground,
            (result.width - foreground.width) / 2f,
            (result.height - foreground.height) / 2f,
            null
        )
        return result
    }

    /** Scales the video on [textureView] so that it fills the view without distortion (centre crop). */
    fun applyVideoSize(textureView: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Int, videoHeight: Int) {
        if (viewWidth <= 0f || viewHeight <= 0f || videoWidth <= 0 || videoHeight <= 0) return
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val matrix = Matrix()
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f)
        textureView.setTransform(matrix)
    }
}
