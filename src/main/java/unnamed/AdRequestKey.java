/*
 * Immutable key of one required id and two optional ids, usable in hash maps and sets; equals and
 * hashCode both cover all three fields, so keys built from the same ids match.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

public final class AdRequestKey {
    public final String mainId;
    @Nullable
    public final String subId;
    @Nullable
    public final String extraId;

    public AdRequestKey(String mainId, @Nullable String subId, @Nullable String extraId) {
        this.mainId = mainId;
        this.subId = subId;
        this.extraId = extraId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AdRequestKey.class != o.getClass()) {
            return false;
        }
        AdRequestKey other = (AdRequestKey) o;
        return Util.areEqual(mainId, other.mainId)
                && Util.areEqual(subId, other.subId)
                && Util.areEqual(extraId, other.extraId);
    }

    @Override
    public int hashCode() {
        // Polynomial hash with multiplier 31, where a null optional id adds 0; for example (a,
        // null, null) gives a.hashCode() * 961. mainId must be non-null here or this throws.
        int result = mainId.hashCode() * 31;
        result = (result + (subId != null ? subId.hashCode() : 0)) * 31;
        return result + (extraId != null ? extraId.hashCode() : 0);
    }

}
