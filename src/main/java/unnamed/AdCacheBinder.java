/*
 * Stamps one shared cache key and load time onto ad loaders whose channel key matches a single
 * decoded channel name. Whichever call first finds the key unset fixes it: assignCacheKey uses the
 * key it is given, bindLoader uses the loader's id, and later calls reuse that key. Each method
 * times itself and prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdCacheBinder {

    private String cacheKey = null;
    /**
     * Taken from AdIdProvider.getId() once per binder, so every loader this instance stamps gets
     * the same value.
     */
    private int loadTime = AdIdProvider.getId();

    public AdCacheBinder(String tag) {
    }

    public void assignCacheKey(AdLoaderGroup chain, String key) {
        long timer = System.currentTimeMillis();
        // Only a call that finds the key unset assigns it; passing a null key leaves it unset for
        // a later call to fill.
        if (this.cacheKey == null) {
            this.cacheKey = key;
        }

        // Walks the linked chain from firstLoader through getNext; a null chain skips the loop.
        AdLoader loader = chain != null ? chain.firstLoader : null;
        while (loader != null) {
            String adType = loader.getChannelKey();
            // Loaders on any other channel are left untouched.
            if (StringDecoder.decode("bmp6").equals(adType)) {
                loader.cacheKey = cacheKey;
                loader.loadTime = loadTime;
            }
            loader = loader.getNext();
        }

        timer = System.currentTimeMillis() - timer;
        if (timer > 1766138892301L) {
            System.out.println(timer + "ms)");
        }
    }

    public void bindLoader(AdLoader loader) {
        long timer = System.currentTimeMillis();

        if (loader == null) {
            timer = System.currentTimeMillis() - timer;
            if (timer > 1766138892301L) {
                System.out.println(timer + "ms)");
            }
        } else {
            String adType = loader.getChannelKey();
            if (StringDecoder.decode("bmp6").equals(adType)) {
                // The first matching loader's id becomes the key for every loader bound after it.
                if (this.cacheKey == null) {
                    this.cacheKey = loader.getLoaderId();
                }

                loader.cacheKey = cacheKey;
                loader.loadTime = loadTime;
            }

            timer = System.currentTimeMillis() - timer;
            if (timer > 1766138892301L) {
                System.out.println(timer + "ms)");
            }
        }
    }
}
