/*
 * Holds a nullable ExoPlayer DrmSession alongside a nullable Format, and clear() sets both back to
 * null together.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;

public final class DrmSessionHolder {

  @Nullable public Format licenseInfo;
  @Nullable public DrmSession drmSession;

  public void clear() {
    drmSession = null;
    licenseInfo = null;
  }

}
