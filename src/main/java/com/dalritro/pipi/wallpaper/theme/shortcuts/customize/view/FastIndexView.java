/*
 * Draws a vertical column of single characters taken from the fixed string indexLetters, each
 * centred in an equal-height row, and reports to a listener which character the finger is on.
 * onSizeChanged divides the height into one row per character; onDraw uses that row height to
 * place each glyph, and onTouchEvent uses it to turn a touch Y into a character index, so both
 * rely on a size having been set. lastIndex stops moves within one row from notifying the listener
 * again.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;

import unnamed.StringDecoder;

public class FastIndexView extends View {
    private static final String indexLetters = StringDecoder.decode("");

    public interface OnLetterChangedListener {
        void onLetterSelected(String letter);
    }

    private Paint paint = new Paint();
    private float viewWidth;
    private float itemHeight;
    private int textColor;
    /**
     * -1 matches no valid row, so the first move after creation always reports; it is not reset
     * when the finger lifts.
     */
    private int lastIndex = -1;
    private OnLetterChangedListener listener;

    public FastIndexView(Context context) {
        this(context, null);
    }

    public FastIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp2px scales 14 dp by the screen density, so the glyphs keep the same physical size on
        // every display.
        paint.setTextSize(ConvertUtils.dp2px(14));
        paint.setAntiAlias(true);
        // The colour is parsed once here and reused for every glyph in onDraw.
        textColor = Color.parseColor(StringDecoder.decode(""));
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < indexLetters.length(); ++i) {
            String letter = indexLetters.substring(i, i + 1);
            // Centres the glyph horizontally: for a 40-pixel-wide view and an 8-pixel-wide glyph,
            // x = 20 - 4 = 16.
            int letterX = (int) (viewWidth / 2.0f - paint.measureText(letter) / 2.0f);
            Rect rect = new Rect();
            paint.getTextBounds(letter, 0, letter.length(), rect);
            int textH = rect.height();
            // drawText takes a baseline, so the glyph's half-height is added to the row's middle
            // to centre it vertically: with itemHeight 30, a glyph 10 high and i = 2, y = 15 + 5 +
            // 60 = 80.
            float letterY = itemHeight / 2.0f + textH / 2.0f + i * itemHeight;

            paint.setColor(textColor);
            canvas.drawText(letter, letterX, (int)letterY, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        // For a 540-pixel-tall view with 18 characters, each row is 30 pixels high.
        itemHeight = getMeasuredHeight() * 1.0f / indexLetters.length();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero: y = 95 with rows of 30 gives row 3, and a touch
                // slightly above the top (y between -30 and 0) still maps to row 0.
                int clickIndex = (int) (event.getY() / itemHeight);
                // A finger dragged past either end reports nothing, but the event is still
                // consumed.
                if (clickIndex < 0 || clickIndex >= indexLetters.length()) {
                    break;
                }

                // a press always reports its letter, a move only when the letter changes
                if (action == MotionEvent.ACTION_DOWN || clickIndex != lastIndex) {
                    if (listener != null) {
                        listener.onLetterSelected(indexLetters.substring(clickIndex, clickIndex + 1));
                    }
                    lastIndex = clickIndex;
                }
                break;
        }

        // Returning true on ACTION_DOWN keeps the view receiving the rest of the gesture, and
        // every event triggers a redraw.
        invalidate();

        return true;
    }

    public void setListener(OnLetterChangedListener l) {
        listener = l;
    }
}
