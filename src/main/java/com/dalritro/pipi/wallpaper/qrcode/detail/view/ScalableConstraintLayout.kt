/*
 * Scales a ConstraintLayout and its children by scaleFactor, relative to the size the layout first
 * received. onSizeChanged records that first size as the base. Each later onMeasure then forces an
 * exact size of base times scaleFactor and rescales every child's sizes, margins, constraint
 * limits and TextView text size. Children are scaled by the ratio of the new factor to
 * lastScaleFactor, so repeated measure passes do not compound the scaling. Setting scaleFactor
 * calls requestLayout, and the next measure pass applies the new value; until a base size exists,
 * no scaling happens at all.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.Logger
import unnamed.StringDecoder

/**
 * 这个类的主要作用是在 ConstraintLayout 上实现缩放功能，
 * 如果 scaleFactor 经常变化，可以更方便地调整缩放比例。
 * 因为这样缩放布局的代码会写在 onMeasure 中，所以每次调用 scaleFactor 的 setter 之后，
 * 通过调用 requestLayout() 请求重新布局，能让布局在 scaleFactor 改变后重新排列，并应用新的缩放比例。
 *
 * @property scaleFactor 缩放因子
 */
class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // 定义一个缩放因子变量
    var scaleFactor: Float = 1.0f
        set(value) {
            field = value
            // 当scaleFactor改变时，请求重新布局
            requestLayout()
        }

    // 添加一个变量来记录上次应用缩放的scaleFactor值
    var lastScaleFactor: Float = 1.0f


    // 定义一个成员变量来保存基础前的宽度和高度
    private var baseWidth = 0
    private var baseHeight = 0

    private val tag = StringDecoder.decode("")

    /**
     * 应用缩放
     * @param view View
     */
    private fun applyScaleToView(view: View) {
        // 如果上次应用的scaleFactor和当前的scaleFactor相同，则不再应用缩放
        if (lastScaleFactor == scaleFactor) return
        // 子视图已按 lastScaleFactor 缩放过，只再乘以两者之比
        val ratio = scaleFactor / lastScaleFactor
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        // Only positive sizes are scaled, so MATCH_PARENT, WRAP_CONTENT and 0 (match constraint)
        // keep their meaning. For example, going from factor 2.0 to 1.0 gives a ratio of 0.5, and
        // a width of 201 becomes 100 because toInt truncates.
        if (layoutParams.width > 0)
            layoutParams.width = (layoutParams.width * ratio).toInt()
        if (layoutParams.height > 0)
            layoutParams.height = (layoutParams.height * ratio).toInt()
        layoutParams.leftMargin = (layoutParams.leftMargin * ratio).toInt()
        layoutParams.topMargin = (layoutParams.topMargin * ratio).toInt()
        layoutParams.rightMargin = (layoutParams.rightMargin * ratio).toInt()
        layoutParams.bottomMargin = (layoutParams.bottomMargin * ratio).toInt()

        // The min and max limits are scaled as well, so match-constraint children stay inside
        // bounds that scale with the rest of the layout.
        layoutParams.matchConstraintMaxWidth =
            (layoutParams.matchConstraintMaxWidth * ratio).toInt()
        layoutParams.matchConstraintMaxHeight =
            (layoutParams.matchConstraintMaxHeight * ratio).toInt()
        layoutParams.matchConstraintMinWidth =
            (layoutParams.matchConstraintMinWidth * ratio).toInt()
        layoutParams.matchConstraintMinHeight =
            (layoutParams.matchConstraintMinHeight * ratio).toInt()


        // Assigning layoutParams back makes the child pick up the changed values on the next
        // layout.
        view.layoutParams = layoutParams
        if (view is TextView) {
            val text = view.text
            Logger.logDebug(
                tag, StringDecoder.decode("") + text + StringDecoder.decode("") + layoutParams.width + StringDecoder.decode("") + layoutParams.height
            )
            val textSize: Float = view.textSize
            // textSize is read in pixels, so it is written back in pixels too. For example, 30px
            // with a ratio of 2 becomes 60px.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * ratio)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 如果baseWidth和baseHeight都大于0，表示base size已经设置好
        if (baseWidth > 0 && baseHeight > 0) {
            // 计算缩放后的宽度和高度
            val scaledWidth = (baseWidth * scaleFactor).toInt()
            val scaledHeight = (baseHeight * scaleFactor).toInt()

            val scaledWidthMeasureSpec = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY)
            val scaledHeightMeasureSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY)

            // 调整所有子视图的布局参数以应用缩放
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                applyScaleToView(child)
            }

            // 更新最后应用的scaleFactor值
            lastScaleFactor = scaleFactor

            // 使用缩放后的尺寸调用super.onMeasure
            super.onMeasure(scaledWidthMeasureSpec, scaledHeightMeasureSpec)
        } else {
            // 使用原始尺寸调用super.onMeasure
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 当onSizeChanged第一次被调用时，记录下基础尺寸
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = w
            baseHeight = h
        }
    }
}
