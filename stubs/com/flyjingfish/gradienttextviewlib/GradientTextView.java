// Stand-in for GradientTextView (com.flyjingfish.gradienttextviewlib), which no registry serves: text drawn with a left-to-right colour gradient.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {
    private int[] gradientColors;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The colours of the text, from left to right; one colour colours it plainly. */
    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        if (colors != null && colors.length == 1) {
            setTextColor(colors[0]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = gradientColors;
        if (colors != null && colors.length >= 2 && getWidth() > 0) {
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
