/*
 * Binds the funny_layout_tab_item_nature layout. bind requires five ids, two FrameLayout
 * containers and three TextViews, and fills the holder only when all five are found. inflate
 * creates the tree and delegates to bind. Both paths therefore apply the same checks and throw the
 * same NullPointerException for a missing id.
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

public final class FunnyLayoutTabItemNatureBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Typed FrameLayout, so the element under R.id.flTab must be a FrameLayout or a subclass, or
     * the lookup in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout flTab;

    @NonNull
    public final FrameLayout tabContainer;

    @NonNull
    public final TextView tabText;

    @NonNull
    public final TextView tabTitle;

    @NonNull
    public final TextView tvTitle;

    private FunnyLayoutTabItemNatureBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flTab,
            @NonNull FrameLayout tabContainer,
            @NonNull TextView tabText,
            @NonNull TextView tabTitle,
            @NonNull TextView tvTitle) {
        this.rootLayout = rootView;
        this.flTab = flTab;
        this.tabContainer = tabContainer;
        this.tabText = tabText;
        this.tabTitle = tabTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FunnyLayoutTabItemNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FunnyLayoutTabItemNatureBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is handled after inflation; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.funny_layout_tab_item_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FunnyLayoutTabItemNatureBinding bind(@NonNull View rootView) {
        int id;
        // Checked in the order flTab, tabContainer, tabText, tabTitle, tvTitle. With only tvTitle
        // absent, four lookups succeed, the fifth breaks, and id holds R.id.tvTitle.
        missingId: {
            id = R.id.flTab;
            FrameLayout flTab = rootView.findViewById(id);
            if (flTab == null) {
                break missingId;
            }

            id = R.id.tabContainer;
            FrameLayout tabContainer = rootView.findViewById(id);
            if (tabContainer == null) {
                break missingId;
            }

            id = R.id.tabText;
            TextView tabText = rootView.findViewById(id);
            if (tabText == null) {
                break missingId;
            }

            id = R.id.tabTitle;
            TextView tabTitle = rootView.findViewById(id);
            if (tabTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all five are found; the root cast also requires a FrameLayout at
            // the top of the layout.
            return new FunnyLayoutTabItemNatureBinding((FrameLayout) rootView, flTab, tabContainer, tabText, tabTitle, tvTitle);
        }
        // getResourceName yields package:id/name for the id left over by the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
