/*
 * Binds the QR-code wallpaper detail layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up seven child views by id and passes them with the root to
 * the private constructor. The fields are final and set once there, and getRoot returns the
 * FrameLayout root. If any child is not found, bind throws a NullPointerException naming that id's
 * resource instead of returning a partial binding.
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
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;

import unnamed.StringDecoder;

public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final TextView applyButton;

    @NonNull
    public final TextView backButton;

    @NonNull
    public final TextView pickImageButton;

    /**
     * Looked up as a plain View, so whatever view type sits at that id passes the check.
     */
    @NonNull
    public final View qrCodeView;

    @NonNull
    public final TextView setWallpaperButton;

    @NonNull
    public final TextView wallpaperNameView;

    @NonNull
    public final WallpaperQRContainer wallpaperQRContainer;

    /**
     * Private, so every instance comes from bind after all seven lookups have succeeded.
     */
    private ActivityQrcodeWpDetailBinding(@NonNull FrameLayout rootView,
            @NonNull TextView applyButton,
            @NonNull TextView backButton,
            @NonNull TextView pickImageButton,
            @NonNull View qrCodeView,
            @NonNull TextView setWallpaperButton,
            @NonNull TextView wallpaperNameView,
            @NonNull WallpaperQRContainer wallpaperQRContainer) {
        this.rootLayout = rootView;
        this.applyButton = applyButton;
        this.backButton = backButton;
        this.pickImageButton = pickImageButton;
        this.qrCodeView = qrCodeView;
        this.setWallpaperButton = setWallpaperButton;
        this.wallpaperNameView = wallpaperNameView;
        this.wallpaperQRContainer = wallpaperQRContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot true would return the parent rather than the layout root, so
        // it inflates detached and attaches through addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_qrcode_wp_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it holds the id of the view that was not
        // found.
        int id;
        // Labeled block: a missing view breaks out to the throw below, and reaching the return
        // means every lookup found its view.
        missingId: {
            id = R.id.applyButton;
            TextView applyButton = rootView.findViewById(id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.backButton;
            TextView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.pickImageButton;
            TextView pickImageButton = rootView.findViewById(id);
            if (pickImageButton == null) {
                break missingId;
            }

            id = R.id.qrCodeView;
            View qrCodeView = rootView.findViewById(id);
            if (qrCodeView == null) {
                break missingId;
            }

            id = R.id.setWallpaperButton;
            TextView setWallpaperButton = rootView.findViewById(id);
            if (setWallpaperButton == null) {
                break missingId;
            }

            id = R.id.wallpaperNameView;
            TextView wallpaperNameView = rootView.findViewById(id);
            if (wallpaperNameView == null) {
                break missingId;
            }

            id = R.id.wallpaperQRContainer;
            WallpaperQRContainer wallpaperQRContainer = rootView.findViewById(id);
            if (wallpaperQRContainer == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a FrameLayout; any other root type fails
            // here with ClassCastException.
            return new ActivityQrcodeWpDetailBinding((FrameLayout) rootView, applyButton, backButton, pickImageButton, qrCodeView, setWallpaperButton, wallpaperNameView, wallpaperQRContainer);
        }
        // Turns the numeric id into its full resource name, in package:type/entry form, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
