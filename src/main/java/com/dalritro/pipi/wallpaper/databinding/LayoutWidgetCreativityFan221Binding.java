/*
 * Binds a widget layout with a RelativeLayout root holding a background image and a FrameLayout
 * with two fan images. inflate builds the tree and calls bind, which resolves the four children in
 * a fixed order and stops at the first missing one with a NullPointerException. The returned
 * object keeps final references, and the root is exposed both through getRoot and rootLayoutCopy.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvalia.ydzmbz.R;

import unnamed.StringDecoder;

public final class LayoutWidgetCreativityFan221Binding implements ViewBinding {
    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final FrameLayout fanFrameLayout;

    @NonNull
    public final ImageView fanImage;

    @NonNull
    public final ImageView fanLayerImage;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout rootLayoutCopy;

    private LayoutWidgetCreativityFan221Binding(@NonNull RelativeLayout rootView,
            @NonNull ImageView bgImage, @NonNull FrameLayout fanFrameLayout,
            @NonNull ImageView fanImage, @NonNull ImageView fanLayerImage,
            @NonNull RelativeLayout rootLayout) {
        // rootView and rootLayout are the same object when called from bind.
        this.rootLayout = rootView;
        this.bgImage = bgImage;
        this.fanFrameLayout = fanFrameLayout;
        this.fanImage = fanImage;
        this.fanLayerImage = fanLayerImage;
        this.rootLayoutCopy = rootLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutWidgetCreativityFan221Binding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id still set to that child's id, so only the first
        // missing view is reported.
        missingId: {
            // bg is resolved from the imported R class; the other ids and the layout come from the
            // wallpaper package's R.
            id = R.id.bg;
            ImageView bgImage = rootView.findViewById(id);
            if (bgImage == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.fanFrameLayout;
            FrameLayout fanFrameLayout = rootView.findViewById(id);
            if (fanFrameLayout == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.ivFan;
            ImageView fanImage = rootView.findViewById(id);
            if (fanImage == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.ivFanLayer;
            ImageView fanLayerImage = rootView.findViewById(id);
            if (fanLayerImage == null) {
                break missingId;
            }

            // Casting fails with ClassCastException if the layout root is not a RelativeLayout; by
            // then all four children were found.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            return new LayoutWidgetCreativityFan221Binding((RelativeLayout) rootView, bgImage,
                    fanFrameLayout, fanImage, fanLayerImage, rootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if fanFrameLayout exists but ivFan does not, id holds the ivFan id and the
        // message ends with "…:id/ivFan".
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }

    @NonNull
    public static LayoutWidgetCreativityFan221Binding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetCreativityFan221Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_creativity_fan_22_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
