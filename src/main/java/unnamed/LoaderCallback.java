/*
 * Single-method callback that delivers a PageState together with an AdLoader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface LoaderCallback {
    void onLoaded(PageState state, AdLoader loader);
}
