/*
 * Fixed colours and stroke settings for the pattern grid. Each read of paint builds a new rounded,
 * anti-aliased Paint, so a caller can change its copy.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue

/**
 * 九宫格的默认样式（属性未设置时使用）
 */
object DefaultStyle {
    val normalColor: Int = Color.WHITE
    val fillColor: Int = Color.WHITE
    val hitColor: Int = Color.rgb(74, 144, 226)
    val errorColor: Int = Color.RED

    val paint: Paint
        get() = Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

    /**
     * One dp in pixels, so the line is as thick on every screen density.
     */
    fun lineWidth(resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
}
