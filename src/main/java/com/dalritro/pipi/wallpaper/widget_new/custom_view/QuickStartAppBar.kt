/*
 * A tile for a quick-start app: a background image with a centered icon, clipped to a rounded
 * rectangle and outlined in black while selected. The corner radius and a direction flag come from
 * XML attributes, and the setters can change the direction later. bindBean picks the content and
 * reads direction only when it is called, so set the direction first. onSizeChanged builds the
 * clip path, and dispatchDraw uses it both to clip the children and to draw the border.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetUtils

class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private var bean: QuickStartAppBean? = null

    fun getQuickStartAppBean(): QuickStartAppBean? {
        return bean
    }

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // The stroke is centered on the clip path and is drawn while that clip is still active, so
        // only its inner half, 2dp of the 4dp, is visible.
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    private var cornerRadius = 0
    private val bgImage: ImageView
    private val iconImage: ImageView
    /**
     * 0 picks the vertical image and 1 the horizontal one; any other value from XML falls back to
     * resId in bindBean.
     */
    private var direction=0

    fun getDirection()=direction

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this, true)
        bgImage = findViewById(com.melvalia.ydzmbz.R.id.ivBg)
        iconImage = findViewById(com.melvalia.ydzmbz.R.id.ivIcon)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.QuickStartAppBar)
            // index 0: corner radius, index 1: direction
            cornerRadius = typedArray.getDimensionPixelOffset(0, 0)
            direction = typedArray.getInt(1,0)
            typedArray.recycle()
        }

    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip is applied before the children draw, so the corners of both images are rounded.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // The border is drawn after the children, so it sits on top of them.
        if (this.isSelected && canvas != null) {
            canvas.drawPath(clipPath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // The icon gets an exact square side of 60% of the shorter parent dimension; a 200x100
        // parent gives a 60x60 icon.
        if(child?.id == iconImage.id){
            val parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec)
            val parentHeight = MeasureSpec.getSize(parentHeightMeasureSpec)
            // Equal sides take the else branch, which gives the same size.
            if(parentWidth>parentHeight){
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec((parentHeight * 0.6).toInt(), MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec((parentHeight * 0.6).toInt(), MeasureSpec.EXACTLY),
                    heightUsed
                )
            }else {
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec((parentWidth * 0.6).toInt(), MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec((parentWidth * 0.6).toInt(), MeasureSpec.EXACTLY),
                    heightUsed
                )
            }
        }else {
            super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The same radius is used for both axes, giving circular corners.
        clipPath.addRoundRect(RectF(0f, 0f, w * 1f, h * 1f), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
    }

    fun bindBean(appBean: QuickStartAppBean) {
        this.bean = appBean
        // Order of preference: a file path, then a resource, then a bitmap, else both images are
        // cleared. The icon is cleared whenever a full background image is shown.
        if(appBean.fileUrl.isNotEmpty()){
            WidgetUtils.setImageFromPath(appBean.fileUrl,bgImage)
            iconImage.setImageDrawable(null)
        }else if (appBean.resId != 0) {
            // A non-zero resId only selects this branch; the image shown depends on direction, and
            // resId itself is used only for values other than 0 and 1.
            when(direction){
                0-> bgImage.setImageResource(appBean.verticalResId)
                1-> bgImage.setImageResource(appBean.horizontalResId)
                else -> bgImage.setImageResource(appBean.resId)
            }
            iconImage.setImageDrawable(null)
        }else{
            when {
                appBean.bitmap != null -> {
                    // Palette runs synchronously on the calling thread; if no dominant color is
                    // found, black is used.
                    val palette = Palette.from(appBean.bitmap!!).generate()
                    bgImage.setImageDrawable(ColorDrawable(palette.getDominantColor(Color.BLACK)))
                    iconImage.setImageBitmap(appBean.bitmap)
                }
                else -> {
                    bgImage.setImageDrawable(null)
                    iconImage.setImageDrawable(null)
                }
            }
        }
    }

    fun setHorizontal() {
        // Nothing is redrawn or rebound here; call bindBean again for the new direction to take
        // effect.
        direction = 1
    }

    fun setVertical() {
        direction = 0
    }
}
