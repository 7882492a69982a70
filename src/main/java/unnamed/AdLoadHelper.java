/*
 * Runs one server-matched ad load and files the resulting loader into the shared loader caches.
 * loadAdInternal checks a chain of preconditions on the incoming loader and its config item,
 * builds a report JSON from the loader's page state, and sends it with ApiRequests. On a usable
 * response it rewrites the config item, creates a replacement loader through AdLoaderHub, and asks
 * gatherCandidates and processLoaders to retire cached loaders with the same slot key or source.
 * Every stage appends its step code and elapsed uptime to one shared StringBuilder trace. Each
 * exit goes through logStep, which records that trace with StepRecorder and notifies the
 * LoadCallback.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * Holds only static helpers and the step codes below. A stage that passes appends its own code to
 * the trace; a stage that fails hands that same code to logStep as the load result.
 */
public class AdLoadHelper {
    /**
     * Several codes share a value: STEP_MATCHED and STEP_BLOCKED are both 3, STEP_ACCEPTED and
     * STEP_SUCCESS_ALT are both 1, STEP_FAILED and STEP_PENDING are both 4, and STEP_DUPLICATE and
     * STEP_SKIPPED are both 2. A recorded number alone therefore does not tell which name produced
     * it.
     */
    public static final int STEP_CONFIG_CHECK = 0x16;
    public static final int STEP_ASYNC_CHECK = 0x1d;
    public static final int STEP_MATCHED = 0x03;
    public static final int STEP_LOADER_CREATED = 0x09;
    /**
     * Value 1 is the only code that logStep turns into onFinished rather than onStepResult.
     */
    public static final int STEP_ACCEPTED = 0x01;
    public static final int STEP_FAILED = 0x04;
    public static final int STEP_DUPLICATE = 0x02;
    public static final int STEP_LOAD_FAILED = 0x06;
    public static final int STEP_DISPATCHED = 0x08;
    public static final int STEP_REPORTED = 0x07;
    public static final int STEP_TYPE_INVALID = 0x1c;
    /**
     * The pre-request checks use codes 21 to 29, in the order they run: 21 start, 22 config check,
     * 23 platform, 24 loader state, 25 token, 27 adapter lookup, 28 ad type, 29 async mode.
     */
    public static final int STEP_START = 0x15;
    public static final int STEP_BLOCKED = 0x03;
    public static final int STEP_PLATFORM_UNSUPPORTED = 0x17;
    public static final int STEP_LOADER_MISSING = 0x18;
    public static final int STEP_TITLE_EMPTY = 0x19;
    public static final int STEP_CACHE_LOOKUP = 0x1b;
    public static final int STEP_SUCCESS_ALT = 0x01;
    public static final int STEP_PENDING = 0x04;
    public static final int STEP_SKIPPED = 0x02;
    public static final int STEP_LIST_EMPTY = 0x05;

    /**
     * Result sink for loadAdInternal, reached only through logStep; it may be called from the
     * TaskExecutor thread or from the request callbacks rather than the caller's thread.
     */
    public interface LoadCallback {
        /**
         * The default ignores both code and message, so an implementer only has to supply
         * onFinished.
         */
        default void onStepResult(int code, String message) {
            final long startTime = System.currentTimeMillis();
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892266L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * logStep calls this for code 1 and passes null for both arguments, so implementations
         * must not expect loader objects here.
         */
        void onFinished(AdLoader loader, AdLoader cachedLoader);
    }

    /**
     * Shared across all loads; loadAdInternal copies it onto the page state as a debug tag, but
     * only when config logging is enabled and the value is non-empty.
     */
    public static String sUserTag;

