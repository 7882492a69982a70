package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A position's ad chain (waterfall or bidding group): its place among the position's chains, its
 * bidding strategy, and how it swaps and shows its loaders.
 */
public abstract class AdChainManager extends AdWaterfallController {
    private int index;
    private AdBiddingTask strategy;
    private AdLoaderGroup currentSource;

    public AdChainManager(ViewConfig config) {
        super(config);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public AdBiddingTask getStrategy() {
        return strategy;
    }

    public void setStrategy(AdBiddingTask strategy) {
        this.strategy = strategy;
    }

    public void addLoader(AdLoader loader) {
        appendLoader(loader);
    }

    /** The first source (ad pool) the chain draws its ads from; null until the chain is built. */
    public AdLoaderGroup getCurrentSource() {
        return currentSource;
    }

    public void setCurrentSource(AdLoaderGroup source) {
        currentSource = source;
    }

    @Override
    public void show(Activity activity, int style) {
        showAd(activity, style);
    }

    public abstract void onLoaderChanged(AdLoader newLoader, AdLoader oldLoader);

    public abstract boolean isLoadFinished();

    public abstract void showAd(Activity activity, int style);
}
