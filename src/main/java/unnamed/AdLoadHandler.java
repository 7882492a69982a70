/*
 * Declares the operations a loader pool offers by string key: registering one loader or a whole
 * AdLoaderPool, obtaining or creating loaders from an optional scene, extra and base loader,
 * checking and listing the LoaderHolder sets held, and dropping a key's loaders. Only signatures
 * are given; how each works is up to the implementing class.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** The face of a loader pool by key (AdLoaderRegistry; AdLoadTaskFactory puts a loaded ad in and describes the slot). */
public interface AdLoadHandler {

    void registerLoader(String key, AdLoader adLoader);

    void registerLoaders(String key, AdLoaderPool eventConfig);

    String describeSlot(String key);

    AdLoader obtainLoader(String key, String scene, int mode);

    AdLoader[] createLoaders(String key, @Nullable String scene, @Nullable String extra, @Nullable AdLoader adLoader, boolean fallback);

    AdLoader createLoader(String key, @Nullable String scene, @Nullable String extra, @Nullable AdLoader adLoader, boolean fallback, boolean reuse);

    boolean containsLoader(String adUnitId, String slot);

    Set<LoaderHolder> getLoaders2(String key);

    /**
     * The wildcard type lets an implementation hand back a collection of any SortedSet subtype of
     * holders, one set per key.
     */
    Collection<? extends SortedSet<LoaderHolder>> getAllLoaderSets();

    void removeLoaders(String key);

    void putLoader(String key, AdLoader adLoader);

    void addLoader(String key, AdLoader adLoader);

    AdLoader createCachedLoader(String key, @Nullable String scene, @Nullable String extra, boolean reuse);

    boolean checkLoader(String key, @Nullable String scene, @Nullable String extra);

    AdLoader createLoaderForKey(String key, @Nullable String scene, @Nullable String extra);

    Set<LoaderHolder> getLoadersForKey(String key, boolean enabled);
}
