/*
 * Measures the content to the parent's height less the collapsed header height. It places the
 * content directly under the header's bottom edge and copies the header's vertical translation,
 * both at layout and each time the header changes. The header is found by its id, so setHeaderId
 * and setCollapsedHeaderHeight must be called before the first layout for the content to follow
 * the header.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;

/**
 * The content under the list screen's header: laid out below the header (the view with the id given
 * by {@link #setHeaderId}) and moved with it; it is as tall as the screen less the collapsed header.
 */
public class ContentBehavior extends ViewOffsetBehavior {

    private int headerId;
    private int collapsedHeaderHeight;

    public ContentBehavior() {
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setCollapsedHeaderHeight(int collapsedHeaderHeight) {
        this.collapsedHeaderHeight = collapsedHeaderHeight;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == headerId;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // For a 2000 px parent and a 300 px collapsed header, the content is exactly 1700 px tall,
        // and a negative result becomes 0. Returning true tells CoordinatorLayout that this
        // measurement replaces its own.
        int height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - collapsedHeaderHeight;
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY), heightUsed);
        return true;
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = findHeader(parent);
        if (header == null) {
            // If the header is not found, the content falls back to the base layout.
            super.layoutChild(parent, child, layoutDirection);
            return;
        }
        int top = header.getBottom();
        child.layout(parent.getPaddingLeft(), top, parent.getPaddingLeft() + child.getMeasuredWidth(),
                top + child.getMeasuredHeight());
        // Copied here as well, so the content starts in step with a header that was already moved
        // before this layout.
        child.setTranslationY(header.getTranslationY());
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Returning true reports that the child's position has changed.
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }

    private View findHeader(CoordinatorLayout parent) {
        return parent.findViewById(headerId);
    }
}
