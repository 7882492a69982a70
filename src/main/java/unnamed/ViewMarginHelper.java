/*
 * Gives direct access to a view's width, height and four margins. The layout params object is
 * fetched once and kept; each setter changes one field on it and passes the same object back
 * through setLayoutParams so the view lays out again.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewMarginHelper {
    private final View view;
    private final ViewGroup.MarginLayoutParams layoutParams;

    public ViewMarginHelper(View v) {
        this.view = v;
        // Throws ClassCastException unless the params are MarginLayoutParams; null params make
        // every later call fail.
        layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        // Overrides any gravity already set on LinearLayout params.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.START;
        }
    }

    public int getHeight() {
        // Returns the requested size, which may be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather
        // than a measured value.
        return layoutParams.height;
    }

    public int getWidth() {
        return layoutParams.width;
    }

    public int getRightMargin() {
        return layoutParams.rightMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        layoutParams.bottomMargin = bottomMargin;
        view.setLayoutParams(layoutParams);
    }

    public void setRightMargin(int rightMargin) {
        layoutParams.rightMargin = rightMargin;
        view.setLayoutParams(layoutParams);
    }

    public void setWidth(float width) {
        // Rounds to the nearest int: 12.5 gives 13 and -1.0 stays -1, so MATCH_PARENT passed as a
        // float is kept.
        layoutParams.width = Math.round(width);
        view.setLayoutParams(layoutParams);
    }

    public int getLeftMargin() {
        return layoutParams.leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }

    public void setHeight(float height) {
        layoutParams.height = Math.round(height);
        view.setLayoutParams(layoutParams);
    }

    public int getBottomMargin() {
        return layoutParams.bottomMargin;
    }

    public int getTopMargin() {
        return layoutParams.topMargin;
    }

    public void setTopMargin(int topMargin) {
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }
}
