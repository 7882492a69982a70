/*
 * Holds a colour for each line state and the stroke width used when drawing pattern lines.
 */
package unnamed

import androidx.annotation.ColorInt

data class PatternLineStyle(
        //普通线条颜色
        @ColorInt var normalColor: Int,
        //填充颜色
        @ColorInt var fillColor: Int,
        //被拖动经过的线条颜色
        @ColorInt var hitColor: Int,
        //错误线条颜色
        @ColorInt var errorColor: Int,
        //线条宽度
        var lineWidth: Float)
