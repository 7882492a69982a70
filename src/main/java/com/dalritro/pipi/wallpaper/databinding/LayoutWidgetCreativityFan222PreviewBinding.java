/*
 * Wraps the preview layout for the second fan widget, whose FrameLayout root is the only view it
 * exposes; inflate creates the tree and bind validates and wraps the root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class LayoutWidgetCreativityFan222PreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    private LayoutWidgetCreativityFan222PreviewBinding(@NonNull FrameLayout rootView
    ) {
        this.rootLayout = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutWidgetCreativityFan222PreviewBinding bind(@NonNull View rootView) {
        // Only the root is checked here because the preview binding looks up no child views.
        if (rootView == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }

        // A root of any type other than FrameLayout makes this cast throw ClassCastException.
        return new LayoutWidgetCreativityFan222PreviewBinding((FrameLayout) rootView);
    }

    @NonNull
    public static LayoutWidgetCreativityFan222PreviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetCreativityFan222PreviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.layout_widget_creativity_fan_22_2_preview, parent,
                                     false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
