/*
 * Draws a circular progress ring inside a FrameLayout, with a dot at the end of the arc and an
 * optional centred label. Colours, stroke width and bold text are read during construction by
 * initAttributes, which also creates the single Paint. onDraw reconfigures that Paint in turn for
 * the ring, the arc, the dot and the text. Setting progress caps it at MAX_PROGRESS and converts
 * it to sweepAngle; setting progress or text asks for a redraw. All geometry is taken from the
 * view width, so the layout assumes a square view.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class CircleProgressView : FrameLayout {
    private var defaultColor: Int = 0
    private var backgroundColor: Int = 0
    private var padding: Int = 0
    private var textColor: Int = 0
    private var boldText: Boolean = false
    private var progressColor: Int = 0
    private var strokeWidth: Int = 0
    /**
     * 转过的角度
     */
    private var sweepAngle: Int = 0

    private var paint: Paint? = null

    private var textSize: Float = 0.toFloat()

    /**
     * 当前进度
     */
    var progress: Int = 0
        set(progress) {
            // Any value above 100 pins progress at 100 and the sweep at a full circle.
            if (progress > MAX_PROGRESS) {
                field = MAX_PROGRESS
                this.sweepAngle = 360
            } else {
                field = progress
                // Multiplying before dividing keeps integer precision: progress 25 gives
                // 25*360/100 = 90 degrees.
                this.sweepAngle = progress * 360 / MAX_PROGRESS
            }
            invalidate()
        }


    /**
     * 提示文本内容
     */
    var text: String? = null
        set(text) {
            field = text
            invalidate()
        }


    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    private var context: Context
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Assigned before initAttributes, which obtains styled attributes through this field.
        this.context = context
        initAttributes(attrs)
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):
            super(
                context, attrs, defStyleAttr, defStyleRes
            ) {
        this.context = context
        initAttributes(attrs)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // The radius subtracts half the stroke so the stroke's outer edge meets the view edge:
        // width 200 and stroke 4 give radius 98.
        super.onDraw(canvas)
        // 半径为控件宽度一半  -  描绘外圆的半宽
        val radius = width / 2 - strokeWidth / 2
        // -------------------------------- 重置画笔 --------------------------------
        paint!!.color = backgroundColor
        paint!!.strokeWidth = strokeWidth.toFloat()
        // 这里设置画笔无填充
        paint!!.style = Paint.Style.STROKE
        // 这一步一定要设置成抗锯齿，否则圆弧不光滑
        paint!!.isAntiAlias = true

        // -------------------------------- 重置画笔 --------------------------------
        // ---------------画外圆
        canvas.drawCircle(
            (getWidth() / 2).toFloat(),
            (getWidth() / 2).toFloat(),
            radius.toFloat(),
            paint!!
        )
        // -------------------------------- 画进度条 --------------------------------
        paint!!.color = progressColor
        // The arc uses the same circle as the ring, starts at -90 degrees (twelve o'clock) and
        // runs clockwise by sweepAngle.
        val rectF = RectF(
            (getWidth() / 2 - radius).toFloat(), (getWidth() / 2 - radius).toFloat(), (getWidth() / 2 + radius).toFloat(),
            (getWidth() / 2 + radius).toFloat()
        )
        //drawArc()方法设置滑动角度
        canvas.drawArc(rectF, (-90).toFloat(), sweepAngle.toFloat(), false, paint!!)
        // 画进度末端的圆点
        canvas.save()
        // 画笔填充
        paint!!.style = Paint.Style.FILL
        // Moving the origin to the centre, rotating by sweepAngle - 90 and shifting right by
        // radius puts the origin on the arc's end point, where a filled dot one stroke wide is
        // drawn; save and restore undo these transforms.
        canvas.translate((getWidth() / 2).toFloat(), (getWidth() / 2).toFloat())
        canvas.rotate((sweepAngle - 90).toFloat()) // 旋转
        canvas.translate(radius.toFloat(), 0f) // 平移画布到圆弧上
        canvas.drawCircle(0f, 0f, strokeWidth / 2f, paint!!) //画 移动圆点
        canvas.restore()

        // -------------------------------- 画进度条 --------------------------------
        // 中心原点位置
        canvas.translate((getWidth() / 2).toFloat(), (getWidth() / 2).toFloat())
        // The origin is at the centre again and the style is still FILL from the dot, so the text
        // is placed relative to the centre.
        paint!!.strokeWidth = 0f
        paint!!.color = textColor // 设置字体颜色
        if (boldText) {
            paint!!.typeface = Typeface.DEFAULT_BOLD // 字体变粗
        }
        if (!TextUtils.isEmpty(text)) {
            // 画内容字
            // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            textSize = radius.toFloat() / text!!.length
            // The font size shrinks as the label gets longer: radius 98 and "75%" give about 32.7
            // pixels.
            paint!!.textSize = textSize
            val fontWidth = paint!!.measureText(text)
            // Starting at minus half the measured width centres the text horizontally; a baseline
            // at half the text size roughly centres it vertically.
            canvas.drawText(text!!, -fontWidth / 2, textSize / 2, paint!!)
        }
    }


    /**
     * 通过自定义属性获取参数
     */
    fun initAttributes(attrs: AttributeSet?) {
        // 初始化画笔
        paint = Paint()
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        backgroundColor = array.getColor(
            R.styleable.CircleProgressBar_background_color_ring, Color.parseColor(
                StringDecoder.decode(""))
        )
        defaultColor = array.getColor(
            R.styleable.CircleProgressBar_default_color,
            resources.getColor(R.color.blue)
        )
        progressColor = array.getColor(
            R.styleable.CircleProgressBar_progress_color_ring, Color.parseColor(
                StringDecoder.decode(""))
        ) //得到有个颜色属性
        boldText = array.getBoolean(R.styleable.CircleProgressBar_bold_text, false) // 设置字体加粗
        textColor = array.getColor(R.styleable.CircleProgressBar_text_color, Color.BLACK)
        // When the attribute is absent, the stroke width falls back to 4 dp converted to pixels.
        strokeWidth = array.getDimensionPixelOffset(
            R.styleable.CircleProgressBar_strokewidth,
            ConvertUtils.dp2px(4f)
        )
        array.recycle()
    }


    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    /**
     * Returns the cached child, else looks it up and stores only a non-null result until
     * clearViewCache is called.
     */
    fun  findCachedView(id:Int):View? = viewCache[id] ?:
    findViewById<View?>(id)?.also { rs ->
        viewCache[id] = rs
    }


    fun clearViewCache() = viewCache.clear()

    companion object {

        /**
         * 最大进度
         */
        private const val MAX_PROGRESS = 100
    }

}
