// Stand-in for PictureSelector v3 (com.luck.picture.lib), which no registry serves: picks from the local media files and hands them back.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
