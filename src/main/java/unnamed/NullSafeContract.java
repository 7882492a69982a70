/*
 * Empty interface carrying ExoPlayer's NonNullApi annotation for non-null-by-default checking.
 */
package unnamed;

import com.google.android.exoplayer2.util.NonNullApi;

@NonNullApi
public interface NullSafeContract {
}
