/*
 * Binds the funny_fragment_wallpaper layout, whose two required children are a Material TabLayout
 * and an AndroidX ViewPager2. bind finds both by id and builds the holder with the root. This
 * class does not link the tabs to the pager; the caller receives both through the public fields.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class FunnyFragmentWallpaperBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private FunnyFragmentWallpaperBinding(@NonNull FrameLayout rootView,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FunnyFragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FunnyFragmentWallpaperBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. parent gets the view only when attachToParent is true, and
        // must be non-null in that case.
        View root = inflater.inflate(R.layout.funny_fragment_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FunnyFragmentWallpaperBinding bind(@NonNull View rootView) {
        int id;
        // tabLayout is looked up first, so when both ids are absent the message names tabLayout.
        missingId: {
            id = R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // Assigning to ViewPager2 casts the found view; an element of another class under this
            // id throws ClassCastException.
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new FunnyFragmentWallpaperBinding((FrameLayout) rootView, tabLayout, viewPager);
        }
        // The message ends in the missing id's resource name, such as package:id/viewPager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
