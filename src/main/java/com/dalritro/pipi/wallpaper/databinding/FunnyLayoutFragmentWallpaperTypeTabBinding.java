/*
 * Binds the funny_layout_fragment_wallpaper_type_tab layout, which holds an indicator view and a
 * titleText text view. Every inflate call builds a new tree and a new holder. bind can instead
 * wrap a tree that already exists, such as one inflated elsewhere.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class FunnyLayoutFragmentWallpaperTypeTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Only View is required here, so bind accepts any widget under R.id.indicator.
     */
    @NonNull
    public final View indicator;

    @NonNull
    public final TextView titleText;

    private FunnyLayoutFragmentWallpaperTypeTabBinding(@NonNull FrameLayout rootView,
            @NonNull View indicator,
            @NonNull TextView titleText) {
        this.rootLayout = rootView;
        this.indicator = indicator;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FunnyLayoutFragmentWallpaperTypeTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FunnyLayoutFragmentWallpaperTypeTabBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView below does it, and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.funny_layout_fragment_wallpaper_type_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FunnyLayoutFragmentWallpaperTypeTabBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // indicator is checked before titleText, so when both are absent the error names
            // indicator.
            id = R.id.indicator;
            View indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new FunnyLayoutFragmentWallpaperTypeTabBinding((FrameLayout) rootView, indicator, titleText);
        }
        // Resource name of whichever id broke out, e.g. package:id/titleText, appended to the
        // decoded prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
