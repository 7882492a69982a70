/*
 * Draws a horizontal drag slider made of a rounded track line, a colored segment covering the
 * progress fraction, and a circular thumb, and lets the user drag the thumb to set progress in
 * 0..1. onSizeChanged builds the track path and loads it into pathMeasure. onDraw and onTouchEvent
 * both use pathMeasure to turn progress into a length along the track and back. Each draw reports
 * the floor of progress*100 to the registered callback. A drag starts only when the touch lands
 * inside the thumb rectangle recorded by the last draw.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import unnamed.StringDecoder
import kotlin.math.floor
import kotlin.math.min

/**
 * 可拖动的进度条
 */
class DragProgressBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val strokeWidth: Float = ConvertUtils.dp2px(4f).toFloat()             // 轨道的线条宽度

    private val thumbSize: Float = ConvertUtils.dp2px(16f).toFloat()               // 拖动的图标大小

    private val trackColor: Int = Color.parseColor(StringDecoder.decode("")) // 轨道颜色

    private val progressColor: Int = Color.parseColor(StringDecoder.decode("")) // 进度颜色

    private val thumbColor: Int = Color.parseColor(StringDecoder.decode("")) // 拖动图标颜色

    private val thumbInnerColor: Int = Color.WHITE           // 中间圆颜色

    /**
     * Every assignment redraws, and onDraw reports progress, so each set reaches the callback on
     * the next frame; only the drag path clamps values into 0..1.
     */
    var progress: Float = 0.5f                     // 默认显示的进度为50%
        set(value) {
            field = value
            invalidate()
        }
    private val textSize: Float = 30f                      // 文本大小

    private val textColor: Int = Color.WHITE                 // 文本颜色

    private val knobRadius: Float = 10f

    private val labelOffset: Float = 20f

    private val touchSlop: Float = 10f

    private val logTag: String = StringDecoder.decode("")

    /**
     * X of the last handled move, so each move step uses only the movement since the previous
     * event.
     */
    private var touchStartX: Float = 0f

    /**
     * Set by each draw; null before the first draw, so touches before then never start a drag.
     */
    private var thumbRect: RectF? = null

    private var trackPath = Path()

    private var progressPath = Path()

    private lateinit var fontMetrics: Paint.FontMetricsInt

    private lateinit var textPaint: Paint

    private lateinit var progressPaint: Paint

    private lateinit var thumbPaint: Paint

    private lateinit var thumbInnerPaint: Paint

    private lateinit var pathMeasure: PathMeasure

    init {
        initPaints()
    }

    /**
     * 初始化画笔等工具类
     */
    private fun initPaints() {

        setLayerType(LAYER_TYPE_SOFTWARE, null)

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = this@DragProgressBar.strokeWidth
        }

        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = this@DragProgressBar.thumbColor
        }

        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = this@DragProgressBar.thumbInnerColor
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.strokeWidth = 1f
            this.style = Paint.Style.FILL
            this.color = this@DragProgressBar.textColor
            this.textSize = this@DragProgressBar.textSize
            this.textAlign = Paint.Align.CENTER
        }
        fontMetrics = textPaint.fontMetricsInt

        trackPath = Path() // 轨道路径

        progressPath = Path() // 进度路径

        pathMeasure = PathMeasure()
    }

    /**
     * 回调当前进度（0~100）
     */
    private fun notifyProgress(canvas: Canvas) {
        // Example: progress 0.537 gives 53.7, floored to 53; progress 1.0 gives 100.
        val newProgress = floor((progress * 100).toDouble()).toInt()
        if (progressCallback != null) {
            progressCallback!!.onProgressChanged(newProgress)
        }
    }

    /**
     * 测量宽度
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(widthMeasureSpec)
        val specSize = MeasureSpec.getSize(widthMeasureSpec)
        // Under AT_MOST or UNSPECIFIED the parent's size is capped at 200 px.
        return if (specMode == MeasureSpec.EXACTLY) {
            specSize
        } else {
            min(specSize, 200)
        }
    }

    /**
     * 绘制进度轨道
     */
    @SuppressLint("DrawAllocation")
    private fun drawProgress(canvas: Canvas) {
        // getSegment adds to the destination path, so without this reset segments from earlier
        // frames would pile up.
        progressPath.reset()

        // 设置滑道的颜色
        progressPaint.color = trackColor
        canvas.drawPath(trackPath, progressPaint)

        // 设置实心的颜色
        val progressLength: Float = pathMeasure.length * progress
        // Example: a 252 px track at progress 0.5 copies its first 126 px, starting with its own
        // moveTo at the track's left end.
        pathMeasure.getSegment(0f, progressLength, progressPath, true)
        progressPaint.color = progressColor
        canvas.drawPath(progressPath, progressPaint)
    }

    /**
     * 测量高度
     */
    private fun measureHeight(heightMeasureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specSize = MeasureSpec.getSize(heightMeasureSpec)
        return if (specMode == MeasureSpec.EXACTLY) {
            specSize
        } else {
            // Without an exact height, the view is exactly one thumb diameter tall, so the circle
            // fits.
            thumbSize.toInt()
        }
    }

    /**
     * 绘制滑动的indicator
     */
    private fun drawThumb(canvas: Canvas) {
        val progressLength: Float = pathMeasure.length * progress
        // The track starts at thumbSize/2, so this puts the thumb center on the progress point: at
        // 0 it sits on the track's left end, and at 1 on w - thumbSize/2, its right end.
        val centerX = progressLength + thumbSize / 2f
        thumbRect = RectF(
            centerX - thumbSize / 2,
            (height / 2f) - thumbSize / 2f,
            centerX + thumbSize / 2,
            (height / 2f) + thumbSize / 2f
        )

        // Draw outer
        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), thumbSize / 2, thumbPaint)

        // Draw inner
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            thumbSize / 2 - ConvertUtils.dp2px(4f),
            thumbInnerPaint
        )
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Asked on every dispatched event, so a scrolling parent cannot take over a horizontal
        // drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgress(canvas)

        drawThumb(canvas)

        // Runs on every frame, not only when the value changes.
        notifyProgress(canvas)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Without the reset, each resize would add another line to the old path.
        trackPath.reset()
        // 这是轨道线的起点
        trackPath!!.moveTo(thumbSize / 2f, h / 2f)
        // 这是轨道线的终点
        trackPath!!.lineTo(w - thumbSize / 2f, h / 2f)
        // The measured length becomes w - thumbSize; for example, w 300 with a 48 px thumb gives
        // 252.
        pathMeasure.setPath(trackPath, false)
        invalidate()
    }

    private var dragging = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                if (thumbRect != null && thumbRect!!.contains(
                        event.x, event.y
                    )
                ) {
                    touchStartX = event.x
                    dragging = true
                }

            MotionEvent.ACTION_MOVE -> if (dragging) {
                val delta = event.x - touchStartX
                // Converts progress to a length, adds the finger movement, clamps to 0..length,
                // then divides back; length 252, progress 0.5, delta +30 gives 156, so progress
                // becomes about 0.619.
                var newL = pathMeasure!!.length * progress + delta
                if (newL < 0) {
                    newL = 0f
                } else if (newL > pathMeasure.length) {
                    newL = pathMeasure.length
                }
                progress = newL / pathMeasure.length
                invalidate()
                // Moving the reference point makes the next delta relative to this event.
                touchStartX = event.x
            }

            MotionEvent.ACTION_UP -> {
                dragging = false
            }

            else -> {}
        }
        // A down outside the thumb returns false, so the view gets no further events from that
        // gesture; after ACTION_UP it also returns false.
        return dragging
    }

    private var progressCallback: ProgressCallback? = null

    /**
     * 进度回调
     */
    interface ProgressCallback {
        fun onProgressChanged(progress: Int)
    }

    /**
     * Holds a single listener; a new call replaces the earlier one.
     */
    fun setProgressCallBack(progressCallback: ProgressCallback) {
        this.progressCallback = progressCallback
    }


    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Same memoization as above: hits come from the map, and misses fall back to findViewById and
     * are stored only when found.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
