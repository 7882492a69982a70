/*
 * Adapts the parent AdLoaderPool to the AdCacheApi methods by prepending the StringDecoder.decode
 * result to each incoming slot id before delegating to the inherited implementation. Lookups that
 * need request options build a SlotRequest2 with preload, reuse, loader and fallback settings and
 * pass it to the parent's acquireLoader or acquireLoaders. Convenience overloads such as
 * getLoader(String) and registerLoader route through methods of this class that already add the
 * prefix, so they pass the raw id on.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * @apiNote 广告资源缓冲池-新
 * 
 * @see AdLoaderPool
 * @see AdCacheApi
 */
public final class AdLoaderPool2 extends AdLoaderPool implements AdCacheApi  {
    /**
     * 对应的类目缓冲池
     */
    public AdLoaderPool2() {
        super();
        // Only the no-argument constructor appends the decoded suffix to the tag set by the
        // parent; the tag-taking constructor keeps the tag unchanged.
        tag += StringDecoder.decode("");
    }

    public AdLoaderPool2(String tag) {
        super(tag);
    }

    @Override
    public int countLoaders(String slotId, boolean checkLoadable) {
        long enterTime = System.currentTimeMillis();
        // Like getSlot, clearSlot, findLoader, hasLoaderFor, getLoaders and removeLoader, counting
        // is a plain delegation with the prefixed id.
        int count = super.countLoaders(StringDecoder.decode("")+slotId, checkLoadable);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return count;
    }

    @Override
    public Set<LoaderHolder> getSlot(String slotId, boolean checkLoadable) {
        long enterTime = System.currentTimeMillis();
        Set<LoaderHolder> entries = super.getSlot(StringDecoder.decode("")+slotId, checkLoadable);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return entries;
    }

    @Override
    public void clearSlot(String slotId) {
        long enterTime = System.currentTimeMillis();
        super.clearSlot(StringDecoder.decode("")+slotId);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
    }

    @Override
    public void putLoaders(String slotId, AdLoaderPool config) {
        long enterTime = System.currentTimeMillis();
        // The source pool is read with the raw slot id, and its entries are stored under the
        // prefixed id through the inherited putLoaders overload.
        putLoaders(StringDecoder.decode("")+slotId, config.getLoaders(slotId));
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
    }

    @Override
    public String describeSlot(String slotId) {
        long enterTime = System.currentTimeMillis();
        String slotIdFormatted = StringDecoder.decode("") + slotId;
        StringBuilder description = new StringBuilder(StringDecoder.decode(""));
        // Reads the parent's loaderMap directly. With no entry for the key, only the opening text
        // is returned. Otherwise the key and each loader id, followed by a separator, are appended
        // in the skip-list set's sort order.
        ConcurrentSkipListSet<LoaderHolder> loaders = loaderMap.get(slotIdFormatted);
        if (loaders != null) {
            description.append(StringDecoder.decode("")).append(slotIdFormatted).append(StringDecoder.decode(""));
            for (LoaderHolder entry : loaders) {
                description.append(entry.loader.getLoaderId()).append(StringDecoder.decode(""));
            }
        }
        String finalDescription = description.toString();
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return finalDescription;
    }

    @Override
    public AdLoader getLoader(String slotId, @Nullable AdLoader adLoader, boolean isSimpleMode) {
        long enterTime = System.currentTimeMillis();
        // Preload is requested, the passed loader (which may be null) is attached, and
        // isSimpleMode becomes the request's reuse flag.
        AdLoader loader = acquireLoader(SlotRequest2.forKey(StringDecoder.decode("")+slotId).setPreload(true).setLoader(adLoader).setReuse(isSimpleMode).build());
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return loader;
    }

    @Override
    public AdLoader findLoader(String slotId, String referer, int excludedIndex) {
        long enterTime = System.currentTimeMillis();
        AdLoader loader = super.findLoader(StringDecoder.decode("")+slotId, referer, excludedIndex);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return loader;
    }

    @Override
    public boolean hasLoaderFor(String slotId, boolean isSimpleMode) {
        long enterTime = System.currentTimeMillis();
        boolean hasLoader = super.hasLoaderFor(StringDecoder.decode("")+slotId, isSimpleMode);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return hasLoader;
    }

    @Override
    public AdLoader acquireLoader(String slotId) {
        long enterTime = System.currentTimeMillis();
        // Unlike getLoader, this request sets preload to false and attaches no loader.
        AdLoader loader = acquireLoader(SlotRequest2.forKey(StringDecoder.decode("") + slotId).setPreload(false).build());
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return loader;
    }

    @Override
    public void registerLoader(String slotId, AdLoader adLoader) {
        long enterTime = System.currentTimeMillis();
        // This calls this class's addLoader, which adds the prefix itself, so the raw id is passed
        // here.
        addLoader(slotId, adLoader);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
    }

    @Override
    public Set<LoaderHolder> getLoaders(String slotId) {
        long enterTime = System.currentTimeMillis();
        Set<LoaderHolder> loaders = super.getLoaders(StringDecoder.decode("") + slotId);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return loaders;
    }

    @Override
    public AdLoader getLoader(String slotId) {
        long enterTime = System.currentTimeMillis();
        // The raw id is passed because the three-argument getLoader adds the prefix; no loader is
        // attached and reuse is off.
        AdLoader loader = getLoader(slotId, null, false);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return loader;
    }

    @Override
    public AdLoader[] getLoaderBatch(String slotId, @Nullable AdLoader adLoader, boolean isSimpleMode) {
        long enterTime = System.currentTimeMillis();
        // Uses the same options as getLoader plus fallback, with scene and extra cleared.
        // acquireLoaders returns an array of loaders rather than one.
        AdLoader[] loaders = acquireLoaders(SlotRequest2.forKey(StringDecoder.decode("") + slotId).setPreload(true).setScene(null).setExtra(null)
                .setLoader(adLoader).setReuse(isSimpleMode).setFallback(true).build());
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return loaders;
    }

    @Override
    public Collection<? extends SortedSet<LoaderHolder>> getAllSets() {
        long enterTime = System.currentTimeMillis();
        // Passed through without a slot id, so no prefix is involved.
        Collection<? extends SortedSet<LoaderHolder>> allSets = super.getAllSets();
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return allSets;
    }

    @Override
    public void addLoader(String slotId, AdLoader adLoader) {
        long enterTime = System.currentTimeMillis();
        // The loader's release is called before it is stored in the parent pool, and a null loader
        // throws here.
        adLoader.release();
        super.addLoader(StringDecoder.decode("")+slotId, adLoader);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
    }

    @Override
    public void removeLoader(String slotId, AdLoader adLoader) {
        long enterTime = System.currentTimeMillis();
        super.removeLoader(StringDecoder.decode("") + slotId, adLoader);
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
    }

    @Override
    public void trackUsage(int adCacheCapacity) {
        long enterTime = System.currentTimeMillis();
        // Logs under the tag, then asks the BottomAdPoolManager singleton to refresh its
        // configuration.
        Logger.logDebug(tag, StringDecoder.decode(""));
        BottomAdPoolManager.getInstance().refreshConfig();
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
    }

    @Override
    public boolean isLoggingEnabled() {
        long enterTime = System.currentTimeMillis();
        // Logging is reported as disabled on every call.
        boolean result = false;
        long methodDuration = System.currentTimeMillis() - enterTime;
        if (methodDuration > 1766138892314L) {
            System.out.println(methodDuration + "");
        }
        return result;
    }
}
