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

    /** The chain's slot code (sent with its bid request and reports). */
    public String slotCode;
    /** The bidding round is over: the chain falls back to loading its loaders in order. */
    public boolean isFallbackMode;
    public boolean isSequential;
    /** Another chain of the position follows this one. */
    public boolean hasFallback;
    /** The chain loads its loaders one after another (else all at once, then shows). */
    public boolean sequentialMode;
    /** A bid request of the chain is out. */
    public boolean isRequesting;

    /** The chain's place in the position's load order. */
    public int getLoadSeq() {
        return getIndex();
    }

    /** Every loader of the chain has finished loading (loaded, won, failed or shown). */
    public boolean isLoadingDone() {
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNext()) {
            if (!loader.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /** Checks on the main thread whether the chain has its ad, and shows the head loader's when it has. */
    public void scheduleNextShow() {
        mainHandler.post(() -> {
            if (isLoadFinished()) {
                showIfReady(firstLoader);
            }
        });
    }
}
