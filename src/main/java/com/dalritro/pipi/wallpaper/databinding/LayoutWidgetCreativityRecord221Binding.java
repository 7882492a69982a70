/*
 * Binds a record widget layout: a RelativeLayout root with a bg background, a FrameLayout
 * container and the ImageViews ivRecord, ivRecordBase and ivRecordLayer. inflate builds the tree
 * and bind resolves the five children in order, throwing a NullPointerException that names the
 * first missing one. The resulting object holds final references and exposes the root through
 * getRoot and rootLayoutCopy.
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

public final class LayoutWidgetCreativityRecord221Binding implements ViewBinding {
    @NonNull
    public final ImageView bgImage;

    /**
     * Looked up by the fanFrameLayout id.
     */
    @NonNull
    public final FrameLayout fanFrameLayout;

    @NonNull
    public final ImageView recordImage;

    @NonNull
    public final ImageView recordBaseImage;

    @NonNull
    public final ImageView recordLayerImage;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout rootLayoutCopy;

    private LayoutWidgetCreativityRecord221Binding(@NonNull RelativeLayout rootView,
            @NonNull ImageView bgImage, @NonNull FrameLayout fanFrameLayout,
            @NonNull ImageView recordImage, @NonNull ImageView recordBaseImage,
            @NonNull ImageView recordLayerImage, @NonNull RelativeLayout rootLayout) {
        // rootView and rootLayout are one object when built by bind, so both root fields match.
        this.rootLayout = rootView;
        this.bgImage = bgImage;
        this.fanFrameLayout = fanFrameLayout;
        this.recordImage = recordImage;
        this.recordBaseImage = recordBaseImage;
        this.recordLayerImage = recordLayerImage;
        this.rootLayoutCopy = rootLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutWidgetCreativityRecord221Binding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup leaves the block here with id still naming it; later lookups are
        // skipped.
        missingId: {
            // Only bg comes from the imported R class; the other four ids use the wallpaper
            // package's R.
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

            id = com.dalritro.pipi.wallpaper.R.id.ivRecord;
            ImageView recordImage = rootView.findViewById(id);
            if (recordImage == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.ivRecordBase;
            ImageView recordBaseImage = rootView.findViewById(id);
            if (recordBaseImage == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.ivRecordLayer;
            ImageView recordLayerImage = rootView.findViewById(id);
            if (recordLayerImage == null) {
                break missingId;
            }

            // After all five children are found, the root must still be a RelativeLayout or this
            // cast throws ClassCastException.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            return new LayoutWidgetCreativityRecord221Binding((RelativeLayout) rootView, bgImage,
                    fanFrameLayout, recordImage, recordBaseImage, recordLayerImage, rootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: with ivRecord and ivRecordBase present but ivRecordLayer absent, id is the
        // ivRecordLayer id and the message ends with ":id/ivRecordLayer".
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }

    @NonNull
    public static LayoutWidgetCreativityRecord221Binding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetCreativityRecord221Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root; parent, if any, still provides
        // layout params.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_creativity_record_22_1, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
