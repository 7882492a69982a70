/*
 * Keeps one ad request's loaders in a doubly linked chain, headed by firstLoader and tailed by
 * lastLoader, and builds its settings from a ViewConfig. appendLoader, prependLoader and
 * setFirstLoader link loaders in and make this group their owner. dispatchLoader and removeLoader
 * unlink them through whichever group owns them. Walks such as countLoaders, isAllReady,
 * isBeforeLoader and hasCycle follow getNext from the head. Groups link upward through parent,
 * which must be the same concrete class and which release and updateWeights walk, and sideways
 * through next. Subclasses supply show, findLoader, startLoad and the add and remove callbacks,
 * which scheduleLoader and dispatchLater run on TaskExecutor behind the loader's started mark.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * 描述：AdLoader链表的管理类，通过双向链表来管理多个AdLoader
 */
public abstract class AdLoaderGroup {
    /**
     * Read from the config and returned by getHeight. updateWeights passes it as the size argument
     * of RuleResolver.resolveCandidate.
     */
    private final int height;
    public final String title;
    /**
     * Taken from config.getPages(). A value of 1 makes isParallel true, and only 0 makes
     * updateWeights hand a candidate to every loader in the chain.
     */
    public final int loadMode;
    /**
     * Collects a text trace of chain edits from append, prepend, dispatch and setFirstLoader.
     * hasCycle sends its whole content to AdReporter2 when it finds a repeated loader, so it keeps
     * growing for the group's life.
     */
    public StringBuffer logBuffer;
    public final String url;
    /**
     * The constructor calls getAdKey and getLogTag on this right away, so config.getMetadata()
     * must not return null. The later null checks in other methods cannot catch a missing manager.
     */
    public final AdLoadManager3 manager;
    public final AdContainer container;
    /**
     * The only receiver of dispatchError. release sets it to null, so errors raised after release
     * are dropped.
     */
    @Nullable
    public AdListener2 adListener;
    public final Context context;
    /**
     * Comes from config.getAuthor(). It keys RuleResolver lookups and default candidates in
     * updateWeights.
     */
    @Nullable
    public final String positionId;
    public ViewConfig.SessionState state;
    /**
     * The tail of the chain. appendLoader links new loaders after it, so it has to point at the
     * real last loader whenever firstLoader is non-null.
     */
    public AdLoader lastLoader;
    /**
     * Read from config.getHeight(), the same value as height. It is passed as the first argument
     * of RuleResolver.resolveCandidate.
     */
    public final int adType;
    public long timestamp;
    /**
     * Bound to the main looper, so the group can be built on any thread. release removes every
     * callback and message still queued on it.
     */
    public final Handler mainHandler;
    /**
     * When true, showLoaderAndReport sends a load report to ConfigMapHolder after the remove
     * callback.
     */
    public boolean reportEnabled;
    /**
     * Put before the messages of tryAcquireLoader, resetIfNeeded and updateWeights. This class
     * never assigns it, so it stays null until someone sets it, and string concatenation then
     * writes null.
     */
    public String logTag;
    /**
     * The config's position. getLayer returns it.
     */
    public int position;
    public boolean active;
    public String requestTag;
    public boolean closed;
    /**
     * Set when tryAcquireLoader installs a pooled loader with no source, or when prependLoader
     * puts a loader at the head. Nothing in this class clears it.
     */
    public boolean pendingLoad;
    /**
     * Set only by notifyGroupFinished and read through isCompleted.
     */
    public boolean completed;
    /**
     * Must be the same runtime class as this group (setParent). release recurses through it,
     * updateWeights copies the candidate map along it, getFirstGroup climbs it, and resetIfNeeded
     * acts only when it is null.
     */
    public AdLoaderGroup parent;
    public boolean visible;
    public String logPrefix;
    public boolean released;
    /**
     * The manager's ad key, taken once at construction. Later changes to the manager's key do not
     * reach it. It is used for showLoadedAd during a replacement and by getPoolPosId.
     */
    public final String cacheKey;
    public boolean started;
    /**
     * A snapshot of ConfigManager's flag at construction. It is not read again.
     */
    public boolean configEnabled;
    public List<AdLoader> loaders;
    /**
     * The head of the chain. isEmpty checks only this field, and every walk starts here.
     */
    public AdLoader firstLoader;
    public boolean dispatched;
    /**
     * Built by updateWeights and keyed by the keys of the weight map, including the averaged entry
     * it adds. It is null when no weights were given. The same map instance is shared with the
     * parent groups.
     */
    public Map<String, RuleResolver.Candidate> candidateMap;
    /** The price rule of the best-weighted network (updateWeights), passed down the group chain with the map. */
    public RuleResolver.Candidate bestCandidate;
    /** The position's name in the logs (the config's title). */
    public String positionName;

