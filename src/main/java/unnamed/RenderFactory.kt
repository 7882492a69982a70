/*
 * Wraps a theme's render source and files as a renderer Listener that works out each layer answer
 * when it is asked.
 */
package unnamed

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject

/** Makes what a [ThemeRenderer] draws from a theme's source ([RenderObject]) and its files ([ThemesListObject]). */
object RenderFactory {
    @JvmStatic
    fun createRenderer(renderObject: RenderObject, theme: ThemesListObject): RendererCallbacks.Listener =
        object : RendererCallbacks.Listener {
            // At least one layer, even for depth 0 or negative.
            override fun layerCount(): Int = renderObject.depth.coerceAtLeast(1)

            override fun layerPath(index: Int): String = theme.rootPath + index + StringDecoder.decode("")

            override fun layerShift(index: Int): Float {
                val gyro = renderObject.gyro ?: return 0f
                // Indexes beyond the gyro list reuse its last entry: size 3 and index 5 read
                // gyro[2].
                return if (gyro.isEmpty()) 0f else gyro[index.coerceAtMost(gyro.size - 1)]
            }
        }
}