    public static void trackLoad(Context context, String adPosition, AdLoader loader, PositionConfigBean.PositionConfigItem item) {
        final long startTime = System.currentTimeMillis();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892266L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Raw-typed public entry to handleLoaders. The list must hold only CandidateItem objects,
     * because handleLoaders iterates it with that type and any other element fails with a
     * ClassCastException.
     */
    public static boolean processLoaders(final List candidates, final AdLoader loader, boolean handled, String logTag) {
        final long startTime = System.currentTimeMillis();
        boolean result = handleLoaders(candidates, loader, handled, logTag);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Retires every cached loader named by the candidates and, when handled is false, files the
     * new loader into a cache once for each primary candidate. handled is only read here, never
     * reassigned, so the return value is what tells the caller whether any primary candidate was
     * seen.
     */
    private static boolean handleLoaders(final List<CandidateItem> candidates, final AdLoader loader, boolean handled, String logTag) {
        final long startTime = System.currentTimeMillis();
        boolean result = false;
        // A null or empty list returns false without touching any cache.
        if (candidates != null && !candidates.isEmpty()) {
            for (final CandidateItem candidate : candidates) {
                // A candidate whose set is null is skipped completely, so even its cached loader
                // is left unblocked.
                if (candidate != null && CandidateItem.getSet(candidate) != null) {
                    if (CandidateItem.getItem(candidate) != null) {
                        // Blocking plus state 16 retires the old cached loader; state 16 is one of
                        // the flags loadAdInternal's guard rejects, so the retired loader cannot
                        // start another load.
                        CandidateItem.getItem(candidate).loader.setBlocked(true);
                        CandidateItem.getItem(candidate).loader.addState(16);
                        if (AppSdk.isConfigEnabled()) {
                            Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + CandidateItem.getItem(candidate).toString());
                        }
                    }
                    // Only slot-key matches are primary; source-only candidates are blocked above
                    // but never receive the new loader.
                    if (!handled && CandidateItem.isPrimary(candidate)) {
                        // toOwnCache is true when the candidate came from the request's own
                        // provider cache; everything else counts as global.
                        final boolean useGlobalCache = !CandidateItem.isToOwnCache(candidate);
                        final AdLoadManager3 manager = loader.getAdRequest();
                        // With a request manager the target cache is chosen in a fixed order.
                        // Own-cache candidates go to the manager's provider, keyed by position id.
                        // Global candidates go to the primary pool keyed by position id if the
                        // manager is expired, else to the fallback pool keyed by state text if bit
                        // 1024 is set, else to the tertiary pool keyed by status text if the
                        // candidate is toMatchedCache, else to the secondary pool keyed by
                        // adPositionId.
                        if (manager != null) {
                            if (useGlobalCache) {
                                if (manager.isExpired()) {
                                    AdLoaderPool.getPrimaryFactory().addLoader(manager.getPositionId(), loader);
                                    if (AppSdk.isConfigEnabled()) {
                                        Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + describeLoader(loader));
                                    }
                                } else if (manager.hasFlagBit1024()) {
                                    AdLoaderPool.getFallbackFactory().addLoader(manager.getStateText(), loader);
                                    if (AppSdk.isConfigEnabled()) {
                                        Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + describeLoader(loader));
                                    }
                                } else if (CandidateItem.isToMatchedCache(candidate)) {
                                    AdLoaderPool.getTertiaryFactory().addLoader(manager.getStatusText(), loader);
                                    if (AppSdk.isConfigEnabled()) {
                                        Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + describeLoader(loader));
                                    }
                                } else {
                                    AdLoaderPool.getSecondaryFactory().addLoader(manager.adPositionId, loader);
                                    if (AppSdk.isConfigEnabled()) {
                                        Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + describeLoader(loader));
                                    }
                                }
                            } else {
                                manager.getAdProvider().addLoader(manager.getPositionId(), loader);
                                if (AppSdk.isConfigEnabled()) {
                                    Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + describeLoader(loader));
                                }
                            }
                        } else {
                            if (useGlobalCache) {
                                loader.addState(16);
                            }
                            CandidateItem.getSet(candidate).add(LoaderHolder.of(loader));
                            if (AppSdk.isConfigEnabled()) {
                                Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + describeLoader(loader));
                            }
                        }
                        // This is set whichever branch ran above, including the branch with no
                        // manager.
                        result = true;
                    }
                }
            }
            // Clearing empties the caller's shared candidate list, so the next cache scan starts
            // from nothing.
            candidates.clear();
        }

        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Builds the request body from the page state. A null state yields an empty object. The first
     * exception thrown by put or by a helper stops filling, and the fields already written are
     * kept.
     */
    private static JSONObject buildReportJson(final PageState state) {
        final long startTime = System.currentTimeMillis();
        final JSONObject report = new JSONObject();
        if (state != null) {
            try {
                report.put(StringDecoder.decode(""), state.getSessionId());
                report.put(StringDecoder.decode(""), state.getPositionId());
                // The source version is added only when the lookup returns info; otherwise that
                // key is absent rather than null.
                final AdSourceInfo sourceInfo = AdSourceManager.getSourceInfo(StringDecoder.decode(""));
                if (sourceInfo != null) {
                    report.put(StringDecoder.decode(""), sourceInfo.versionName);
                }
                // DeviceInfoHelper writes its fields straight into the same object, between the
                // session fields and the state fields.
                DeviceInfoHelper.putDeviceInfo(report, AppSdk.getAppContext());
                report.put(StringDecoder.decode(""), state.getSourceType());
                report.put(StringDecoder.decode(""), state.getAdType());
                report.put(StringDecoder.decode(""), state.getLoaderTag());
                report.put(StringDecoder.decode(""), state.getAppVersion());
                report.put(StringDecoder.decode(""), state.getLoadMode());
                report.put(StringDecoder.decode(""), state.getRequestId());
                report.put(StringDecoder.decode(""), state.getSlotKey());
                report.put(StringDecoder.decode(""), state.getEcpmLevel());
                report.put(StringDecoder.decode(""), state.getPriority());
                report.put(StringDecoder.decode(""), state.getStrategyId());
                report.put(StringDecoder.decode(""), state.getGroupId());
                report.put(StringDecoder.decode(""), state.getToken());
                report.put(StringDecoder.decode(""), NetworkUtils2.getNetworkType(AppSdk.getAppContext()));
                report.put(StringDecoder.decode(""), SessionCounter.getInstance().getCount());
                // This is 0 when the memory lookup failed, so a receiver cannot tell an unknown
                // amount from an empty one.
                report.put(StringDecoder.decode(""), getTotalMemory());
            } catch (Exception ignored) {
            }
        }

        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
        return report;
    }

    /**
     * Builds a one-line loader summary for the log lines in handleLoaders. A null loader gives an
     * empty string, so callers can concatenate the result without checking it.
     */
    private static String describeLoader(final AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        if (loader == null) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892267L) {
                System.out.println(elapsed + "");
            }
            return "";
        }

        // The order is ad type, position id, source id, priority, context key and status, each
        // joined with a decoded separator.
        final String description = StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getPriority() + StringDecoder.decode("") + loader.getContext().getKey() + StringDecoder.decode("") + loader.getStatus() + StringDecoder.decode("");
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
        return description;
    }

    /**
     * Collects loaders from the given cache sets that match the slot key or the source type.
     * Returns 1 if nothing matched, 2 if a loader with the same slot key was found,
     * 3 if such a loader is already finished, 4 if only loaders of the same source were found.
     */
    private static int collectCandidates(final Collection<? extends SortedSet<LoaderHolder>> cacheSets, final String sourceType, final String slotKey, final List<CandidateItem> out, final String cacheKey, final String logTag) {
        // The result codes are described in the comment above; out is appended to, never cleared
        // here.
        final long startTime = System.currentTimeMillis();

        // A null or empty collection of sets returns 1 without adding any candidates.
        if (cacheSets != null && !cacheSets.isEmpty()) {
            // result starts at 1 on every call, so codes from earlier cache scans never carry
            // over.
            int result = 1;
            for (final SortedSet<LoaderHolder> set : cacheSets) {
                if (set == null) continue;
                // A single holder can produce two candidates: one from the slot-key test and one
                // from the source test below.
                for (final LoaderHolder holder : set) {
                    if (holder != null) {
                        final AdLoader cachedLoader = holder.loader;
                        if (cachedLoader == null) continue;

                        // slotKey and sourceType must be non-null, because equals is called on
                        // them directly.
                        if (slotKey.equals(cachedLoader.getStatsRecord().getSlotKey())) {
                            // A finished loader with the same slot key ends the scan at once.
                            // Candidates already added stay in out, but the caller stops on code
                            // 3.
                            if (cachedLoader.isFinished()) {
                                if (AppSdk.isConfigEnabled()) {
                                    Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + holder.toString());
                                }
                                final long elapsed = System.currentTimeMillis() - startTime;
                                if (elapsed > 1766138892267L) {
                                    System.out.println(elapsed + "");
                                }
                                return 3;
                            }
                            if (AppSdk.isConfigEnabled()) {
                                Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + holder.toString());
                            }
                            // Once 2 is set it is never lowered; later source-only matches in the
                            // same call leave it at 2.
                            result = 2;
                            // Primary candidate; its two routing flags come from whether the cache
                            // label contains two decoded markers, so the label passed by the
                            // caller decides where processLoaders files the new loader.
                            out.add(new CandidateItem(set, holder, true, cacheKey.contains(StringDecoder.decode("")), cacheKey.contains(StringDecoder.decode(""))));
                        }
                        final String sourceName = cachedLoader.getContext() != null ? cachedLoader.getContext().getKey() : null;
                        // A source match needs three things: the loader's context key equals a
                        // decoded name, its channel key equals sourceType, and it is not shared.
                        if (StringDecoder.decode("").equals(sourceName) && sourceType.equals(cachedLoader.getChannelKey()) && !cachedLoader.isShared()) {
                            if (AppSdk.isConfigEnabled()) {
                                Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + holder.toString());
                            }
                            // 4 is reported only when no slot-key match has been seen yet. For
                            // example, holder A matching the slot and holder B matching the source
                            // gives 2 with two candidates, while B alone gives 4.
                            if (result == 1) {
                                result = 4;
                            }
                            // Non-primary candidate: processLoaders only blocks its loader.
                            out.add(new CandidateItem(set, holder, false, cacheKey.contains(StringDecoder.decode("")), cacheKey.contains(StringDecoder.decode(""))));
                        }
                    }
                }
            }

            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892267L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }

        return 1;
    }

    /**
     * Raw-typed public wrapper. cacheSets must hold SortedSet<LoaderHolder> elements and out must
     * accept CandidateItem entries, or iteration inside collectCandidates fails with a
     * ClassCastException.
     */
    public static int gatherCandidates(Collection cacheSets, String sourceType, String slotKey, List out, String cacheKey, String logTag) {
        final long startTime = System.currentTimeMillis();
        final int result = collectCandidates(cacheSets, sourceType, slotKey, out, cacheKey, logTag);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Pairs a cached holder with the sorted set it was found in, plus three routing flags fixed at
     * construction. handleLoaders reads them through the static accessors below.
     */
    public static class CandidateItem {
        private boolean primary = false;
        private boolean toOwnCache = false;
        private boolean toMatchedCache = false;
        /**
         * When the request has no manager, handleLoaders adds the new loader's holder to this set.
         */
        private final SortedSet<LoaderHolder> set;
        private final LoaderHolder item;

        public CandidateItem(SortedSet<LoaderHolder> set, LoaderHolder item, boolean primary, boolean toOwnCache, boolean toMatchedCache) {
            this.set = set;
            this.item = item;
            this.primary = primary;
            this.toOwnCache = toOwnCache;
            this.toMatchedCache = toMatchedCache;
        }

        /**
         * Returns the raw type so that handleLoaders can pass the set along without generic casts.
         */
        public static SortedSet getSet(CandidateItem candidate) {
            final long startTime = System.currentTimeMillis();
            final SortedSet<LoaderHolder> set = candidate.set;
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892266L) {
                System.out.println(elapsed + "");
            }
            return set;
        }

        public static boolean isToOwnCache(CandidateItem candidate) {
            final long startTime = System.currentTimeMillis();
            final boolean value = candidate.toOwnCache;
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892266L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        public static boolean isPrimary(CandidateItem candidate) {
            final long startTime = System.currentTimeMillis();
            final boolean value = candidate.primary;
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892266L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        public static LoaderHolder getItem(CandidateItem candidate) {
            final long startTime = System.currentTimeMillis();
            final LoaderHolder value = candidate.item;
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892266L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        public static boolean isToMatchedCache(CandidateItem candidate) {
            final long startTime = System.currentTimeMillis();
            final boolean value = candidate.toMatchedCache;
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892266L) {
                System.out.println(elapsed + "");
            }
            return value;
        }
    }

    /**
     * Common exit for every stage of a load. It logs, optionally records the trace and timings,
     * then notifies the callback.
     */
    private static void logStep(int code, String message, String tag, AdLoadHelper.LoadCallback callback, boolean record, JSONObject params, JSONObject response, long loadStart, long stepStart, long prepareTime, long responseTime, StringBuilder trace) {
        final long startTime = System.currentTimeMillis();

        // Logging happens even when record is false; the message is prefixed with tag.
        if (AppSdk.isConfigEnabled()) {
            Logger.logInfo(StringDecoder.decode(""), tag + message);
        }

        if (record) {
            // Uptime since the load started, clamped at 0. uptimeMillis is monotonic, so this
            // difference is normally already non-negative.
            final long totalTime = Math.max(SystemClock.uptimeMillis() - loadStart, 0L);
            // The ending stage's code and its own elapsed time are appended before the trace is
            // recorded. For example, a token failure records the entries 21, 22, 23 and 24, then
            // 25. The StringBuilder is shared with asynchronous callbacks, so this mutates state
            // they also see.
            trace.append(code).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.decode(""));
            // prepareTime is the time spent before the request; responseTime is measured from
            // response arrival. Callers pass 0 for either when that phase did not happen.
            StepRecorder.record(params, response, code, message, prepareTime, responseTime, totalTime, trace.toString());
        }

        // A null callback is allowed; the load is then only logged and recorded.
        if (callback != null) {
            if (code == 1) {
                callback.onFinished(null, null);
            } else {
                callback.onStepResult(code, message);
            }
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892266L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs the load as a chain of checks. Each check either appends its code with its elapsed time
     * to the trace and moves on, or ends the load through logStep with that same code. After the
     * checks the method either runs the shared-loader check on TaskExecutor or sends the bid
     * request; in both cases it returns before any result arrives.
     */
    private static void loadAdInternal(final Context context, final String adPosition, final AdLoader loader, final PositionConfigBean.PositionConfigItem item, final AdLoadHelper.LoadCallback callback) {
        final long startTime = System.currentTimeMillis();
        // All durations in this load are measured from this uptime base, which is unaffected by
        // wall-clock changes.
        final long loadStart = SystemClock.uptimeMillis();
        // One trace per load, captured by the lambda and the request callbacks, so it keeps
        // growing after this method returns.
        final StringBuilder trace = new StringBuilder();
        final String tag = StringDecoder.decode("");
        if (AppSdk.isConfigEnabled()) {
            Logger.logInfo(StringDecoder.decode(""), tag + StringDecoder.decode(""));
        }
        // params carries only the position, plus the token later on. It is the record payload for
        // failures before the report JSON exists.
        final JSONObject params = new JSONObject();

        try {
            params.put(StringDecoder.decode(""), adPosition);
        } catch (Exception ignored) {
        }

        final long configStart = SystemClock.uptimeMillis();
        // With the feature disabled the load ends at code 21 and nothing else is checked.
        if (!ConfigManager.getInstance().isEnabled()) {
            logStep(STEP_START, StringDecoder.decode(""), tag, callback, true, params, null, loadStart, configStart, SystemClock.uptimeMillis() - loadStart, 0L, trace);
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892266L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        trace.append(STEP_START).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - configStart).append(StringDecoder.decode(""));

        final long argsStart = SystemClock.uptimeMillis();
        // A null loader or config item ends the load with code 22 in the final branch of this
        // method.
        if (loader != null && item != null) {
            trace.append(STEP_CONFIG_CHECK).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - argsStart).append(StringDecoder.decode(""));
            final long stateStart = SystemClock.uptimeMillis();

            // The loader must be unfinished and carry none of states 2, 4, 8 or 16; otherwise the
            // load ends with code 23. The same guard is repeated when the response arrives,
            // because the loader's state can change while the request is in flight.
            if (!loader.isFinished() && !loader.hasState(2) && !loader.hasState(4) && !loader.hasState(8) && !loader.hasState(16)) {
                trace.append(STEP_PLATFORM_UNSUPPORTED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - stateStart).append(StringDecoder.decode(""));
                final long pageStateStart = SystemClock.uptimeMillis();
                // Built from the item's original platform and ad id, before the response handler
                // overwrites both.
                final String logTag = tag + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("");
                final PageState state = loader.getStatsRecord();
                // Without a page state there is nothing to report, so the load ends with code 24.
                if (state == null) {
                    logStep(STEP_LOADER_MISSING, StringDecoder.decode(""), logTag, callback, true, params, null, loadStart, pageStateStart, SystemClock.uptimeMillis() - loadStart, 0L, trace);
                    final long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1766138892266L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                trace.append(STEP_LOADER_MISSING).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - pageStateStart).append(StringDecoder.decode(""));
                final long tokenStart = SystemClock.uptimeMillis();

                if (AppSdk.isConfigEnabled() && !TextUtils.isEmpty(AdLoadHelper.sUserTag)) {
                    state.setDebugTag(AdLoadHelper.sUserTag);
                }
                final String token = state.getToken();
                // An empty token ends the load with code 25; otherwise the token is added to
                // params so later failure records include it.
                if (TextUtils.isEmpty(token)) {
                    logStep(STEP_TITLE_EMPTY, StringDecoder.decode(""), logTag, callback, true, params, null, loadStart, tokenStart, SystemClock.uptimeMillis() - loadStart, 0L, trace);
                    final long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1766138892266L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                try {
                    params.put(StringDecoder.decode(""), token);
                } catch (Exception ignored) {
                }

                trace.append(STEP_TITLE_EMPTY).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - tokenStart).append(StringDecoder.decode(""));
                final long sourceStart = SystemClock.uptimeMillis();

                // A missing adapter or the FallbackSource placeholder ends the load with code 27
                // in the else branch further down.
                final AdContext adSource = AdSourceManager.getInstance().getOrCreateAdapter(StringDecoder.decode(""));
                if (adSource != null && !(adSource instanceof FallbackSource)) {
                    trace.append(STEP_CACHE_LOOKUP).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - sourceStart).append(StringDecoder.decode(""));
                    final long typeStart = SystemClock.uptimeMillis();

                    final int adStyle = loader.getAdType();
                    // Only ad types 1, 3, 4, 5, 6 and 8 are accepted. Any other type ends the load
                    // with code 28, the type is appended to the message, and prepareTime is
                    // recorded as 0.
                    if (adStyle != 6 && adStyle != 5 && adStyle != 4 && adStyle != 3 && adStyle != 1 && adStyle != 8) {
                        logStep(STEP_TYPE_INVALID, StringDecoder.decode("") + adStyle, logTag, callback, true, params, null, loadStart, typeStart, 0L, 0L, trace);
                        final long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892266L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    trace.append(STEP_TYPE_INVALID).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - typeStart).append(StringDecoder.decode(""));
                    final long modeStart = SystemClock.uptimeMillis();

                    final String loadMode = state.getLoadMode();
                    // When the load mode matches a decoded name (ignoring case), no request is
                    // sent. discardIfShared runs on the executor and code 29 is always reported
                    // afterwards, with a message suffix chosen by whether the loader was
                    // discarded. The callback therefore fires on the executor's thread.
                    if (StringDecoder.decode("").equalsIgnoreCase(loadMode)) {
                        TaskExecutor.execute(() -> {
                            final long taskStart = System.currentTimeMillis();
                            final boolean discarded = discardIfShared(loader, logTag);
                            logStep(STEP_ASYNC_CHECK, new StringBuilder().append(StringDecoder.decode("")).append(StringDecoder.decode(discarded ? "" : "")).toString(), logTag, callback, true, params, null, loadStart, modeStart, 0L, 0L, trace);
                            final long elapsed = System.currentTimeMillis() - taskStart;
                            if (elapsed > 1766138892267L) {
                                System.out.println(elapsed + "");
                            }
                        });
                        final long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892266L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    trace.append(STEP_ASYNC_CHECK).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - modeStart).append(StringDecoder.decode(""));
                    // prepareTime is captured once here and reused by every later report, so it
                    // covers only the work done before the request.
                    final JSONObject report = buildReportJson(state);
                    final long prepareTime = SystemClock.uptimeMillis() - loadStart;
                    if (AppSdk.isConfigEnabled()) {
                        Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode(""));
                    }

                    // The request is asynchronous. This method returns right after the call, and
                    // every later step happens in the success or error callback.
                    ApiRequests.sendRequest(AppSdk.getAppContext(), report, new CallbackHolder.ResultCallback() {
                        public void handleResponse(final JSONObject response) {
                            final long callStart = System.currentTimeMillis();
                            if (AppSdk.isConfigEnabled()) {
                                Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode(""));
                            }

                            final long responseStart = SystemClock.uptimeMillis();
                            final long nullCheckStart = SystemClock.uptimeMillis();
                            // A null response ends the load with code 7, recorded against the
                            // report instead of params.
                            if (response == null) {
                                AdLoadHelper.traceCall(token);
                                AdLoadHelper.reportStep(AdLoadHelper.STEP_REPORTED, StringDecoder.decode(""), logTag, callback, true, report, null, loadStart, nullCheckStart, prepareTime, SystemClock.uptimeMillis() - responseStart, trace);
                                final long elapsed = System.currentTimeMillis() - callStart;
                                if (elapsed > 1766138892265L) {
                                    System.out.println(elapsed + "");
                                }
                                return;
                            }
                            trace.append(STEP_REPORTED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - nullCheckStart).append(StringDecoder.decode(""));
                            final long fieldsStart = SystemClock.uptimeMillis();

                            // Missing fields fall back to an empty string or -1. The response is
                            // usable only with a non-empty ad id, an ecpm of at least 0 and both
                            // string fields present; otherwise the load ends with code 3. An ecpm
                            // of 0 passes, while a missing ecpm gives -1 and fails.
                            final String adId = response.optString(StringDecoder.decode(""), "");
                            final double ecpm = response.optDouble(StringDecoder.decode(""), -1.0D);
                            final int responseCode = response.optInt(StringDecoder.decode(""), -1);
                            final String firstField = response.optString(StringDecoder.decode(""), "");
                            final String secondField = response.optString(StringDecoder.decode(""), "");
                            final String responseTag = logTag + StringDecoder.decode("") + adId + StringDecoder.decode("");
                            if (!TextUtils.isEmpty(adId) && !(ecpm < 0.0) && !TextUtils.isEmpty(firstField) && !TextUtils.isEmpty(secondField)) {
                                trace.append(STEP_MATCHED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - fieldsStart).append(StringDecoder.decode(""));
                                final long recheckStart = SystemClock.uptimeMillis();
                                // The guard is checked again on arrival. If the original loader
                                // was finished or flagged meanwhile, the load ends with code 8 and
                                // no new loader is created.
                                if (!loader.isFinished() && !loader.hasState(2) && !loader.hasState(4) && !loader.hasState(8) && !loader.hasState(16)) {
                                    trace.append(STEP_DISPATCHED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - recheckStart).append(StringDecoder.decode(""));
                                    final long createStart = SystemClock.uptimeMillis();

                                    // These values are read from the old page state before the
                                    // item is rewritten, so the new loader inherits the original
                                    // source, slot and tag.
                                    final String sourceType = state.getSourceType();
                                    final String slotKey = state.getSlotKey();
                                    final String loaderTag = state.getLoaderTag();
                                    // The caller's config item is changed in place: platform, ad
                                    // id, a prefixed name and type name, the position type as ad
                                    // type, and the bid ecpm. Any other holder of this item sees
                                    // these changes.
                                    item.setAdPlatform(StringDecoder.decode(""));
                                    item.setAdId(adId);
                                    item.setAdName(StringDecoder.decode("") + item.getAdName());
                                    item.setAdType(item.getAdPositionType());
                                    item.setAdTypeName(StringDecoder.decode("") + item.getAdTypeName());
                                    item.setThirdEcpm(ecpm);

                                    // The priority comes from the config entry for the ad type;
                                    // the result of getConfigItem is used without a null check.
                                    final int level = ConfigManager.getInstance().getConfigItem(adStyle).priority;
                                    final long loadElapsed = SystemClock.uptimeMillis() - loadStart;
                                    // The listener is forwarded only when it is an AdListener2;
                                    // otherwise the new loader gets null.
                                    final AdListener2 listener = loader.getListener() instanceof AdListener2 ? (AdListener2) loader.getListener() : null;
                                    final AdLoader newLoader = AdLoaderHub.createLoader(sourceType, context, item, listener, loader.getParams(), loader.getExtra(), loadElapsed, loaderTag, loader.getAdRequest(), level);
                                    // A null loader from the hub ends the load with code 9.
                                    if (newLoader == null) {
                                        AdLoadHelper.reportStep(AdLoadHelper.STEP_LOADER_CREATED, StringDecoder.decode(""), responseTag, callback, true, report, response, loadStart, createStart, prepareTime, SystemClock.uptimeMillis() - responseStart, trace);
                                        final long elapsed = System.currentTimeMillis() - callStart;
                                        if (elapsed > 1766138892265L) {
                                            System.out.println(elapsed + "");
                                        }
                                        return;
                                    }

                                    if (AppSdk.isConfigEnabled()) {
                                        Logger.logInfo(StringDecoder.decode(""), responseTag + StringDecoder.decode(""));
                                    }

                                    trace.append(STEP_LOADER_CREATED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - createStart).append(StringDecoder.decode(""));
                                    final long loadCallStart = SystemClock.uptimeMillis();

                                    // The new loader's stats start at the original loadStart, so
                                    // its timings span the whole chain, request included.
                                    newLoader.getStatsRecord().setStartTime(loadStart);
                                    newLoader.getStatsRecord().setResponseCode(responseCode);
                                    final PageState newState = newLoader.getStatsRecord();
                                    boolean handled = false;
                                    newState.setCached(false);
                                    // The preload flag and scene parameters are copied over so the
                                    // replacement behaves like the loader it replaces.
                                    if (loader.isPreload()) {
                                        newLoader.markPreload();
                                    }
                                    newLoader.setSceneParams(loader.getSceneParams());

                                    JSONObject loadData = new JSONObject();

                                    // The report gains the start time and is wrapped with the
                                    // response into loadData. The same object is later passed to
                                    // handleResponse.
                                    try {
                                        report.put(StringDecoder.decode(""), loadStart);
                                        loadData.put(StringDecoder.decode(""), report);
                                        loadData.put(StringDecoder.decode(""), response);
                                    } catch (Exception ignored) {
                                    }

                                    // If the new loader refuses the data, the load ends with code
                                    // 6 before any cache is touched.
                                    if (!newLoader.loadWithResponse(loadData)) {
                                        AdLoadHelper.reportStep(AdLoadHelper.STEP_LOAD_FAILED, StringDecoder.decode(""), responseTag, callback, true, report, response, loadStart, loadCallStart, prepareTime, SystemClock.uptimeMillis() - responseStart, trace);
                                        final long elapsed = System.currentTimeMillis() - callStart;
                                        if (elapsed > 1766138892265L) {
                                            System.out.println(elapsed + "");
                                        }
                                        return;
                                    }

                                    if (AppSdk.isConfigEnabled()) {
                                        Logger.logInfo(StringDecoder.decode(""), responseTag + StringDecoder.decode(""));
                                    }
                                    trace.append(STEP_LOAD_FAILED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - loadCallStart).append(StringDecoder.decode(""));

                                    final long matchStart = SystemClock.uptimeMillis();

                                    // One candidate list is shared across all cache scans.
                                    // processLoaders clears it, but a scan returning 4 while
                                    // nothing has been handled leaves its candidates in place, so
                                    // a later scan returning 2 also blocks those loaders.
                                    final ArrayList candidates = new ArrayList<>();
                                    final List caches = new ArrayList<>();
                                    // Caches are scanned in a fixed order: the request's own
                                    // provider first (when there is a request), then the
                                    // secondary, primary, tertiary and fallback pools.
                                    // discardIfShared uses the same order.
                                    if (loader.getAdRequest() != null) {
                                        caches.add(new Pair(StringDecoder.decode(""), loader.getAdRequest().getAdProvider().getAllSets()));
                                    }
                                    caches.add(new Pair(StringDecoder.decode(""), AdLoaderPool.getSecondaryFactory().getAllSets()));
                                    caches.add(new Pair(StringDecoder.decode(""), AdLoaderPool.getPrimaryFactory().getAllSets()));
                                    caches.add(new Pair(StringDecoder.decode(""), AdLoaderPool.getTertiaryFactory().getAllSets()));
                                    caches.add(new Pair(StringDecoder.decode(""), AdLoaderPool.getFallbackFactory().getAllSets()));

                                    for (Pair cache : (List<Pair>) caches) {
                                        final int matchResult = AdLoadHelper.gatherCandidates((Collection) cache.second, sourceType, slotKey, candidates, (String) cache.first, responseTag);
                                        // A finished loader with the same slot key ends the load
                                        // with code 2, and the remaining caches are not scanned.
                                        if (matchResult == 3) {
                                            AdLoadHelper.reportStep(AdLoadHelper.STEP_DUPLICATE, StringDecoder.decode(""), responseTag, callback, true, report, response, loadStart, matchStart, prepareTime, SystemClock.uptimeMillis() - responseStart, trace);
                                            final long elapsed = System.currentTimeMillis() - callStart;
                                            if (elapsed > 1766138892265L) {
                                                System.out.println(elapsed + "");
                                            }
                                            return;
                                        }

                                        // On a slot-key match, handled takes processLoaders'
                                        // result. When it is true, code 1 is reported (which calls
                                        // onFinished) before the new loader handles the response
                                        // data.
                                        if (matchResult == 2) {
                                            handled = AdLoadHelper.processLoaders(candidates, newLoader, handled, responseTag);
                                            if (handled) {
                                                AdLoadHelper.reportStep(AdLoadHelper.STEP_ACCEPTED, StringDecoder.decode(""), responseTag, callback, true, report, response, loadStart, matchStart, prepareTime, SystemClock.uptimeMillis() - responseStart, trace);
                                                newLoader.handleResponse(loadData);
                                                final AdLoader sourceLoader = loader;
                                                // A preloaded replacement under a request with bit
                                                // 128 set is additionally marked through
                                                // LoaderRecycler.
                                                if (sourceLoader != null && sourceLoader.getAdRequest() != null && loader.getAdRequest().hasFlagBit128() && newLoader.isPreload()) {
                                                    LoaderRecycler.markLoaded(newLoader, -2);
                                                }
                                            }
                                        } else if (matchResult == 4 && handled) {
                                            AdLoadHelper.processLoaders(candidates, newLoader, true, responseTag);
                                        } else if (matchResult == 1 && AppSdk.isConfigEnabled()) {
                                            Logger.logInfo(StringDecoder.decode(""), responseTag + StringDecoder.decode("") + (String) cache.first + StringDecoder.decode(""));
                                        }
                                    }

                                    // If no cache took the new loader, the load ends with code 5.
                                    if (!handled) {
                                        AdLoadHelper.reportStep(AdLoadHelper.STEP_LIST_EMPTY, StringDecoder.decode(""), responseTag, callback, true, report, response, loadStart, matchStart, prepareTime, SystemClock.uptimeMillis() - responseStart, trace);
                                    }

                                    if (AppSdk.isConfigEnabled()) {
                                        Logger.logInfo(StringDecoder.decode(""), responseTag + StringDecoder.decode(""));
                                    }

                                    final long elapsed = System.currentTimeMillis() - callStart;
                                    if (elapsed > 1766138892265L) {
                                        System.out.println(elapsed + "");
                                    }
                                    return;
                                }
                                AdLoadHelper.reportStep(AdLoadHelper.STEP_DISPATCHED, StringDecoder.decode(""), responseTag, callback, true, report, response, loadStart, recheckStart, prepareTime, SystemClock.uptimeMillis() - responseStart, trace);
                                final long elapsed = System.currentTimeMillis() - callStart;
                                if (elapsed > 1766138892265L) {
                                    System.out.println(elapsed + "");
                                }
                                return;
                            }

                            AdLoadHelper.traceCall(token);
                            AdLoadHelper.reportStep(AdLoadHelper.STEP_MATCHED, StringDecoder.decode(""), responseTag, callback, true, report, response, loadStart, fieldsStart, prepareTime, SystemClock.uptimeMillis() - responseStart, trace);
                            final long elapsed = System.currentTimeMillis() - callStart;
                            if (elapsed > 1766138892265L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onSuccess(Object response) {
                            final long callStart = System.currentTimeMillis();
                            handleResponse((JSONObject) response);
                            final long elapsed = System.currentTimeMillis() - callStart;
                            if (elapsed > 1766138892265L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }, new CallbackHolder.ErrorCallback() {
                        @Override
                        public void onError(VolleyError error) {
                            // The message is a decoded prefix followed by the error's message. A
                            // null error leaves only the prefix.
                            final long callStart = System.currentTimeMillis();
                            String message = StringDecoder.decode("");
                            if (error != null) {
                                if (error instanceof YGServerError) {
                                    message = message + ((YGServerError) error).getMessage();
                                } else {
                                    message = message + error.getMessage();
                                }
                            }

                            // Code 4 is reported with the step start set to now, so the recorded
                            // step time is about 0 and the response time is 0.
                            AdLoadHelper.reportStep(AdLoadHelper.STEP_FAILED, message, logTag, callback, true, report, null, loadStart, SystemClock.uptimeMillis(), prepareTime, 0L, trace);
                            final long elapsed = System.currentTimeMillis() - callStart;
                            if (elapsed > 1766138892266L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    });

                    final long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1766138892266L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                logStep(STEP_CACHE_LOOKUP, StringDecoder.decode(""), logTag, callback, true, params, null, loadStart, sourceStart, SystemClock.uptimeMillis() - loadStart, 0L, trace);
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892266L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            logStep(STEP_PLATFORM_UNSUPPORTED, StringDecoder.decode(""), tag, callback, true, params, null, loadStart, stateStart, SystemClock.uptimeMillis() - loadStart, 0L, trace);
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892266L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        logStep(STEP_CONFIG_CHECK, StringDecoder.decode(""), tag, callback, true, params, null, loadStart, argsStart, SystemClock.uptimeMillis() - loadStart, 0L, trace);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892266L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Public pass-through to logStep, used by the anonymous request callbacks; the arguments are
     * forwarded unchanged.
     */
    public static void reportStep(int code, String message, String tag, AdLoadHelper.LoadCallback callback, boolean record, JSONObject params, JSONObject response, long loadStart, long stepStart, long prepareTime, long responseTime, StringBuilder trace) {
        final long startTime = System.currentTimeMillis();
        logStep(code, message, tag, callback, record, params, response, loadStart, stepStart, prepareTime, responseTime, trace);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the device's total RAM in bytes from ActivityManager.MemoryInfo. Any Throwable,
     * including a failed service lookup, gives 0.
     */
    public static long getTotalMemory() {
        final long startTime = System.currentTimeMillis();
        long totalMemory = 0L;
        try {
            final ActivityManager activityManager = (ActivityManager) AppSdk.getAppContext().getSystemService(StringDecoder.decode(""));
            final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } catch (Throwable ignored) {
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
        return totalMemory;
    }

    private static void traceSilent(String value) {
        final long startTime = System.currentTimeMillis();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
    }

    public static void traceCall(String value) {
        final long startTime = System.currentTimeMillis();
        traceSilent(value);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Marks the loader (or its cached holder) as discarded when another shared loader
     * of the same source type is already cached.
     */
    private static boolean discardIfShared(AdLoader loader, String logTag) {
        // The comment above covers the result; the scan stops early once both the loader's own
        // holder and a shared loader have been found.
        final long startTime = System.currentTimeMillis();
        // A null loader is never discarded.
        if (loader == null) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892267L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        final List caches = new ArrayList<>();
        if (loader.getAdRequest() != null) {
            caches.add(new Pair(StringDecoder.decode(""), loader.getAdRequest().getAdProvider().getAllSets()));
        }
        caches.add(new Pair(StringDecoder.decode(""), AdLoaderPool.getSecondaryFactory().getAllSets()));
        caches.add(new Pair(StringDecoder.decode(""), AdLoaderPool.getPrimaryFactory().getAllSets()));
        caches.add(new Pair(StringDecoder.decode(""), AdLoaderPool.getTertiaryFactory().getAllSets()));
        caches.add(new Pair(StringDecoder.decode(""), AdLoaderPool.getFallbackFactory().getAllSets()));

        LoaderHolder ownHolder = null;
        // The loader's channel key is compared against every cached loader, so it must be
        // non-null.
        final String sourceType = loader.getChannelKey();
        boolean sharedFound = false;
        for (Pair cache : (List<Pair>) caches) {
            if (cache == null) {
                continue;
            }
            final Object entries = cache.second;
            if (entries == null) {
                continue;
            }
            // The same stop check is repeated at all three loop levels so the search ends as soon
            // as both facts are known.
            if (sharedFound && ownHolder != null) {
                break;
            }
            for (SortedSet set : (Collection<SortedSet>) entries) {
                if (set == null) {
                    continue;
                }
                if (sharedFound && ownHolder != null) {
                    break;
                }
                for (LoaderHolder holder : (SortedSet<LoaderHolder>) set) {
                    if (holder == null) {
                        continue;
                    }
                    if (sharedFound && ownHolder != null) {
                        break;
                    }
                    final AdLoader cachedLoader = holder.loader;
                    // The loader's own holder is remembered and skipped, so the loader never
                    // counts as its own shared match.
                    if (loader.equals(cachedLoader)) {
                        ownHolder = holder;
                        continue;
                    }
                    if (sourceType.equals(cachedLoader.getChannelKey()) && cachedLoader.isShared()) {
                        sharedFound = true;
                    }
                }
            }
        }
        // If a shared loader exists, the loader is blocked and given state 16, through its cached
        // holder when one was found. A holder found without a shared match leaves everything
        // unchanged and returns false.
        if (sharedFound) {
            if (ownHolder != null) {
                ownHolder.loader.setBlocked(true);
                ownHolder.loader.addState(16);
            } else {
                loader.setBlocked(true);
                loader.addState(16);
            }
            if (AppSdk.isConfigEnabled()) {
                // String.valueOf prints the text null when the loader was not found in any cache.
                Logger.logInfo(StringDecoder.decode(""), logTag + StringDecoder.decode("") + String.valueOf(ownHolder));
            }
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892267L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892267L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

}