    /**
     * Copies the config's values into fields. Only logPrefix and cacheKey are derived from the
     * manager, so later changes to the config do not reach this group.
     */
    public AdLoaderGroup(ViewConfig config) {
        manager = config.getMetadata();
        requestTag = config.getName();
        loadMode = config.getPages();
        title = config.getTitle();
        positionName = title;
        url = config.getUrl();
        cacheKey = manager.getAdKey();
        adListener = config.getExtras();
        container = config.getOptions();
        context = config.getContext();
        height = config.getHeight();
        state = config.getState();
        position = config.getPosition();
        dispatched = false;
        logPrefix = manager.getLogTag()
                + StringDecoder.decode("");
        loaders = new ArrayList<>();
        // Read once here. Later changes in ConfigManager do not update the field.
        configEnabled = ConfigManager.getInstance().isConfigEnabled();
        logBuffer = new StringBuffer();
        active = config.isEnabled();
        visible = config.isVisible();
        positionId = config.getAuthor();
        adType = config.getHeight();
        closed = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on TaskExecutor through scheduleLoader. A loader that is already marked started is
     * skipped, and so is one marked by showLoaderAndReport, because both use the same flag.
     */
    private void processLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader.hasStarted()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1766138892279L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // The loader is marked before the callback runs, so a second schedule of the same loader
        // made from inside onLoaderAdded is skipped.
        loader.markStarted();
        onLoaderAdded(loader);

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Returns at once; onLoaderAdded runs later on TaskExecutor. Callers must not expect the
     * loader to be processed when this call returns.
     */
    public void scheduleLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            processLoader(loader);
        }, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Returns false when there is no manager. Otherwise the manager decides for this group's
     * requestTag, not for any one loader.
     */
    public boolean isSlotEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = getManager() != null && getManager().isSlotEnabled(requestTag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * The remove-side counterpart of processLoader, run through dispatchLater. The shared started
     * flag means a loader that has already gone through either path is skipped here.
     */
    private void showLoaderAndReport(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader.hasStarted()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        loader.markStarted();

        // onLoaderRemoved runs before the report, so the report comes after any changes the
        // subclass makes to the loader.
        onLoaderRemoved(loader);
        // The report uses values from the loader's stats record and the current time. Nothing is
        // reported while reportEnabled is false.
        if (this.reportEnabled) {
            ConfigMapHolder.getInstance().reportLoad(
                    false,
                    loader.getStatsRecord().getSlotKey(),
                    loader.getPlacementId(),
                    loader.getStatsRecord().getTypeCode(),
                    loader.getLoaderName(),
                    loader.getSourceConfig(),
                    loader.getStatsRecord().getEffectiveVolume(),
                    loader.getStatsRecord().getHost2(),
                    false,
                    System.currentTimeMillis()
            );
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The subclass shows the group's ad in the given activity. position is the caller's slot and
     * not the field of the same name.
     */
    public abstract void show(Activity activity, int position);

    /**
     * The classes must be exactly equal, so a sibling subclass of AdLoaderGroup is rejected with
     * IllegalArgumentException and parent is left unchanged. A null argument fails on getClass
     * with a NullPointerException.
     */
    public void setParent(AdLoaderGroup parentGroup) {
        long startTime = System.currentTimeMillis();
        if (parentGroup.getClass() != getClass()) {
            IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) {
                System.out.println(elapsed + "");
            }
            throw exception;
        } else {
            this.parent = parentGroup;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Always sends a code-515 error to the listener first, even when loader is null. Only with a
     * loader does it also send the 515 result to AdReporter.
     */
    public void reportLoader(@Nullable AdLoader loader) {
        long startTime = System.currentTimeMillis();

        AdError2 ex = new AdError2();
        ex.setCode(515);
        ex.setMessage(StringDecoder.decode(""));
        dispatchError(ex);

        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) System.out.println(elapsed + "");
            return;
        }
        PageState ps = loader.getStatsRecord();
        AdLoadManager3 mgr = this.manager;
        // Passes null position info when the group has no manager, instead of failing.
        AdReporter.reportLoadResult(ps, mgr != null ? mgr.getPositionInfo() : null, 515, StringDecoder.decode(""));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Marks the group released and cuts off its listener, then releases every ancestor in turn.
     * Releasing a parent does not release its children.
     */
    public void release() {
        long startTime = System.currentTimeMillis();
        this.released = true;
        this.adListener = null;

        // The recursion climbs toward the root group, so each level's handler is cleared from the
        // bottom up.
        AdLoaderGroup parentGroup = this.parent;
        if (parentGroup != null) {
            parentGroup.release();
        }

        // Passing null removes every pending callback and message on this group's main-thread
        // handler.
        this.mainHandler.removeCallbacksAndMessages(null);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Looks only at the head. After resetFirst, this returns true even though lastLoader and the
     * old loaders' links are still in place.
     */
    public boolean isEmpty() {
        long startTime = System.currentTimeMillis();
        boolean result = this.firstLoader == null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getHeight() {
        long startTime = System.currentTimeMillis();
        int result = this.height;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * The flag's effect is up to the subclass. pickFirstLoader passes true and isCurrentLoader
     * passes false.
     */
    public abstract AdLoader findLoader(boolean ignoreBusy);

    public boolean isLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = loader.isReady();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public abstract void onLoaderRemoved(AdLoader loader);

    public abstract void onReset();

    public abstract void resetRetryState();

    public abstract void onLoaderAdded(AdLoader loader);

    public abstract boolean isLoadFinished();

    public abstract void startLoad();

    /**
     * Follows next links from the head, so the chain must not loop; hasCycle is what cuts a
     * repeated link. An empty chain counts 0.
     */
    public int countLoaders() {
        long startTime = System.currentTimeMillis();
        int count = 0;
        AdLoader adLoader = this.firstLoader;
        while (adLoader != null) {
            count++;
            adLoader = adLoader.getNext();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return count;
    }

    /**
     * Makes loader the head and the tail at once. The old chain is dropped from the group but its
     * loaders are not unlinked or destroyed, and the loader keeps its own prev and next links.
     */
    public void setFirstLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        this.logBuffer.append(StringDecoder.decode(""));
        // For an unowned loader, dispatchLoaderNow reaches removeLoader's no-owner branch. That
        // branch only writes to logBuffer when prev or next is set, and it does not destroy the
        // loader, which then becomes owned by this group. A loader already owned by another group
        // keeps that owner.
        this.firstLoader = loader;
        this.lastLoader = loader;

        // 尚未归属任何分组时，先移出链表再挂到本分组
        if (loader.getOwnerGroup() == null) {
            this.logBuffer.append(StringDecoder.decode(""));
            dispatchLoaderNow(loader);
            this.firstLoader = loader;
            this.lastLoader = loader;
            loader.setLoaderGroup(this);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    public long getTimestamp() {
        long startTime = System.currentTimeMillis();
        long result = this.timestamp;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getRequestTag() {
        long startTime = System.currentTimeMillis();
        String result = requestTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns true only when every loader has finished without being filled. An empty chain also
     * gives true, and the first unfinished or filled loader ends the walk with false.
     */
    public boolean isAllReady() {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = firstLoader;
        while (adLoader != null) {
            if (!adLoader.isFinished()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892279L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            if (adLoader.isFilled()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892279L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            adLoader = adLoader.getNext();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Counts from 0 at the head. For a chain A, B, C, the index of B is 1, and a loader not in the
     * chain gives 3, the chain length. Only an empty chain gives -1, so use contains to test
     * membership.
     */
    public int indexOfLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = firstLoader;
        if (adLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) {
                System.out.println(elapsed + "");
            }
            return -1;
        }
        int index = 0;
        // Identity comparison: only the same loader object stops the walk.
        while (adLoader != null && adLoader != loader) {
            adLoader = adLoader.getNext();
            index++;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return index;
    }

    /**
     * The code follows a fixed precedence. State 8, which tryShowLoader adds, gives 605 whatever
     * the flags are. Otherwise hasValid or hasLoading gives 503, and neither gives -500. With
     * hasValid false, hasLoading true and no state 8, the code is 503.
     */
    public AdError2 createError(AdLoader loader, boolean hasValid, boolean hasLoading) {
        long startTime = System.currentTimeMillis();
        String message;
        int code;
        if (hasValid) {
            message = loader.hasState(8)
                    ? StringDecoder.decode("")
                    : StringDecoder.decode("");
        } else {
            message = StringDecoder.decode("");
        }
        if (loader.hasState(8)) {
            code = 605;
        } else {
            // hasLoading affects only the code. The message depends on hasValid and state 8 alone.
            code = (hasValid || hasLoading) ? 503 : -500;
        }
        AdError2 error = new AdError2(code, message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return error;
    }

    /**
     * Unlinks the loader from the chain of whichever group owns it. A null loader is a no-op. The
     * owner field on the loader is not cleared here.
     */
    private void removeLoader(AdLoader loader, boolean releaseLoader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The loader's own record of its group picks the branch, not whether this chain actually
        // holds it.
        AdLoaderGroup group = loader.getOwnerGroup();

        if (group == this) {
            AdLoader target = this.firstLoader;
            // When the loader is not the head, a scan by identity finds it, and it ends at null
            // when the loader is missing, so nothing is unlinked then.
            if (loader != target) {
                for (; target != null && target != loader; target = target.getNext()) {
                }

                if (target == this.firstLoader) {
                    target = null;
                }
            }

            if (target != null) {
                // Removing the head moves firstLoader to its next loader. Removing the tail moves
                // lastLoader back and clears the next link of the loader before it. A middle
                // loader's two neighbours are linked to each other.
                if (target == this.firstLoader) {
                    this.firstLoader = target.getNext();
                } else if (target == this.lastLoader) {
                    this.lastLoader = target.getPrev();
                    if (target.getPrev() != null) {
                        target.getPrev().setNext(null);
                    }
                } else {
                    if (target.getPrev() != null) {
                        target.getPrev().setNext(target.getNext());
                    }

                    if (target.getNext() != null) {
                        target.getNext().setPrev(target.getPrev());
                    }
                }

                // The removed loader's own links are cleared last, after the neighbours have been
                // rewired from them.
                target.setPrev(null);
                target.setNext(null);
            }

            // Destroys the loader whenever it is owned by this group, even if the scan did not
            // find it in the chain.
            if (releaseLoader) {
                loader.destroy();
            }
        } else if (group != null) {
            // The owning group does the unlink, so its head and tail stay correct and this group's
            // chain is not touched.
            group.removeLoader(loader, releaseLoader);
        } else if (loader.getPrev() != null || loader.getNext() != null) {
            // A loader with no owner but with links is left as it is; only the trace records it.
            this.logBuffer.append(StringDecoder.decode(""));
            this.logBuffer.append(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns false if any loader ahead of the given one is unfinished, or is filled and not yet
     * shown. The walk stops early with true at the end of the chain or at a loader with a higher
     * priority number. For a chain A(1), X(3), B(2) and loader B, only A is checked. The chain
     * must not be empty unless loader is the head.
     */
    public boolean isBeforeLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader current = firstLoader;
        while (current != loader) {
            if (!current.isFinished()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892279L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            if (current.isFilled() && !current.isShown()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892279L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            current = current.getNext();
            // The loader after the one just checked is compared with the target's priority before
            // the loop condition runs. That lets the walk stop ahead of lower-priority loaders
            // without ever checking them.
            if (current == null || current.getPriority() > loader.getPriority()) {
                break;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public void setTimestamp(long time) {
        long startTime = System.currentTimeMillis();
        this.timestamp = time;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    public void addObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isReportEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = reportEnabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isClosed() {
        long startTime = System.currentTimeMillis();
        boolean result = closed;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getLoadMode() {
        long startTime = System.currentTimeMillis();
        int result = loadMode;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Delegates to the manager with needRemove false, so the manager is asked to keep the loader
     * it returns. The flag's exact effect is up to the manager.
     */
    public AdLoader pickLoader(boolean ignoreBusy) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = selectBestLoader(ignoreBusy, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    /**
     * Acts only on the root group. hasCycle returns true when every loader is ready, and also for
     * an empty chain, so resetRetryState runs in those cases after any repeated link has been cut.
     */
    public void resetIfNeeded() {
        long startTime = System.currentTimeMillis();
        if (this.parent == null && this.hasCycle()) {
            Logger.logDebug(this.logPrefix, this.logTag + StringDecoder.decode(""));
            this.resetRetryState();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Orders by rank, then subRank, then priority, and returns 1 when loader1 is higher. A null
     * loader sorts below any loader, and two nulls give 0.
     */
    public int compareLoaders(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();
        int result;
        if (loader1 != null && loader2 != null) {
            if (loader1.getRank() == loader2.getRank()) {
                if (loader1.getSubRank() == loader2.getSubRank()) {
                    // Two non-null loaders never give 0. A full tie yields -1 in both argument
                    // orders.
                    result = loader1.getPriority() > loader2.getPriority() ? 1 : -1;
                } else {
                    result = loader1.getSubRank() > loader2.getSubRank() ? 1 : -1;
                }
            } else {
                result = loader1.getRank() > loader2.getRank() ? 1 : -1;
            }
        } else if (loader1 != null && loader2 == null) {
            result = 1;
        } else if (loader1 == null && loader2 != null) {
            result = -1;
        } else {
            result = 0;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public AdLoadManager3 getManager() {
        long startTime = System.currentTimeMillis();
        AdLoadManager3 mgr = this.manager;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return mgr;
    }

    /**
     * Needs a manager. The manager decides what happens to the loader under that key.
     */
    public void showLoadedAd(String adKey, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        this.manager.showLoadedAd(adKey, loader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    public ConfigSlot getSlot() {
        long startTime = System.currentTimeMillis();
        ConfigSlot slot = null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
        return slot;
    }

    /**
     * Returns true when the loader's network is available for the current channel. In that case it
     * adds state 8 and marks the loader used, and createError then reports code 605 for it.
     */
    public boolean tryShowLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        String channel = loader.getStatsRecord().getChannelTag();
        // A preloader channel, when config is enabled and the channel is non-empty, overrides the
        // loader's own channel. It is also written back to the loader's stats record.
        if (AppSdk.isConfigEnabled() && !TextUtils.isEmpty(AdPreloader.channel)) {
            loader.getStatsRecord().setChannel(AdPreloader.channel);
            channel = AdPreloader.channel;
        }
        // With no channel at all the check is skipped and the result is false.
        if (!TextUtils.isEmpty(channel)) {
            Logger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getLoaderName()
                    + StringDecoder.decode("") + loader.getLoaderName()
                    + StringDecoder.decode(""));
            // Nothing is changed on the loader when the network is not available.
            boolean available = AdPreloader.checkAvailable(loader.getLoaderName(), channel);
            if (available) {
                Logger.logWarn(this.logPrefix,
                        StringDecoder.decode("") + loader.getLoaderName()
                        + StringDecoder.decode("") + channel
                        + StringDecoder.decode(""));
                loader.addState(8);
                loader.markUsed();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892279L) {
                    System.out.println(elapsed + "");
                }
                return true;
            } else {
                Logger.logDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + channel
                        + StringDecoder.decode(""));
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public boolean isPendingLoad() {
        long startTime = System.currentTimeMillis();
        boolean result = pendingLoad;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public AdLoaderGroup getParent() {
        long startTime = System.currentTimeMillis();
        AdLoaderGroup parentGroup = parent;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return parentGroup;
    }

    /**
     * The remove-side counterpart of scheduleLoader. showLoaderAndReport runs later on
     * TaskExecutor, so the loader is not yet handled when this returns.
     */
    public void dispatchLater(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> showLoaderAndReport(loader), false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Links the loader after the tail and makes this group its owner. The loader's own next link
     * is kept as it is, so the loader must not still be linked into another chain.
     */
    public void appendLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        this.logBuffer.append(StringDecoder.decode(""))
                .append(loader.getLoaderName())
                .append(StringDecoder.decode(""))
                .append(loader.getPriority())
                .append(StringDecoder.decode(""));
        if (this.firstLoader == null) {
            this.firstLoader = loader;
        } else {
            // The old tail must be the real last loader, or everything after it is cut off from
            // the walk.
            this.lastLoader.setNext(loader);
            loader.setPrev(this.lastLoader);
        }

        // The tail is updated in both branches, so a first append leaves head and tail pointing at
        // the same loader.
        this.lastLoader = loader;
        loader.setLoaderGroup(this);
        // The offset is the loader's index from the head. Appending to a two-loader chain gives
        // offset 2.
        loader.setOffset(indexOfLoader(loader));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * AdLoaderSelector chooses, using this group's title and manager. last is the loader the
     * choice starts from.
     */
    public AdLoader selectLoader(AdLoader last, boolean needIdle) {
        long startTime = System.currentTimeMillis();
        AdLoader result = AdLoaderSelector.selectLoader(this.title, this.manager, last, needIdle);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * The pair or list form of selectLoader. The trailing false is always passed here.
     */
    public AdLoader[] selectLoaders(AdLoader last, boolean needIdle) {
        long startTime = System.currentTimeMillis();
        AdLoader[] list = AdLoaderSelector.selectLoaders(this.title, this.manager, last, needIdle, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    /**
     * Asks the subclass with ignoreBusy true, so the result may differ from the loader that
     * isCurrentLoader compares against.
     */
    public AdLoader pickFirstLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader result = findLoader(true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Logs the loader's name and priority, then unlinks it through its owning group. destroy
     * decides whether it is destroyed, which happens only when this group owns it.
     */
    public void dispatchLoader(AdLoader loader, boolean destroy) {
        long startTime = System.currentTimeMillis();
        this.logBuffer.append(StringDecoder.decode(""))
                .append(loader.getLoaderName())
                .append(StringDecoder.decode(""))
                .append(loader.getPriority())
                .append(StringDecoder.decode(""));

        removeLoader(loader, destroy);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A null loader never matches, because a null result from findLoader gives false.
     */
    public boolean isCurrentLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader current = findLoader(false);
        boolean result = (current != null && current == loader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Tries to replace this group's chain with a pooled loader. It returns true only when a new
     * loader was installed with setFirstLoader. Without a manager, or without the manager's flag
     * bit 1, it returns false at once.
     */
    public boolean tryAcquireLoader(AdLoader source) {
        long start = System.currentTimeMillis();
        AdLoadManager3 mgr = this.manager;
        if (mgr == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1766138892279L) System.out.println(elapsed + "");
            return false;
        }

        if (!mgr.hasFlagBit1()) {
            Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1766138892279L) System.out.println(elapsed + "");
            return false;
        }

        // Looks for a cached loader under the manager's status text, ad key and position key.
        // Which branch runs depends on whether one exists and which request owns it.
        AdLoader best = AdLoaderPool.getTertiaryFactory().createCachedLoader(
                mgr.getStatusText(), mgr.getAdKey(),
                mgr.getPositionKey(),
                false
        );

        if (best != null) {
            // A cached loader that already belongs to this manager is left alone, and the call
            // falls through to false.
            if (best.getAdRequest() != mgr) {
                Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode(""));
                // With no current source, a fresh loader for the key becomes the whole chain and
                // the group is marked pending.
                if (source == null) {
                    AdLoader last = AdLoaderPool.getTertiaryFactory().createLoaderForKey(
                            mgr.getStatusText(), mgr.getAdKey(),
                            mgr.getPositionKey()
                    );
                    if (last != null) {
                        Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode(""));
                        this.logBuffer.append(StringDecoder.decode(""));
                        setFirstLoader(last);
                        this.pendingLoad = true;
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
                        return true;
                    }
                } else if (source.getRank() < best.getRank()) {
                    // 当前的优先级更低
                    Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode(""));

                    // Replacement happens only when the source has a strictly lower rank than the
                    // cached loader. Equal or higher rank falls through to false.
                    AdLoader last = AdLoaderPool.getTertiaryFactory().createLoaderForKey(
                            mgr.getStatusText(), mgr.getAdKey(),
                            mgr.getPositionKey()
                    );
                    if (last != null) {
                        this.logBuffer.append(StringDecoder.decode(""));
                        // The source is unlinked and destroyed first, if this group owns it. It is
                        // then handed to showLoadedAd and its request is told it was replaced.
                        // After that the new loader becomes the chain. This path does not set
                        // pendingLoad.
                        dispatchLoaderNow(source);
                        showLoadedAd(this.cacheKey, source);
                        if (source.getAdRequest() != null) {
                            source.getAdRequest().onLoaderReplaced(source.getLoaderId(), source);
                        }
                        this.logBuffer.append(StringDecoder.decode(""));
                        setFirstLoader(last);
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
                        return true;
                    }
                }
            } else {
                Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode(""));
            }
        } else {
            // No cached loader: the fallback pool may be used only if BottomAdPoolManager allows
            // it for this ad key and its position config.
            Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode(""));
            boolean canUseFallback = BottomAdPoolManager.getInstance().isPoolAllowed(mgr.getAdKey(), AdConfigManager.findPositionConfig(mgr.getAdKey()));

            // A fallback is taken only when there is no current source. With a source, even an
            // allowed pool is not used.
            if (source == null && canUseFallback) {
                Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode(""));
                AdLoader last = AdLoaderPool.getFallbackFactory().acquireLoader(mgr.getStateText());
                if (last != null) {
                    Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode("") + last.getLoaderName() + StringDecoder.decode("") + last.getStatus());
                    this.logBuffer.append(StringDecoder.decode(""));
                    setFirstLoader(last);
                    this.pendingLoad = true;
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1766138892279L) System.out.println(elapsed + "");
                    return true;
                }
            } else if (!canUseFallback) {
                Logger.logDebug(this.logPrefix, StringDecoder.decode("") + mgr.getAdKey() + StringDecoder.decode(""));
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
        return false;
    }

    /**
     * The destroy form of dispatchLoader. setFirstLoader and tryAcquireLoader use it.
     */
    public void dispatchLoaderNow(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        dispatchLoader(loader, true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Moves the loader to the head of this chain without destroying it and marks the group
     * pending. A loader already at the head is left as it is.
     */
    public void prependLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        this.logBuffer.append(StringDecoder.decode(""))
                .append(loader.getLoaderName())
                .append(StringDecoder.decode(""))
                .append(loader.getPriority())
                .append(StringDecoder.decode(""));

        if (loader == this.firstLoader) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) System.out.println(elapsed + "");
            return;
        }

        this.logBuffer.append(StringDecoder.decode(""));
        // This unlinks the loader from whichever group owns it. When that group is this one, the
        // head may change before it is read on the next line.
        dispatchLoader(loader, false);
        AdLoader first = this.firstLoader;
        // Once the loader is linked before the old head, an old head with no next loader was the
        // only one left, so it becomes the tail.
        if (first != null) {
            first.setPrev(loader);
            loader.setNext(this.firstLoader);
            // 当前只有一个元素，需要变更last指向
            if (this.firstLoader.getNext() == null) {
                this.lastLoader = this.firstLoader;
            }
        } else {
            // An empty chain makes the loader both head and tail with no links of its own.
            loader.setPrev(null);
            loader.setNext(null);
            this.lastLoader = loader;
        }
        this.firstLoader = loader;
        this.pendingLoad = true;
        loader.setLoaderGroup(this);
        // As the head, the loader always gets offset 0.
        loader.setOffset(indexOfLoader(loader));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    public boolean isCompleted() {
        long startTime = System.currentTimeMillis();
        boolean result = completed;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * The count is kept under this group's requestTag, whatever loader is passed. A manager is
     * required.
     */
    public void incrementLoad(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        getManager().incrementLoadCount(requestTag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Does nothing when there is no listener, as after release. Otherwise the error goes to
     * onError on the calling thread.
     */
    public void dispatchError(AdError2 error) {
        long startTime = System.currentTimeMillis();
        AdListener2 listener = this.adListener;
        if (listener == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) System.out.println(elapsed + "");
            return;
        }
        listener.onError(error);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Returns the first loader that has not finished, or null when the chain is empty or every
     * loader has finished.
     */
    public AdLoader findFirstUnprepared() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        while (loader != null && loader.isFinished()) {
            loader = loader.getNext();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
        return loader;
    }

    /**
     * Clears only the head, optionally destroying it first. lastLoader and the links among the
     * other loaders stay, so the group reads as empty while they are still reachable from the
     * tail.
     */
    public void resetFirst(boolean needDestroy) {
        long startTime = System.currentTimeMillis();
        AdLoader currentFirst = this.firstLoader;
        if (currentFirst == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) System.out.println(elapsed + "");
            return;
        }
        if (needDestroy) {
            currentFirst.destroy();
        }
        this.firstLoader = null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Turns per-network weights into price candidates. Negative weights are skipped for the stats
     * but are still resolved, using the maximum weight. Example: for {a:2, b:-1, c:4}, valid is 2,
     * sum is 6, max is 4 with best c, and the average is 3. b then resolves with weight 4 and has
     * its mode set to c. The passed map gains an averaged entry.
     */
    public void updateWeights(Map<String, Double> weights, AdLoaderGroup parentGroup) {
        Map<String, RuleResolver.Candidate> newMap;
        long startTime = System.currentTimeMillis();
        String bestName = StringDecoder.decode("");
        double averageWeight;
        double maxValue;
        RuleResolver.Candidate bestCandidate;
        // One reporter, built for this manager, receives every candidate resolved in this call.
        AdLoadManager3.StatsReporter reporter = new AdLoadManager3.StatsReporter(manager);
        if (weights.size() > 0) {
            newMap = new HashMap<>();
            maxValue = 0.0;
            double sum = 0.0;
            int valid = 0;

            for (Map.Entry<String, Double> entry : weights.entrySet()) {
                double w = entry.getValue();
                String k = entry.getKey();
                if (w < 0.0) {
                    continue;
                }
                valid++;

                // Only a strictly greater weight replaces the best. The first maximum met in the
                // map's iteration order wins, and weights of 0 never become best because the
                // maximum starts at 0.
                if (maxValue < w) {
                    bestName = k;
                    maxValue = w;
                }

                sum += w;
            }

            // The average covers only non-negative weights. A zero sum gives 0 rather than
            // dividing, so all-zero weights average to 0.
            if (sum > 0.0) {
                averageWeight = sum / valid;
            } else {
                averageWeight = 0.0;
            }

            // This writes into the caller's map, so the second loop also resolves the averaged
            // entry, and the caller sees the extra key afterwards.
            weights.put(StringDecoder.decode(""), averageWeight);
            bestCandidate = null;

            for (Map.Entry<String, Double> entry : weights.entrySet()) {
                String key;
                key = entry.getKey();
                // Only the logged name is swapped. Lookups and the map entry still use the
                // original key.
                key = StringDecoder.decode("").equals(key) ? StringDecoder.decode("") : key;

                RuleResolver.Candidate candidate;
                // Without a parent group no candidates are resolved, and every key maps to null.
                if (parentGroup != null) {
                    double weight = entry.getValue();
                    boolean invalid = false;

                    // 权重无效时用最大权重代替
                    if (weight < 0.0d) {
                        // A negative weight is resolved as the maximum weight, and the candidate's
                        // mode is later set to the best name.
                        invalid = true;
                        weight = maxValue;
                    }

                    Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode("") + this.positionId + StringDecoder.decode("") + key + StringDecoder.decode("") + weight + StringDecoder.decode(""));
                    candidate = RuleResolver.resolveCandidate(this.adType, this.positionId, this.height, weight, entry.getKey());

                    // The first entry sets bestCandidate, and the best-named entry replaces it. A
                    // null candidate from resolveCandidate can clear it, so a later entry may set
                    // it again.
                    if (bestCandidate == null || entry.getKey().equals(bestName)) {
                        bestCandidate = candidate;
                    }

                    if (candidate == null) {
                        Logger.logWarn(this.logPrefix, this.logTag + StringDecoder.decode("") + this.positionId + StringDecoder.decode("") + key + StringDecoder.decode("") + weight + StringDecoder.decode(""));
                        ConfigManager.getInstance().reportMissing(parentGroup.getTitle());
                    } else {
                        // Every resolved candidate records the maximum, the average and the best
                        // name, whatever its own weight.
                        candidate.minValue = maxValue;
                        candidate.maxValue = averageWeight;
                        candidate.label = bestName;

                        if (invalid) {
                            candidate.mode = bestName;
                        }

                        Logger.logInfo(this.logPrefix, this.logTag + StringDecoder.decode("") + this.positionId + StringDecoder.decode("") + key + StringDecoder.decode("") + weight + StringDecoder.decode("") + candidate.describe());
                        reporter.applyConfig(candidate);
                    }
                } else {
                    candidate = null;
                }

                newMap.put(entry.getKey(), candidate);
            }
            // Only load mode 0 pushes candidates onto the loaders. A loader whose group key has no
            // entry, or a null one, gets a default built from the maximum, the average and the
            // best name.
            if (loadMode == 0) {
                AdLoader curLoader = this.firstLoader;
                while (curLoader != null) {
                    RuleResolver.Candidate ct = newMap.get(curLoader.getGroupKey());
                    if (ct == null) {
                        ct = RuleResolver.Candidate.create(this.positionId, maxValue, averageWeight, bestName);
                    }
                    curLoader.applyCandidate(ct);
                    curLoader = curLoader.getNext();
                }
            }
        } else {
            // An empty weight map clears the candidate map and leaves only the default candidate
            // below.
            newMap = null;
            bestCandidate = null;
            maxValue = 0.0;
            averageWeight = 0.0;
        }
        // This updates the field on this group. The local bestCandidate shadows the field of the
        // same name, so this group's field is not written here.
        this.candidateMap = newMap;
        if (bestCandidate == null) {
            bestCandidate = RuleResolver.Candidate.create(this.positionId, maxValue, averageWeight, bestName);
        }

        // The manager always receives a candidate under this group's requestTag. If none was
        // resolved, it gets the default built from the maximum, the average and the best name.
        if (this.getManager() != null) {
            this.getManager().applyConfig(this.requestTag, bestCandidate);
        }

        // Every group from parentGroup up to the root gets the same map instance. The
        // bestCandidate field is written only on groups above parentGroup, not on parentGroup
        // itself.
        AdLoaderGroup group = parentGroup;
        while (group != null) {
            group.candidateMap = newMap;
            group = group.parent;
            if (group != null) {
                group.bestCandidate = bestCandidate;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * The manager creates the loader under this group's requestTag. A manager is required.
     */
    public AdLoader requestLoader(String groupId, int statType) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = this.manager.requestAdLoader(groupId, this.requestTag, statType);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
        return loader;
    }

    /**
     * Writes the names of the loaders from start up to and including loader into logBuffer. If
     * loader is never reached, the walk goes on to the end of the chain.
     */
    public void appendChain(AdLoader start, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = start;
        while (adLoader != null) {
            logBuffer.append(adLoader.getLoaderName());
            logBuffer.append(StringDecoder.decode(""));
            if (adLoader == loader) {
                adLoader = null;
            } else {
                adLoader = adLoader.getNext();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Needs a manager, because it is dereferenced here without a check.
     */
    public AdLoader selectBestLoader(boolean needIdle, boolean needRemove) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = manager.selectBestLoader(needIdle, needRemove);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
        return loader;
    }

    /**
     * Only filled loaders count. The highest rank wins, then subRank, then priority, and ties keep
     * the loader met first. The result is null for a null or empty list, or when no loader is
     * filled.
     */
    public AdLoader pickBestFromList(List<AdLoader> list) {
        long startTime = System.currentTimeMillis();
        AdLoader best = null;
        if (list == null || list.size() == 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892279L) System.out.println(elapsed + "");
            return null;
        }
        for (AdLoader item : list) {
            if (!item.isFilled()) continue;
            if (best == null) {
                best = item;
            } else if (best.getRank() < item.getRank()) {
                best = item;
            } else if (best.getRank() == item.getRank()) {
                if (best.getSubRank() < item.getSubRank()) {
                    best = item;
                } else if (best.getSubRank() == item.getSubRank()) {
                    if (best.getPriority() < item.getPriority()) {
                        best = item;
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
        return best;
    }

    public boolean isDispatched() {
        long startTime = System.currentTimeMillis();
        boolean result = dispatched;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Shows the loader right away only when it belongs to this request, has status 0, and the
     * manager's flag bit 1 is set. Otherwise nothing happens.
     */
    public void showIfReady(@Nullable AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null && getRequestTag().equals(loader.getRequestId())
                && loader.getStatus() == 0) {
            AdLoadManager3 mgr = this.manager;
            if (mgr != null && mgr.hasFlagBit1()) {
                loader.showNow();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) System.out.println(elapsed + "");
    }

    /**
     * Returns false at the first loader that is not ready, and true otherwise, including for an
     * empty chain. Before that, the first loader seen twice has the link to it cut and the trace
     * reported.
     */
    public boolean hasCycle() {
        long startTime = System.currentTimeMillis();
        AdLoader cursor = firstLoader;
        Set<AdLoader> visited = new HashSet<>();

        while (cursor != null) {
            // Readiness is checked before repetition, so a chain that loops back before a
            // not-ready loader gives false without being cut.
            if (!isLoaderReady(cursor)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892279L) {
                    System.out.println(elapsed + "");
                }
                return false;
            } else if (visited.contains(cursor)) {
                // 出现重复节点时断开链表并上报
                this.logBuffer.append(StringDecoder.decode(""));
                appendChain(this.firstLoader, cursor);
                this.logBuffer.append(StringDecoder.decode(""));
                // The repeated loader's prev loses its next link, which ends the loop in the walks
                // that follow.
                AdLoader prev = cursor.getPrev();
                if (prev != null) {
                    prev.setNext(null);
                }

                // The whole accumulated logBuffer is reported under code 1, not only this chain's
                // trace.
                AdReporter2.reportCode(1, logBuffer.toString());
                cursor = null;
            } else {
                visited.add(cursor);
                cursor = cursor.getNext();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String result = title;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892279L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /** 同一广告位下一个（更低优先级的）分组，AdLoaderHub 建链、AdLoadManager3 遍历 */
    public AdLoaderGroup next;

    public AdLoaderGroup getNext() {
        return next;
    }

    public void setNext(AdLoaderGroup nextGroup) {
        this.next = nextGroup;
    }

    /** The outermost group this one is part of (itself when it has no parent); its next groups follow it. */
    public AdLoaderGroup getFirstGroup() {
        AdLoaderGroup group = this;
        while (group.parent != null) {
            group = group.parent;
        }
        return group;
    }

    /** A loader of the request started loading: the request's load count goes up. */
    public void notifyLoadStarted(String tag) {
        // Unlike incrementLoad, the count goes to the caller's tag rather than this group's
        // requestTag.
        getManager().incrementLoadCount(tag);
    }

    /** The group's loaders are all done: the group and its request are complete. */
    public void notifyGroupFinished(String tag) {
        completed = true;
        // getBidResult must return a result for the tag, because markDone is called on it without
        // a check.
        getManager().getBidResult(tag).markDone(true);
    }

    /** A bidding group (load mode 1): its loaders load at once, not one after another. */
    public boolean isParallel() {
        // Mode 0 is the only one in which updateWeights pushes candidates into the loaders. Other
        // values other than 1 are not parallel either.
        return loadMode == 1;
    }
    /** The chain (waterfall or bidding group) a pool hands its loaders to, and its slot in the position (AdLoaderHub). */
    protected AdChainManager chain;
    protected int slotIndex;

    public void setChain(AdChainManager chain) {
        this.chain = chain;
    }

    public void setIndex(int index) {
        this.slotIndex = index;
    }

    /** The group shows from a pair of loaders (selectLoaders) instead of a chain. */
    public boolean preloadMode;
    /** The position stops waiting for this group: each of its loads still running counts as failed. */
    public void cancel() {
        // Walks head to tail and cancels each loader. The chain's links and ownership are left
        // unchanged.
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNext()) {
            loader.cancel();
        }
    }

    /** Whether the loader is in this group's chain. */
    public boolean contains(AdLoader loader) {
        // Checks by identity. Unlike indexOfLoader, a missing loader gives a plain false.
        for (AdLoader cursor = firstLoader; cursor != null; cursor = cursor.getNext()) {
            if (cursor == loader) {
                return true;
            }
        }
        return false;
    }

    /** The position need not wait for this group: a parallel position's group may be skipped (AdPositionManager). */
    public boolean optional;

    public boolean isOptional() {
        return optional;
    }

    /** The group's layer in the position's chain (its priority position; below 2 is a low layer). */
    public int getLayer() {
        // The config's position, read at construction or set later through the public field.
        return position;
    }

    /** The id a show of this group is reported under: its request tag. */
    public String getShowId() {
        return getRequestTag();
    }

    /** How long the group waits for one loader before the next (ms): its first loader's timeout. */
    public long getRetryDelay() {
        // An empty chain gives 0.
        return firstLoader != null ? firstLoader.getTimeout() : 0L;
    }

    /** The key the group's loaders are pooled under (the position's ad key). */
    public String getPoolPosId() {
        // Fixed at construction from the manager's ad key.
        return cacheKey;
    }
}
