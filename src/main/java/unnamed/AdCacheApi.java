/*
 * Declares a loader cache keyed by slot: all but four of its methods take a slot id string,
 * loaders come back as LoaderHolder entries in sorted sets, and several lookups take a
 * checkLoadable or isSimpleMode flag.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * A pool of loaded ads by slot (AdLoaderPool.getFallbackFactory, AdLoaderPool.newNamedFactory): put,
 * find, hand out and count the loaders of a slot.
 */
public interface AdCacheApi {
    int countLoaders(String slotId, boolean checkLoadable);
    Set<LoaderHolder> getSlot(String slotId, boolean checkLoadable);
    void clearSlot(String slotId);
    void putLoaders(String slotId, AdLoaderPool config);
    String describeSlot(String slotId);
    AdLoader getLoader(String slotId, @Nullable AdLoader adLoader, boolean isSimpleMode);
    AdLoader findLoader(String slotId, String referer, int excludedIndex);
    boolean hasLoaderFor(String slotId, boolean isSimpleMode);
    AdLoader acquireLoader(String slotId);
    void registerLoader(String slotId, AdLoader adLoader);
    Set<LoaderHolder> getLoaders(String slotId);
    AdLoader getLoader(String slotId);
    /**
     * Takes the same arguments as getLoader(String, AdLoader, boolean) but returns an array of
     * loaders instead of one.
     */
    AdLoader[] getLoaderBatch(String slotId, @Nullable AdLoader adLoader, boolean isSimpleMode);
    /**
     * Takes no slot id, so the sets it returns are not limited to one slot, as with getSets.
     */
    Collection<? extends SortedSet<LoaderHolder>> getAllSets();
    void addLoader(String slotId, AdLoader adLoader);
    void removeLoader(String slotId, AdLoader adLoader);
    void trackUsage(int adCacheCapacity);
    boolean isLoggingEnabled();
    Collection<? extends SortedSet<LoaderHolder>> getSets();
}
