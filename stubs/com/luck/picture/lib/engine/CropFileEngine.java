// Stand-in for PictureSelector v3 (com.luck.picture.lib), which no registry serves: picks from the local media files and hands them back.
package com.luck.picture.lib.engine;

import android.net.Uri;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

/** Crops a picked picture; the app starts uCrop from it. */
public interface CropFileEngine {
    void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode);
}
