/*
 * Binds the QR-code wallpaper list layout. inflate builds the tree detached and, if asked, adds it
 * to the parent; bind then finds the back button, the page refresh layout and the recycler view by
 * id. Only a complete set reaches the private constructor, and a missing one throws a
 * NullPointerException whose message ends with that id's resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.drake.brv.PageRefreshLayout;

import unnamed.StringDecoder;

public final class ActivityQrcodeWpListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final PageRefreshLayout page;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityQrcodeWpListBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivBack,
            @NonNull PageRefreshLayout page,
            @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootView;
        this.ivBack = ivBack;
        this.page = page;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeWpListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent given but attachToRoot false, the parent's layout params still apply
        // without attaching; the explicit addView does the attach and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_qrcode_wp_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeWpListBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the code after the block can name the view that was
        // absent.
        int id;
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.page;
            PageRefreshLayout page = rootView.findViewById(id);
            if (page == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the root must be a FrameLayout for
            // the cast.
            return new ActivityQrcodeWpListBinding((FrameLayout) rootView, ivBack, page, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the prefix from StringDecoder followed by the resource name, for example
        // one ending in id/page when that view is absent.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
