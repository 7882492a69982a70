/*
 * Builds a MediaLoader for a URI from its track format, optional stream elements, time adjuster,
 * response headers, input and player; DEFAULT is one shared DefaultMediaLoaderFactory.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface MediaLoaderFactory {

    MediaLoaderFactory DEFAULT = new DefaultMediaLoaderFactory();

    MediaLoader createLoader(
            Uri uri,
            TrackFormat format,
            @Nullable List<TrackFormat> streamElements,
            TimeAdjuster timestampAdjust,
            Map<String, List<String>> responseHeaders,
            MediaInput input,
            PlayerHandle player) throws IOException;
}
