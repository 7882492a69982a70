// Stand-in for uCrop (com.yalantis.ucrop, as forked by PictureSelector v3), which no registry serves: crops to the chosen aspect ratio without a cropping screen.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** Loads pictures for the cropping screen; the app gives its own. */
public interface UCropImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
