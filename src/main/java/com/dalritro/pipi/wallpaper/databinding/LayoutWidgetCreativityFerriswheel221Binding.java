/*
 * Provides typed access to a FrameLayout-rooted widget layout containing a required bg ImageView.
 * The inflate overloads create the tree and pass its root to bind, which looks up bg, throws
 * naming it if absent, and otherwise stores it together with the root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvalia.ydzmbz.R;

import unnamed.StringDecoder;

public final class LayoutWidgetCreativityFerriswheel221Binding implements ViewBinding {
    @NonNull
    public final ImageView bgImage;

    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout rootLayoutCopy;

    private LayoutWidgetCreativityFerriswheel221Binding(@NonNull FrameLayout rootView,
            @NonNull ImageView bgImage, @NonNull FrameLayout rootLayout) {
        // Both root fields receive the same view because bind supplies the cast root twice.
        this.rootLayout = rootView;
        this.bgImage = bgImage;
        this.rootLayoutCopy = rootLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutWidgetCreativityFerriswheel221Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bg;
            ImageView bgImage = rootView.findViewById(id);
            // A missing bg jumps past the return to the throw, with id still holding the bg id.
            if (bgImage == null) {
                break missingId;
            }

            // The root itself must be a FrameLayout or this cast throws ClassCastException.
            FrameLayout rootLayout = (FrameLayout) rootView;

            return new LayoutWidgetCreativityFerriswheel221Binding((FrameLayout) rootView, bgImage,
                    rootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message ends with the resource name for the bg id.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }

    @NonNull
    public static LayoutWidgetCreativityFerriswheel221Binding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetCreativityFerriswheel221Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's root; attaching happens
        // separately below.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_creativity_ferriswheel_22_1, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
