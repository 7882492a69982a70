/*
 * Runs a waterfall of ad loaders for one ad position and decides which filled loader gets shown.
 * startLoad starts every loader in the chain that begins at firstLoader, either in one synchronous
 * pass or one loader per main-looper message. Each loader's result comes back through
 * onLoaderAdded or onLoaderRemoved into handleLoaderCallback, which shows a filled loader at once,
 * keeps it as preferredLoader, or falls back to an earlier candidate. The shared flags dispatched,
 * reportEnabled and fallbackStarted, together with state's count and version compared against
 * position, decide when onReset hands control to the parent group or to requestAd. When observers
 * are registered, the show and request paths send them an AdInfo2 instead of binding a loader and
 * calling adListener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * Fields this class reads but does not declare, such as state, position, firstLoader, parent,
 * manager, loaders, logBuffer, cacheKey and requestTag, come from AdLoaderGroup. This class adds
 * the main-thread handler, the observer hub and the waterfall flags below.
 */
public abstract class AdWaterfallController extends AdLoaderGroup {

    /**
     * primaryLoader is the loader bound for showing and backupLoader is the one to fall back to.
     * bindShowLoader, updateLoaderSlot and startLoad write them, and getLoaderSlot may hand out
     * the parent's slot instead of this one.
     */
    public final AdLoaderSlot loaderSlot = new AdLoaderSlot();
    /**
     * Deferred per-loader loads and retries are posted here, so they run on the main thread.
     * removeCallbacksAndMessages(null) in release, and whenever a loader is dispatched, cancels
     * every pending step at once, including the rest of a deferred chain walk and a scheduled
     * retry.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by addObserver. While it is null, hasObservers is false and every path takes
     * the adListener branch.
     */
    public AdObservable observable;
    /**
     * The filled loader kept for later when it was not shown at once. A newer filled loader
     * replaces it only when its priority is strictly higher. tryShowCachedLoader and
     * updateLoaderSlot read it.
     */
    public AdLoader preferredLoader;
    /**
     * Set once the group has shown a loader through the isBeforeLoader path or handed over from
     * the root onReset. It blocks any second fallback in handleLoaderCallback and
     * tryShowCachedLoader.
     */
    public boolean fallbackStarted;
    /**
     * -1 means no chain walk has reached its last loader yet. onReset forwards the value to
     * observers only when it is 0 or more.
     */
    public double ecpm = -1;
    /**
     * Read only by processLoader, which stops the deferred chain walk before posting the next
     * loader. Being volatile, a write from another thread is seen by the main-thread walk.
     */
    public volatile boolean cancelled = false;

    public AdWaterfallController(ViewConfig config) {
        super(config);
    }

