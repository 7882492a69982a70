// Stand-in for PictureSelector v3 (com.luck.picture.lib), which no registry serves: picks from the local media files and hands them back.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;

/** Entry point: opens a gallery for an Activity, a Fragment or a Context. */
public final class PictureSelector {
    final Context context;
    final Fragment fragment;

    private PictureSelector(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context, null);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireContext(), fragment);
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(this, selectMimeType);
    }
}
