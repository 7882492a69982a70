/*
 * Clips the drawn image to a circle or a rounded rectangle. The setters store the shape and call
 * invalidate, and onDraw rebuilds the clip path from the current size on every draw before the
 * image view draws inside it.
 */
package com.talratra.guang.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：自动圆形（按短边），统一圆角，或四角各自的圆角（像素）。
 */
public class RoundImageView extends AppCompatImageView {

    private boolean autoCircle;
    /** 左上、右上、右下、左下 */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoCircle(boolean autoCircle) {
        this.autoCircle = autoCircle;
        invalidate();
    }

    public void setCusCorner(int corner) {
        setCusCorner(corner, corner, corner, corner);
    }

    /**
     * The arguments come as top-left, top-right, bottom-left, bottom-right but are stored
     * clockwise, bottom-right before bottom-left, which is the order Path.addRoundRect reads; each
     * corner gets the same x and y radius.
     */
    public void setCusCorner(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (autoCircle) {
            // The circle uses half the shorter side: a 200 by 100 view gets radius 50, centred at
            // (100, 50). While autoCircle is set, radii is ignored.
            float r = Math.min(getWidth(), getHeight()) / 2f;
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
