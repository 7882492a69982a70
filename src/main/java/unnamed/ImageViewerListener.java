/*
 * Callbacks from an image viewer for scale changes, MagicalView state changes and drag events.
 */
package unnamed;

import com.luck.picture.lib.magical.MagicalView;

public interface ImageViewerListener {

    void onScaleChanged(float scaleFactor);

    void onViewStateChanged(MagicalView view, boolean state);

    void onDragStateChanged(boolean draging);

    void onDragStart();

    void onDragEnd();

}
