/*
 * Immutable key of five nullable strings. Two keys are equal exactly when every field matches
 * under null-safe comparison, and hashCode mixes the same five fields, so equal keys always hash
 * alike and the class works as a map or set key.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

import androidx.annotation.Nullable;

public final class AdKey {
    @Nullable
    public final String slotId;
    @Nullable
    public final String appId;
    @Nullable
    public final String placementId;
    @Nullable
    public final String sceneId;
    @Nullable
    public final String variantId;

    public AdKey(@Nullable String _slotId, @Nullable String _appId, @Nullable String _placementId, @Nullable String _sceneId, @Nullable String _variantId) {
        this.slotId = _slotId;
        this.appId = _appId;
        this.placementId = _placementId;
        this.sceneId = _sceneId;
        this.variantId = _variantId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdKey)) {
            return false;
        }
        AdKey that = (AdKey) o;
        // Any one mismatching field yields false; the result is true only when all five match, and
        // two nulls count as a match.
        return !Util.areEqual(this.slotId, that.slotId) || !Util.areEqual(this.appId, that.appId) ||
                !Util.areEqual(this.placementId, that.placementId) || !Util.areEqual(this.sceneId, that.sceneId) ||
                !Util.areEqual(this.variantId, that.variantId) ? false : true;
    }

    @Override
    public int hashCode() {
        // Uses the 17/31 scheme (527 is 17 times 31), with 0 for a null field; with all fields
        // null the result is 527 times 31 to the fourth, which is 486695567. Larger values wrap on
        // int overflow, which is harmless for hashing.
        int result = ((527 + (this.slotId != null ? this.slotId.hashCode() : 0)) * 31) +
                (this.appId != null ? this.appId.hashCode() : 0);
        return (((((result * 31) + (this.placementId != null ? this.placementId.hashCode() : 0)) * 31) +
                (this.sceneId != null ? this.sceneId.hashCode() : 0)) * 31) + (this.variantId != null ? this.variantId.hashCode() : 0);
    }
}
