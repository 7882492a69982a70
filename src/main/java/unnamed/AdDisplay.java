package unnamed;

import android.view.View;

import java.util.List;

/** A loaded native (feed) ad as a render shows it: its media view and its image addresses. */
public interface AdDisplay {
    View getMediaView();

    List<String> getImageUrls();
}
