/*
 * Binds the funny_fragment_mine layout. inflate reads it, and bind checks seven ids in field
 * order, from appSwitchItem to supportItem, before building the holder. Four entries are typed as
 * plain View, so callers can set listeners or visibility on them but get no subclass methods.
 * avatarImage and the two texts are typed ImageView and TextView. One missing id makes bind throw,
 * so no partial holder is returned.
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

public final class FunnyFragmentMineBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final View appSwitchItem;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final View eventItem;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView loginText;

    @NonNull
    public final View qqServiceItem;

    @NonNull
    public final View supportItem;

    private FunnyFragmentMineBinding(@NonNull FrameLayout rootView,
            @NonNull View appSwitchItem,
            @NonNull ImageView avatarImage,
            @NonNull View eventItem,
            @NonNull TextView infoText,
            @NonNull TextView loginText,
            @NonNull View qqServiceItem,
            @NonNull View supportItem) {
        this.rootLayout = rootView;
        this.appSwitchItem = appSwitchItem;
        this.avatarImage = avatarImage;
        this.eventItem = eventItem;
        this.infoText = infoText;
        this.loginText = loginText;
        this.qqServiceItem = qqServiceItem;
        this.supportItem = supportItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FunnyFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FunnyFragmentMineBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach; parent, when given, only shapes the layout params.
        // addView below needs parent non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.funny_fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FunnyFragmentMineBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order and stop at the first null. If appSwitchItem exists but avatarImage
        // does not, id is left as R.id.avatarImage and the five later ids are never searched.
        missingId: {
            id = R.id.appSwitchItem;
            View appSwitchItem = rootView.findViewById(id);
            if (appSwitchItem == null) {
                break missingId;
            }

            id = R.id.avatarImage;
            // The result is assigned to ImageView. A view of an unrelated type under this id
            // throws ClassCastException here instead of breaking out.
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.eventItem;
            View eventItem = rootView.findViewById(id);
            if (eventItem == null) {
                break missingId;
            }

            id = R.id.infoText;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.loginText;
            TextView loginText = rootView.findViewById(id);
            if (loginText == null) {
                break missingId;
            }

            id = R.id.qqServiceItem;
            View qqServiceItem = rootView.findViewById(id);
            if (qqServiceItem == null) {
                break missingId;
            }

            id = R.id.supportItem;
            View supportItem = rootView.findViewById(id);
            if (supportItem == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so the layout's top element must be one.
            return new FunnyFragmentMineBinding((FrameLayout) rootView, appSwitchItem, avatarImage, eventItem, infoText, loginText, qqServiceItem, supportItem);
        }
        // Turns the leftover id into its resource name, e.g. package:id/avatarImage, and appends
        // it to the decoded prefix as the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
