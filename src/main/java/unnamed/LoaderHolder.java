package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * One loaded ad kept in a pool's sorted set: the loader, when it was put in, and whether it goes first.
 * The set orders the higher priced loader first, then the one put in earlier; one loader is one entry.
 */
public class LoaderHolder implements Comparable<LoaderHolder> {

    public final AdLoader loader;
    private final long addedAt;
    private boolean highPriority;

    public LoaderHolder(AdLoader loader) {
        this.loader = loader;
        this.addedAt = SystemClock.elapsedRealtime();
    }

    public static LoaderHolder wrap(AdLoader loader) {
        return new LoaderHolder(loader);
    }

    public static LoaderHolder of(AdLoader loader) {
        return wrap(loader);
    }

    /** A loader some position still holds (in use), so a pool must not hand it out or release it. */
    public static boolean isHeld(AdLoader loader) {
        return loader != null && loader.getRefCount() > 0;
    }

    /** A loader no position holds any more. */
    public static boolean isReleased(AdLoader loader) {
        return loader != null && loader.getRefCount() == 0;
    }

    /** Time (elapsedRealtime) the loader was put in the pool. */
    public long getAddedAt() {
        return addedAt;
    }

    public long getCreateTime() {
        return addedAt;
    }

    /** The loaded ad is past its validity. */
    public boolean isExpired() {
        return loader.isExpired();
    }

    public boolean isStale() {
        return isExpired();
    }

    public long getExpireTime() {
        return loader.getExpireTime();
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    @Override
    public int compareTo(LoaderHolder other) {
        if (loader == other.loader) {
            return 0;
        }
        int byPrice = Double.compare(other.loader.getPriority(), loader.getPriority());
        if (byPrice != 0) {
            return byPrice;
        }
        return addedAt <= other.addedAt ? -1 : 1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoaderHolder && ((LoaderHolder) o).loader == loader;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(loader);
    }

    @Override
    public String toString() {
        return loader.getPlacementId() + " " + loader.getEcpm() + " " + addedAt;
    }
}