    /**
     * Posted by startLoad when loading is deferred. It starts the one-loader-per-message walk at
     * firstLoader, so firstLoader must be non-null when the message runs, because processLoader
     * dereferences it.
     */
    private void processCurrentLoader() {
        long startTime = System.currentTimeMillis();
        processLoader(firstLoader);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Reached from handleLoaderCallback once reportEnabled is set by startLoading. The loader is
     * dispatched and shown immediately, without the priority or fallback checks the other branches
     * apply.
     */
    public void addLoaderToQueue(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode("")
                            + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId()
                            + StringDecoder.decode("") + loader.getPositionId()
                    , configEnabled);
            logBuffer.append(StringDecoder.decode(""));
            dispatchLoaderNow(loader);
            showLoadedAd(cacheKey, loader);
            logBuffer.append(StringDecoder.decode(""));
            // updateLoaderSlot tests this same flag with hasState(16), so a loader marked here is
            // never promoted to replace an unfilled primary.
            loader.addState(16);
            lateLoaded = true;
            loaders.add(loader);
            if (isReportEnabled()) {
                manager.reportEvent(cacheKey);
            }
        } else {
            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
        }
        // Runs on both branches, so the slot reflects the loaders that have finished even when the
        // callback carried no loader.
        updateLoaderSlot();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Pending posts are removed first so no deferred load or retry can run on a released group.
     * Observers are then dropped before the superclass releases the rest.
     */
    @Override
    public void release() {
        long startTime = System.currentTimeMillis();
        mainHandler.removeCallbacksAndMessages(null);
        if (observable != null) {
            observable.deleteObservers();
        }
        super.release();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Target of scheduleRetry. It sets reportEnabled so that later filled callbacks take the
     * addLoaderToQueue path. It picks a loader from requestLoader, overridden by the manager's
     * cached loader when that loader's cache key equals requestTag. With none and no parent, it
     * scans the head group's chain for the first group holding loaded loaders.
     */
    private void startLoading() {
        long startTime = System.currentTimeMillis();
        reportEnabled = true;
        dispatched = false;
        AdLoader currentLoader = requestLoader(cacheKey, 0);
        AdLoader cachedLoader = manager.getCachedLoader();
        if (cachedLoader != null && cachedLoader.getCacheKey().equals(requestTag)) {
            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
            currentLoader = cachedLoader;
        }
        if (currentLoader != null) {
            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getPositionId()
                    , configEnabled);
            setFirstLoader(currentLoader);
            dispatched = true;
            showLoader(currentLoader);
            Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            resetRetryState();
        } else {
            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
            if (parent == null) {
                AdLoaderGroup currentGroup = getLoaderGroup();
                AdLoaderGroup group = currentGroup.getFirstGroup();
                // Groups are visited in chain order and the scan stops at the first group whose
                // loaded list yields a loader. Groups with empty lists are skipped. If none yields
                // a loader, dispatched stays false.
                while (group != null) {
                    if (group.loaders.size() > 0) {
                        currentLoader = pickBestFromList(group.loaders);
                        if (currentLoader != null) {
                            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getPositionId(), configEnabled);
                            setFirstLoader(currentLoader);
                            dispatched = true;
                            // Only this group's own loaded list is cleared, even though the chosen
                            // loader may come from another group in the chain.
                            loaders.clear();
                            showLoader(currentLoader);
                            break;
                        }
                    }
                    group = group.getNext();
                }
                Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                // resetRetryState runs in both root cases, found or not. A non-root group that
                // found nothing skips it and relies on onReset below.
                resetRetryState();
            }
        }
        // Hands over even after a dispatch when too few versions have arrived. For example, with
        // position 3 and version 2, onReset runs although a loader was shown.
        if (!dispatched || state.getVersion() < position) {
            onReset();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Only the first branch changes anything; the other two just log or evaluate a check. Example:
     * count 2, position 3, version 1 gives hasOtherLoaders true (2 > 0 and 2 ≠ 3) and 1 < 3, so
     * onReset hands over.
     */
    public void handleLoaderResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (state.getVersion() < position && hasOtherLoaders()) {
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + state.getVersion() + StringDecoder.decode("") + position + StringDecoder.decode(""));
            onReset();
        } else if (hasOtherLoaders() && position > 1 && state.getVersion() >= position) {
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + state.getVersion() + StringDecoder.decode("") + position + StringDecoder.decode(""));
        } else {
            // Evaluated for its result only, which is discarded.
            hasOtherLoaders();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Does nothing beyond the shared timing check. tryShowCachedLoader calls it before resetting
     * the first loader.
     */
    public void onTickBegin() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Does nothing beyond the timing check. requestAd and showLoader call it as their last step.
     */
    public void onTickEnd() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public void addObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        if (observable == null) {
            observable = new AdObservable();
        }
        observable.addObserver(observer);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * False both when the observable was never created and when every observer was deleted, for
     * example after release.
     */
    public boolean hasObservers() {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        {
            result = observable != null && observable.countObservers() > 0;
        }long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Runs as its own main-looper message, so each loader in a deferred walk starts in a separate
     * message rather than in one long call.
     */
    private void processLoaderOnMain(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        processLoader(adLoader);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Starts one loader, tells the head group a load began, then posts the next loader. At the end
     * of the chain it records the last loader's ecpm. When cancelled is set and a next loader
     * exists, the walk stops and ecpm keeps its previous value, because the else-if needs
     * nextLoader to be null.
     */
    private void processLoader(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + adLoader.getLoaderName() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getContext().getChannel() + StringDecoder.decode(""));
        logBuffer.append(StringDecoder.decode("")).append(getLogKey()).append(StringDecoder.decode(""));
        adLoader.loadAd();
        AdLoaderGroup currentGroup = getLoaderGroup();
        currentGroup.notifyLoadStarted(requestTag);
        AdLoader nextLoader = adLoader.getNext();
        if (nextLoader != null && !cancelled) {
            mainHandler.post(() -> processLoaderOnMain(nextLoader));
        } else if (nextLoader == null) {
            ecpm = adLoader.getEcpm();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Core decision for a finished loader. A closed group only shows a filled, unexpired loader
     * and returns without touching any state. Otherwise a filled loader is checked in order:
     * reportEnabled goes to addLoaderToQueue; other loaders present means dispatch and show now;
     * no fallback yet with isBeforeLoader true means dispatch, show and mark fallback; anything
     * else means keep the best as preferred.
     */
    public void handleLoaderCallback(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (isClosed()) {
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            if (loader.isFilled() && !loader.isExpired()) {
                dispatchLoaderNow(loader);
                showLoadedAd(cacheKey, loader);
                if (isReportEnabled()) {
                    manager.reportEvent(cacheKey);
                }
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        // Done before the filled checks, so the slot already counts this loader as finished when
        // any branch below reads it.
        updateLoaderSlot();
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getPositionId());
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getPriority());
        logBuffer.append(StringDecoder.decode(""));
        if (loader.isFilled()) {
            enqueueLoader(loader);
            // Each filled callback adds one version. handleLoaderResult and startLoading compare
            // this count against position.
            state.incrementVersion();
            if (reportEnabled) {
                addLoaderToQueue(loader);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892278L) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            } else if (hasOtherLoaders()) {
                if (position > 1) {
                    Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + position + StringDecoder.decode("") + state.getVersion());
                }
                // Cancels the remaining deferred loads and any pending retry, since a loader is
                // being shown now.
                mainHandler.removeCallbacksAndMessages(null);
                dispatched = true;
                dispatchLoaderNow(loader);
                showLoadedAd(cacheKey, loader);
                setFirstLoader(loader);
                preferredLoader = loader;
                if (isReportEnabled()) {
                    manager.reportEvent(cacheKey);
                }
            } else if (!fallbackStarted && isBeforeLoader(loader)) {
                mainHandler.removeCallbacksAndMessages(null);
                dispatched = true;
                logBuffer.append(StringDecoder.decode(""));
                dispatchLoaderNow(loader);
                showLoadedAd(cacheKey, loader);
                setFirstLoader(loader);
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getPositionId());
                preferredLoader = loader;
                showLoader(loader);
                fallbackStarted = true;
                // Setting count to position makes hasOtherLoaders false from then on. Example:
                // position 2 sets count 2, and 2 > 0 && 2 != 2 is false.
                state.setCount(position);
            } else {
                // Because isHigherPriority is a strict greater-than, a tie keeps the loader that
                // arrived first.
                if (preferredLoader == null || isHigherPriority(loader, preferredLoader)) {
                    preferredLoader = loader;
                }
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getPositionId());
                logBuffer.append(StringDecoder.decode(""));
                dispatchLoaderNow(loader);
                showLoadedAd(cacheKey, loader);
            }
            // Only the three non-reportEnabled branches reach this check. The reportEnabled branch
            // returns before it.
            handleLoaderResult(loader);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getPositionId());
        if (position > 1) {
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + position + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + state.getVersion());
        }
        // Once startLoading has run, an unfilled loader is only logged. Before that, the group
        // tries to fall back to its preferred loader.
        if (reportEnabled) {
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        } else {
            tryShowCachedLoader(loader);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
    }

    /**
     * Called after an unfilled loader. It shows preferredLoader when one exists, no fallback has
     * happened and isBeforeLoader accepts it, setting the same fallbackStarted and count marks as
     * the filled before-loader branch. If loading has finished with nothing preferred, it clears
     * dispatched, resets the first loader and, unless startLoading already ran, hands over through
     * onReset.
     */
    public void tryShowCachedLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (preferredLoader != null && !fallbackStarted && isBeforeLoader(preferredLoader)) {
            mainHandler.removeCallbacksAndMessages(null);
            dispatched = true;
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + preferredLoader.getLoaderName() + StringDecoder.decode("") + preferredLoader.getPositionId() + StringDecoder.decode("") + preferredLoader.getPositionId());
            setFirstLoader(preferredLoader);
            showLoader(preferredLoader);
            fallbackStarted = true;
            state.setCount(position);
            handleLoaderResult(loader);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        if (isLoadFinished() && preferredLoader == null) {
            mainHandler.removeCallbacksAndMessages(null);
            dispatched = false;
            onTickBegin();
            resetFirst(true);
            if (!reportEnabled) {
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                onReset();
            }
        }
        // Runs on the no-fallback path even when neither condition above held, so the slot still
        // follows finished loaders.
        updateLoaderSlot();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Observers take precedence: they receive an AdInfo2 and nothing else happens here. Otherwise
     * it binds a loader to the slot and reports loaded or failed through TaskExecutor.post, so the
     * listener is called later rather than inside this call. The manager event is reported in both
     * cases.
     */
    public void requestAd() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            AdInfo2 adInfo = new AdInfo2(StringDecoder.decode(""));
            observable.notifyObservers(adInfo);
        } else {
            if (bindShowLoader(null)) {
                dispatched = true;
            }
            // Captured in a local, so the posted callback reports the loader present now even if
            // firstLoader changes before it runs.
            AdLoader loader = firstLoader;
            if (loader != null) {
                adRequested = true;
                dispatched = true;

                Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                TaskExecutor.post(() -> notifyAdLoaded(loader));
            } else {
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                TaskExecutor.post(() -> notifyAdFailed());
            }
            if (manager != null) {
                manager.reportEvent(cacheKey);
            }
        }
        onTickEnd();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    private void notifyAdLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode(""));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Decides whether the head group hears notifyGroupFinished. Observers get an AdInfo2 instead.
     * A finished load, or other loaders without a dispatch, notifies only for a root group.
     * Otherwise, after startLoading, it notifies when firstLoader exists, when the group is root,
     * or when other loaders exist; before startLoading, it notifies only when other loaders exist.
     */
    @Override
    public void resetRetryState() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            AdInfo2 adInfo = new AdInfo2(StringDecoder.decode(""));
            observable.notifyObservers(adInfo);
        } else if (isLoadFinished()) {
            if (parent == null) {
                getLoaderGroup().notifyGroupFinished(requestTag);
            }
        } else if (hasOtherLoaders() && !dispatched) {
            if (parent == null) {
                getLoaderGroup().notifyGroupFinished(requestTag);
            }
        } else {
            if (reportEnabled) {
                if (firstLoader != null) {
                    getLoaderGroup().notifyGroupFinished(requestTag);
                } else if (parent == null) {
                    getLoaderGroup().notifyGroupFinished(requestTag);
                } else if (hasOtherLoaders()) {
                    getLoaderGroup().notifyGroupFinished(requestTag);
                }
            } else if (hasOtherLoaders()) {
                getLoaderGroup().notifyGroupFinished(requestTag);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Clears this group's loaded list and hands over right away when closed. Otherwise it starts
     * every loader in the chain, then schedules startLoading unless count is between 1 and
     * position. Example: count 0 schedules a retry after retryDelayMs, while count 2 with position
     * 3 does not.
     */
    @Override
    public void startLoad() {
        long startTime = System.currentTimeMillis();
        loaders.clear();
        if (isClosed()) {
            onReset();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        // Deferred mode starts only the first loader here; the rest follow one message at a time
        // through processLoaderOnMain.
        if (AppSdk.getConfig().isDeferredLoad()) {
            mainHandler.post(() -> processCurrentLoader());
        } else {
            AdLoader loader = firstLoader;
            // The synchronous walk has no cancelled check, so every loader in the chain is started
            // within this call.
            while (loader != null) {
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getContext().getChannel() + StringDecoder.decode(""));
                logBuffer.append(StringDecoder.decode("")).append(getLogKey()).append(StringDecoder.decode(""));
                loader.loadAd();
                AdLoaderGroup currentGroup = getLoaderGroup();
                currentGroup.notifyLoadStarted(requestTag);
                AdLoader nextLoader = loader.getNext();
                if (nextLoader == null) {
                    ecpm = loader.getEcpm();
                }
                loader = nextLoader;
            }
        }
        if (!isWithinPriceRange()) {
            scheduleRetry();
        }
        // Read now, so the backup is the current head even in deferred mode, before any loader has
        // actually been started.
        loaderSlot.backupLoader = firstLoader;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * True only when some count is recorded and it differs from position. Examples: count 0 gives
     * false; count 4 with position 4 gives false; count 4 with position 2 gives true.
     */
    public boolean hasOtherLoaders() {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        {
            result = state.getCount() > 0 && state.getCount() != position;
        }long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * True when count is from 1 to position inclusive. Example: count 3 with position 2 gives
     * false, so startLoad schedules a retry.
     */
    private boolean isWithinPriceRange() {
        long startTime = System.currentTimeMillis();
        boolean result = state.getCount() > 0 && state.getCount() <= position;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Returns the live buffer, so appends by the caller appear in later log output, and onReset on
     * a child group clears it.
     */
    public StringBuffer getLogBuffer() {
        long startTime = System.currentTimeMillis();
        StringBuffer result = logBuffer;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Returns nothing until the group has dispatched. With a head loader it returns the head's
     * first available loader. Without one, and only when isAll is set, the best loaded loader is
     * promoted to head and the lookup repeats with it. The promoted loader stays in the loaded
     * list because collectPendingLoader is called with false.
     */
    public AdLoader getNextLoader(boolean isAll) {
        long startTime = System.currentTimeMillis();
        if (dispatched) {
            AdLoader head = firstLoader;
            if (head != null) {
                AdLoader result = head.getFirstAvailable();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892278L) {
                    System.out.println(endTime - startTime + "");
                }
                return result;
            }
            if (!isAll) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892278L) {
                    System.out.println(endTime - startTime + "");
                }
                return null;
            }
            AdLoader loader = collectPendingLoader(false);
            if (loader != null) {
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId());
                dispatched = true;
                setFirstLoader(loader);
                AdLoader result = getNextLoader(isAll);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892278L) {
                    System.out.println(endTime - startTime + "");
                }
                return result;
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
        return null;
    }

    /**
     * Walks only the finished prefix of the chain and stops at the first unfinished loader. The
     * first finished loader becomes primary when the slot is empty. A later one replaces it only
     * when the current primary is unfilled and the candidate lacks flag 16. Example: A finished
     * and unfilled, B finished and filled, C loading gives primary A, then B, and the walk stops
     * at C.
     */
    public void updateLoaderSlot() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        while (loader != null && loader.isFinished()) {
            if (loaderSlot.primaryLoader != null) {
                if (!loaderSlot.primaryLoader.isFilled() && !loader.hasState(16)) {
                    loaderSlot.primaryLoader = loader;
                }
            } else {
                loaderSlot.primaryLoader = loader;
            }
            loader = loader.getNext();
        }
        // The backup is preferredLoader, else the primary's next loader, else the parent's head.
        // When none applies, the backup keeps its earlier value.
        if (loaderSlot.primaryLoader != null) {
            AdLoader nextLoader;
            if (preferredLoader != null) {
                loaderSlot.backupLoader = preferredLoader;
            } else if ((nextLoader = loaderSlot.primaryLoader.getNext()) != null) {
                loaderSlot.backupLoader = nextLoader;
            } else if (parent != null && parent.firstLoader != null) {
                loaderSlot.backupLoader = parent.firstLoader;
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Each call queues another delayed startLoading without removing earlier ones. Only
     * removeCallbacksAndMessages cancels them.
     */
    public void scheduleRetry() {
        long startTime = System.currentTimeMillis();
        mainHandler.postDelayed(() -> startLoading(), retryDelayMs);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    private void notifyAdFailed() {
        long startTime = System.currentTimeMillis();
        if (manager != null) {
            manager.appendLog(StringDecoder.decode(""));
        }
        Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Strictly greater, so equal priorities return false.
     */
    public boolean isHigherPriority(AdLoader k1, AdLoader k2) {
        long startTime = System.currentTimeMillis();
        boolean result = k1.getPriority() > k2.getPriority();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Walks up through waterfall parents and uses the nearest ancestor slot that has a primary
     * loader, falling back to this group's own slot. A parent that is not an AdWaterfallController
     * is not consulted.
     */
    public AdLoaderSlot getLoaderSlot() {
        long startTime = System.currentTimeMillis();
        if (parent != null && parent instanceof AdWaterfallController) {
            AdLoaderSlot slot = ((AdWaterfallController) parent).getLoaderSlot();
            if (slot.primaryLoader != null) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892278L) {
                    System.out.println(endTime - startTime + "");
                }
                return slot;
            }
        }
        AdLoaderSlot result = loaderSlot;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public AdLoaderSlot getCurrentSlot() {
        long startTime = System.currentTimeMillis();
        AdLoaderSlot result = getLoaderSlot();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Logs the loader, lets handleLoaderCallback decide, then, before startLoading has run, either
     * tells observers that nothing is at the head or re-evaluates through resetRetryState.
     * onLoaderRemoved follows the same steps and differs only in what it logs.
     */
    @Override
    public void onLoaderAdded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger.logWarnAtLevel(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode(""), 2);
        logBuffer.append(StringDecoder.decode("")).append(loader.getErrorMessage()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getPositionId()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        handleLoaderCallback(loader);
        if (!reportEnabled) {
            if (firstLoader == null) {
                if (hasObservers()) {
                    AdInfo2 adInfo = new AdInfo2(StringDecoder.decode(""));
                    observable.notifyObservers(adInfo);
                }
            } else {
                resetRetryState();
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Same flow as onLoaderAdded; the warning log also carries the loader's ecpm.
     */
    @Override
    public void onLoaderRemoved(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger.logWarnAtLevel(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getEcpm(), 2);
        logBuffer.append(StringDecoder.decode("")).append(loader.getErrorMessage()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getPositionId()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        handleLoaderCallback(loader);
        if (!reportEnabled) {
            if (firstLoader == null) {
                if (hasObservers()) {
                    AdInfo2 adInfo = new AdInfo2(StringDecoder.decode(""));
                    observable.notifyObservers(adInfo);
                }
            } else {
                resetRetryState();
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Works on firstLoader rather than the argument. Every caller in this class calls
     * setFirstLoader with that loader just before. With observers present, they receive an AdInfo2
     * carrying this group as its adConfig instead.
     */
    public void showLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            if (position > 1) {
                Logger.logDebug(logTag, logPrefix + StringDecoder.decode("") + position + StringDecoder.decode("") + state.getVersion());
            }
            AdInfo2 adInfo = new AdInfo2(StringDecoder.decode(""));
            adInfo.adConfig = this;
            observable.notifyObservers(adInfo);
        } else {
            AdLoader nextLoader = firstLoader;
            if (nextLoader != null) {
                nextLoader.markUsed();
            }
            // With no head loader this binds whatever findLoader(false) returns, and if that is
            // also null the slot keeps its previous primary.
            bindShowLoader(nextLoader);
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            // Posted, so the diagnostics and the onAdLoaded callback run after this method
            // returns.
            TaskExecutor.post(() -> checkInitializedState());
            if (manager != null) {
                manager.reportEvent(cacheKey);
            }
        }
        onTickEnd();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Appends the head loader's details to the manager's log, rebinds the slot and calls
     * onAdLoaded. That call happens even when no loader could be bound.
     */
    private void checkInitializedState() {
        long startTime = System.currentTimeMillis();
        if (manager != null) {
            AdLoader activeLoader = firstLoader;
            if (activeLoader != null) {
                manager.appendLog(StringDecoder.decode("") + activeLoader.getContext().getChannel());
                manager.appendLog(StringDecoder.decode("") + position);
                manager.appendLog(StringDecoder.decode("") + activeLoader.getPriority());
                manager.appendLog(StringDecoder.decode("") + manager.getStateText());
                manager.appendLog(StringDecoder.decode("") + activeLoader.getPositionId());
            }
        }
        AdLoader loader = firstLoader;
        // The empty string is used only for the log line when there is no head loader.
        String positionId = loader != null ? loader.getPositionId() : "";
        Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + positionId + StringDecoder.decode(""));
        bindShowLoader(loader);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Tries this group, then asks the parent, which in turn may ask its own parent, so the search
     * climbs the whole chain until a loader or the root's null is found.
     */
    @Override
    public AdLoader findLoader(boolean isAll) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getNextLoader(isAll);
        if (loader != null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return loader;
        } else if (parent != null) {
            AdLoader result = parent.findLoader(isAll);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return result;
        } else {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892278L) {
                System.out.println(endTime - startTime + "");
            }
            return null;
        }
    }

    /**
     * Observers receive the chain's ecpm only once a walk has recorded one. A child group clears
     * its log buffer and restarts the parent's loading. The root instead requests the ad itself
     * and then marks fallbackStarted so no further fallback runs.
     */
    @Override
    public void onReset() {
        long startTime = System.currentTimeMillis();
        if (hasObservers() && ecpm >= 0) {
            AdInfo2 adInfo = new AdInfo2(StringDecoder.decode(""));
            adInfo.ratio = ecpm;
            observable.notifyObservers(adInfo);
        }
        if (parent != null) {
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            logBuffer.setLength(0);
            parent.startLoad();
        } else {
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            requestAd();
            fallbackStarted = true;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892278L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /** A loader came in after the group had dispatched (addLoaderToQueue). */
    public boolean lateLoaded;
    /** The position asked for its ad (requestAd) and a loader was there to hand over. */
    public boolean adRequested;
    /** How long the group waits before it looks again for a loader (scheduleRetry). */
    public long retryDelayMs;
    /** The group shows from a pair of loaders (AdLoaderGroup.selectLoaders) instead of a chain. */
    public boolean preloadMode;

    /** The head group of the position's request (its manager's loader queue). */
    public AdLoaderGroup getLoaderGroup() {
        // Uses the manager's loader queue as the head group when there is one; otherwise this
        // group acts as its own head.
        return manager != null && manager.getLoaderQueue() != null ? manager.getLoaderQueue() : this;
    }

    private String getLogKey() {
        return requestTag;
    }

    /** Keeps a filled loader among the group's loaded ones (once). */
    private void enqueueLoader(AdLoader loader) {
        // The contains check keeps one entry per loader (by equals) when the same loader reports
        // more than once.
        if (!loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    /** Binds the loader to show (the given one, else the one the group finds) to the slot; false when there is none. */
    private boolean bindShowLoader(AdLoader loader) {
        // When no loader is found the slot is left unchanged, so an earlier primary stays bound.
        AdLoader bound = loader != null ? loader : findLoader(false);
        if (bound == null) {
            return false;
        }
        loaderSlot.primaryLoader = bound;
        return true;
    }

    /** The best loaded loader still waiting in the group; taken out of it when asked. */
    private AdLoader collectPendingLoader(boolean remove) {
        // An empty list gives null without calling pickBestFromList. Only a non-null choice is
        // removed, and only when remove is set.
        AdLoader loader = loaders.isEmpty() ? null : pickBestFromList(loaders);
        if (remove && loader != null) {
            loaders.remove(loader);
        }
        return loader;
    }
}
