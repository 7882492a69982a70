/*
 * An abstract waterfall task for one ad position that fetches a candidate list through loadQueue,
 * hands it to an AdLoadManager state machine, and then starts the loader chain. startLoad first
 * clears the state machine and sets log tags, then does nothing if blocked, cleans up and resets
 * if abandoned, or asks loadQueue to load. The load callback stores the list and calls
 * buildRequest, which resets when the list is empty and otherwise reloads the state machine and
 * hands firstLoader to the manager. Loader add and remove events, priority and validity checks are
 * forwarded to the state machine. Each method times itself and prints the elapsed time only past a
 * fixed threshold.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public abstract class AdLoaderTask extends AdWaterfallController {

    /**
     * Created once in the constructor around this task and destroyed in release; every loader
     * decision is delegated to it.
     */
    public final AdController stateMachine;
    /**
     * Null until the first load callback and again after release; isEmpty treats null and an empty
     * list alike.
     */
    public List<AdCandidate> loadedAds;
    public String adPosition;
    /**
     * Not assigned in this class, so it must be set before startLoad, which dereferences it in
     * reportLoadRequest and when loading.
     */
    public LoadQueue loadQueue;
    /**
     * Shared tag returned by getEmptyText and used as the log tag in resetRetryState and
     * reportLoadRequest.
     */
    public static final String EMPTY_TEXT = StringDecoder.decode("");

    public AdLoaderTask(ViewConfig loader, PositionConfigBean config) {
        super(loader);
        this.active = true;
        // Built after the base constructor and the active flag are set, so the manager receives a
        // task whose base state already exists.
        this.stateMachine = new AdLoadManager(this);
    }

    /**
     * Runs as the loadQueue callback; the list must be stored before buildRequest, because
     * buildRequest's isEmpty check reads loadedAds.
     */
    private void handleLoadedList(List loaderList) {
        long timerStart = System.currentTimeMillis();
        this.loadedAds = loaderList;
        this.stateMachine.setLoaderList(loaderList);
        this.buildRequest();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    @Override
    public void handleLoaderResult(AdLoader loader) {
        long timerStart = System.currentTimeMillis();
        // Only in this branch, where fewer results than position have arrived, is the state
        // machine told about the loader along with the current count; the other branches only log.
        if (this.state.getCount() < this.position && this.hasOtherLoaders()) {
            Logger.logInfoBlock(this.logTag,
                    this.logPrefix + StringDecoder.decode("") + this.state.getCount()
                            + StringDecoder.decode("") + this.position + StringDecoder.decode(""));
            this.stateMachine.logInfoAtLevel(loader, this.state.getCount());
        } else if (this.hasOtherLoaders() && this.position > 1 && this.state.getCount() >= this.position) {
            Logger.logInfoBlock(this.logTag, this.logPrefix + StringDecoder.decode("") + this.state.getCount()
                    + StringDecoder.decode("") + this.position + StringDecoder.decode(""));
        } else if (this.hasOtherLoaders() && this.position <= 1) {
            Logger.logInfo(this.logTag,
                    this.logPrefix + StringDecoder.decode(""));
        }
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    @Override
    public void release() {
        long timerStart = System.currentTimeMillis();
        // Base cleanup runs before the state machine is destroyed; clearing loadedAds makes
        // isEmpty report true afterwards.
        super.release();
        stateMachine.destroy();
        loadedAds = null;
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    @Override
    public boolean isEmpty() {
        long timerStart = System.currentTimeMillis();
        // A null list or a list of size 0 both count as empty, as does an empty base state.
        boolean exhausted = super.isEmpty() || this.loadedAds == null || this.loadedAds.size() == 0;
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
        return exhausted;
    }

    @Override
    public boolean isLoaderReady(AdLoader loader) {
        long timerStart = System.currentTimeMillis();
        // A loader counts as ready if either the base check passes or the loader itself reports
        // ready.
        boolean ready = super.isLoaderReady(loader) || loader.isReady();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
        return ready;
    }

    public void onBackgroundTick() {
        long timerStart = System.currentTimeMillis();
        // Each tick reloads the state machine without touching loadedAds.
        this.stateMachine.reload();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    public boolean canUseLoader(AdLoader loader) {
        long timerStart = System.currentTimeMillis();
        boolean valid = this.stateMachine.isLoaderValid(loader);
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
        return valid;
    }

    public void buildRequest() {
        long timerStart = System.currentTimeMillis();
        // Once completed, rebuilding is a no-op apart from the timing check.
        if (this.completed) {
            long timerResult = System.currentTimeMillis() - timerStart;
            if (timerResult > 1766138892281L) {
                System.out.println(timerResult + "");
            }
        } else {
            // Loaders are cleared first so each rebuild starts from an empty set.
            this.loaders.clear();
            // With no candidates the task resets; otherwise the state machine is reloaded before
            // firstLoader is passed to the manager as the pending loader.
            if (this.isEmpty()) {
                Logger.logDebug(this.logTag,
                        this.logPrefix + StringDecoder.decode(""));
                this.onReset();
                long timerResult = System.currentTimeMillis() - timerStart;
                if (timerResult > 1766138892281L) {
                    System.out.println(timerResult + "");
                }
            } else {
                this.logBuffer.append(this.adPosition).append(StringDecoder.decode(""));
                this.stateMachine.reload();
                this.manager.setPendingLoader(this.firstLoader);
                long timerResult = System.currentTimeMillis() - timerStart;
                if (timerResult > 1766138892281L) {
                    System.out.println(timerResult + "");
                }
            }
        }
    }

    @Override
    public void resetRetryState() {
        long timerStart = System.currentTimeMillis();
        // The dump runs only when Logger.isEnabled() is true, since isNetworkAvailable returns
        // that flag; the base reset below runs in every case.
        if (this.isNetworkAvailable()) {
            Logger.logDebug(this.getEmptyText(),
                    this.logPrefix + StringDecoder.decode(""));

            AdLoader loader;
            // Logs each loader in the chain with its id, its own name and the name the state
            // machine gives it.
            for (loader = this.firstLoader; loader != null; loader = loader.getNext()) {
                String loaderName = this.stateMachine.getLoaderName(loader);
                Logger.logDebug(this.getEmptyText(), this.logPrefix + StringDecoder.decode("")
                        + loader.getLoaderId() + StringDecoder.decode("")
                        + loader.getLoaderName() + StringDecoder.decode("") + loaderName);
            }

            // The preferred loader is logged only when one is set.
            if (this.preferredLoader != null) {
                Logger.logInfo(this.getEmptyText(),
                        this.logPrefix + StringDecoder.decode("")
                                + this.preferredLoader.getLoaderId() + StringDecoder.decode("")
                                + this.preferredLoader.getLoaderName() + StringDecoder.decode("")
                                + this.preferredLoader.getDetail() + StringDecoder.decode(""));
            }

            Logger.logDebug(this.getEmptyText(),
                    this.logPrefix + StringDecoder.decode(""));
        }

        super.resetRetryState();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    public boolean isNetworkAvailable() {
        long timerStart = System.currentTimeMillis();
        boolean enabled = Logger.isEnabled();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
        return enabled;
    }

    @Override
    public boolean hasOtherLoaders() {
        long timerStart = System.currentTimeMillis();
        // True only when the state machine is showing and position is above 1; with position 1 it
        // is false whatever the state.
        boolean result = this.stateMachine.isShowing() && this.position > 1;
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
        return result;
    }

    @Override
    public void onLoaderAdded(AdLoader loader) {
        long timerStart = System.currentTimeMillis();
        // The flag passed on add is false and on remove is true; the current loader is set before
        // the base handler runs and the result is reported after it.
        this.stateMachine.setCurrentLoader(loader, false);
        super.onLoaderAdded(loader);
        this.stateMachine.notifyAdResult(loader, false);
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    @Override
    public void startLoad() {
        long timerStart = System.currentTimeMillis();
        Logger.logDebug(this.logTag,
                this.logPrefix + StringDecoder.decode("") + this.adPosition
                        + StringDecoder.decode(""));
        // Runs before the blocked and abandoned checks, so the state machine is cleared and log
        // tags are set on every start.
        this.reportLoadRequest();
        // isBlocked returns false in this class, so this branch only applies to a subclass that
        // overrides it.
        if (this.isBlocked()) {
            long timerResult = System.currentTimeMillis() - timerStart;
            if (timerResult > 1766138892281L) {
                System.out.println(timerResult + "");
            }
        } else if (this.isAbandoned()) {
            Logger.logWarn(this.logTag,
                    this.adPosition + StringDecoder.decode(""));
            this.onCleanup();
            this.onReset();
            long timerResult = System.currentTimeMillis() - timerStart;
            if (timerResult > 1766138892281L) {
                System.out.println(timerResult + "");
            }
        } else {
            // Control continues in handleLoadedList when the queue delivers the list.
            this.loadQueue.loadAds(loaderList -> this.handleLoadedList(loaderList));
            long timerResult = System.currentTimeMillis() - timerStart;
            if (timerResult > 1766138892281L) {
                System.out.println(timerResult + "");
            }
        }
    }

    @Override
    public void scheduleRetry() {
        long timerStart = System.currentTimeMillis();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    @Override
    public void onLoaderRemoved(AdLoader loader) {
        long timerStart = System.currentTimeMillis();
        this.stateMachine.setCurrentLoader(loader, true);
        super.onLoaderRemoved(loader);
        this.stateMachine.notifyAdResult(loader, true);
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader first, AdLoader second) {
        long timerStart = System.currentTimeMillis();
        boolean higher = this.stateMachine.isHigherPriority(first, second);
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
        return higher;
    }

    public void reportLoadRequest() {
        long timerStart = System.currentTimeMillis();
        this.stateMachine.clearCurrent();
        this.stateMachine.logMessage(this.logTag, this.logPrefix, this.getEmptyText());
        this.loadQueue.setLogTags(this.getEmptyText(), this.logPrefix);
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    public void onVisibilityChanged(boolean visible) {
        long timerStart = System.currentTimeMillis();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    public String getEmptyText() {
        long timerStart = System.currentTimeMillis();
        long timerResult = System.currentTimeMillis() - timerStart;
        String result = EMPTY_TEXT;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
        return result;
    }

    public void onCleanup() {
        long timerStart = System.currentTimeMillis();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
    }

    /**
     * Always false here, so startLoad proceeds unless a subclass overrides this.
     */
    public boolean isBlocked() {
        long timerStart = System.currentTimeMillis();
        long timerResult = System.currentTimeMillis() - timerStart;
        if (timerResult > 1766138892281L) {
            System.out.println(timerResult + "");
        }
        return false;
    }

    /**
     * Decides in startLoad whether the task cleans up and resets instead of loading.
     */
    public abstract boolean isAbandoned();

    public abstract boolean isCompleted();

    /** How long the bid request took, and the position config the bid chose. */
    public long elapsedTime;
    public PositionConfigBean positionConfig;

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setConfig(PositionConfigBean config) {
        this.positionConfig = config;
    }
}
