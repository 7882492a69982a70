/*
 * Wraps the record widget's preview layout, exposing only its FrameLayout root; inflate builds it
 * and bind checks the root for null before wrapping it.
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

public final class LayoutWidgetCreativityRecord221PreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    private LayoutWidgetCreativityRecord221PreviewBinding(@NonNull FrameLayout rootView
    ) {
        this.rootLayout = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutWidgetCreativityRecord221PreviewBinding bind(@NonNull View rootView) {
        // No lookup runs first, so without this check a null root would pass the cast and be
        // stored as rootLayout.
        if (rootView == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }

        // Throws ClassCastException if the root is some other view type.
        return new LayoutWidgetCreativityRecord221PreviewBinding((FrameLayout) rootView);
    }

    @NonNull
    public static LayoutWidgetCreativityRecord221PreviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetCreativityRecord221PreviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root rather than parent.
        View root = inflater.inflate(R.layout.layout_widget_creativity_record_22_1_preview, parent,
                false);
        // With attachToParent true, parent must be non-null for addView to run.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
