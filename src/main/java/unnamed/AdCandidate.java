package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A loaded ad offered to a position: its loader, where it comes from (SOURCE_*) and the ad position
 * type it was loaded for (0 when any).
 */
public class AdCandidate {

    /** A loader of the position's own pools. */
    public static final int SOURCE_POOL = 0;
    /** A loader of the high-eCPM pools. */
    public static final int SOURCE_HIGH_ECPM = 2;

    public final AdLoader loader;
    public final int source;
    public final int adPositionType;

    public AdCandidate(AdLoader loader) {
        this(loader, SOURCE_POOL, 0);
    }

    public AdCandidate(AdLoader loader, int source, int adPositionType) {
        this.loader = loader;
        this.source = source;
        this.adPositionType = adPositionType;
    }
}
