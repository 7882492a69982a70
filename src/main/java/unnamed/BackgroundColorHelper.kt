package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import java.io.File

/**
 * Shows a widget's chosen background: a picture the user picked (its file) is shown in the view;
 * any other choice (a colour or a built-in image) is applied by the caller's [fallback].
 */
object BackgroundColorHelper {

    fun applyBackground(
        context: Context,
        imageView: ImageView,
        choose: BackgroundColorChoose,
        fallback: () -> Unit
    ) {
        val path = choose.filePath
        if (!TextUtils.isEmpty(path) && File(path!!).exists()) {
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
                return
            }
        }
        fallback()
    }
}
