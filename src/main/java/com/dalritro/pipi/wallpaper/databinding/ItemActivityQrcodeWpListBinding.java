/*
 * Binds the item_activity_qrcode_wp_list layout: a cover image and a name text under a FrameLayout
 * root. The snake_case ids iv_cover and tv_name map to the camelCase fields ivCover and tvName, so
 * code reads the views by field name, not id name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemActivityQrcodeWpListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvName;

    private ItemActivityQrcodeWpListBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivCover,
            @NonNull TextView tvName) {
        this.rootLayout = rootView;
        this.ivCover = ivCover;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; attachToParent true then adds it to parent, which must not be null
        // in that case.
        View root = inflater.inflate(R.layout.item_activity_qrcode_wp_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The R constant keeps the layout's snake_case spelling; renaming the id in the layout
            // renames this constant too.
            id = R.id.iv_cover;
            ImageView ivCover = rootView.findViewById(id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // Built only after both lookups succeed; a root that is not a FrameLayout throws
            // ClassCastException at this cast.
            return new ItemActivityQrcodeWpListBinding((FrameLayout) rootView, ivCover, tvName);
        }
        // For a missing tv_name the message ends with package:id/tv_name, the resource name of the
        // id left by the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
