// Stand-in for PictureSelector v3 (com.luck.picture.lib), which no registry serves: picks from the local media files and hands them back.
package com.luck.picture.lib.magical;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of the library's image preview (only named by the app, as a listener parameter). */
public class MagicalView extends FrameLayout {
    public MagicalView(Context context) {
        super(context);
    }
}
