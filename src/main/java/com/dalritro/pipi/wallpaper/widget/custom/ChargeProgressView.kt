/*
 * Draws a horizontal battery-style meter of ten equal bars inside a FrameLayout. Every bar is
 * painted in a background colour, then the first bars are painted again in a progress colour. Both
 * colours are read once during construction by initAttributes, which also creates the shared Paint
 * that onDraw reuses. Setting progress stores a bar count and asks for a redraw.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class ChargeProgressView : FrameLayout {

    private var backgroundColor = 0
    private var progressColor = 0
    private var barPaint: Paint? = null

    /**
     * 进度 0 - 100
     */
    var progress = 0
        set(value) {
            // Stores a bar count rather than a percent, so a bar lights only for each full ten: 57
            // becomes 5 through integer division.
            field = value / 10
            // 重绘方法，特别注意！！！！我们自定义View时，都需要调用到invalidate这个方法
            invalidate()
        }

    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var context: Context

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Must be assigned before initAttributes, which reads styled attributes through this
        // field.
        this.context = context
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):
            super(
                context, attrs, defStyleAttr, defStyleRes
            ) {
        this.context = context
        initAttributes(attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width
        val heigth = height
        // 矩形的宽度
        val voidBarWidth = width / 13f
        // 10个电池，总间隔10 - 1 = 9 均匀分布，由于每个view的宽度都相同，所以间隔也必须相同。
        val space = voidBarWidth / 3f

        // 空电池颜色
        barPaint!!.color = backgroundColor
        barPaint!!.setAntiAlias(true)
        // 画空电池
        for (i in 0..9) {
            // With bars of width/13 and gaps of width/39, ten bars plus nine gaps fill exactly the
            // full width: for width 390, bar i spans 40i to 40i+30.
            canvas.drawRect(
                voidBarWidth * i + space * i, 0f, voidBarWidth * (i + 1) + space * i, heigth.toFloat(), barPaint!!
            )
        }
        // 已经充的电池颜色
        barPaint!!.color = progressColor
        // 画已经充的电池
        for (i in 0 until progress) {
            canvas.drawRect(
                voidBarWidth * i + space * i, 0f, voidBarWidth * (i + 1) + space * i, heigth.toFloat(), barPaint!!
            )
        }
    }

    /**
     * 通过自定义属性获取参数
     */
    fun initAttributes(attrs: AttributeSet?) {
        barPaint = Paint()
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChargeProgressView)
        backgroundColor = a.getColor(
            R.styleable.ChargeProgressView_background_color_progress, Color.parseColor(StringDecoder.decode(""))
        ) //得到有个颜色属性
        progressColor = a.getColor(
            R.styleable.ChargeProgressView_progress_color_progress, Color.parseColor(StringDecoder.decode(""))
        )
    }


    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached child if there is one, else looks it up and stores only a non-null
     * result; entries stay until clearViewCache is called.
     */
    fun  findCachedView(id:Int):View? = viewCache[id] ?: findViewById<View?>(id)?.also { rs ->
        viewCache[id] = rs
    }

    fun clearViewCache() = viewCache.clear()
}
