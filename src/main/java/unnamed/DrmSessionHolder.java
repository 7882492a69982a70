package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

public final class DrmSessionHolder {

  @Nullable public u3 licenseInfo;
  @Nullable public DrmSession drmSession;

  public void clear() {
    drmSession = null;
    licenseInfo = null;
  }

}
