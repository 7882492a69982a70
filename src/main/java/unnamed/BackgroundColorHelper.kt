/*
 * Puts the background chosen in the edit panel onto a widget preview's image view, trying one
 * source after another and calling the fallback when none applies.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorView
import java.io.File

/**
 * 把编辑面板选中的背景（相册图片 / 图片资源 / 纯色 / 无背景）设到小组件预览的背景视图上；
 * 选项没有背景（默认项）时执行 [fallback]（恢复小组件的默认背景）。
 */
object BackgroundColorHelper {

    @JvmStatic
    fun applyBackground(
        context: Context,
        imageView: ImageView,
        colorChoose: BackgroundColorChoose,
        fallback: () -> Unit
    ) {
        val filePath = colorChoose.filePath
        val color = colorChoose.color
        // The first matching branch wins, so a choice with both a file path and a colour shows the
        // file, and a resId of -1 means no resource. Each branch clears the view's background so
        // that only the chosen image shows.
        when {
            colorChoose.itemType == BackgroundColorView.BACKGROUND_COLOR_TYPE_WORD -> {
                imageView.background = null
                imageView.setImageDrawable(null)
            }
            !filePath.isNullOrEmpty() -> {
                imageView.background = null
                Glide.with(context).load(File(filePath)).centerCrop().into(imageView)
            }
            colorChoose.resId != -1 -> {
                imageView.background = null
                imageView.setImageResource(colorChoose.resId)
            }
            !color.isNullOrEmpty() -> {
                imageView.background = null
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                imageView.setImageDrawable(ColorDrawable(Color.parseColor(color)))
            }
            else -> fallback()
        }
    }
}
