/*
 * Runs a one-at-a-time pass that starts extra ad loads for loaders matching a server-supplied risk
 * list. startLoading sets the shared running flag, checks the caller's eCPM against a configured
 * threshold and calls fetchRiskPlatforms, whose callback gets the parsed list or null.
 * toPlatformMap keys that list by lowercased platform, and filterLoaders scans four loader pools
 * into one eligible map. loadEligible then runs canLoad on each entry and hands those that pass to
 * startLoader. Each path through the fetch callback clears running so a later call can start.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager2 {
    /**
     * Shared guard for startLoading: set once the guard passes, cleared on the threshold
     * rejection, on an empty risk list, or after loadEligible finishes.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);
    public static final String LOG_TAG = StringDecoder.decode("");

    static {
        // Runs once when the class is first initialized, before any startLoading call can execute.
        EventReporter4.register(StringDecoder.decode(""), 2);
    }

    // Collects loaders whose platform, ad id, position type and eCPM match a risk entry.
    private static void filterLoaders(Collection<? extends SortedSet<LoaderHolder>> sourceSets,
                                      ArrayMap<String, AbnormalParamResp.AbnormalParam> riskMap,
                                      ArrayMap<String, AdLoader> resultMap,
                                      String tierName) {
        long start = System.currentTimeMillis();

        // A null or empty collection skips the scan and only logs, leaving resultMap unchanged.
        if (sourceSets != null && !sourceSets.isEmpty()) {
            for (SortedSet<LoaderHolder> holderSet : sourceSets) {
                // Null sets, holders and loaders are skipped one by one, so one bad entry does not
                // stop the scan.
                if (holderSet == null) continue;
                for (LoaderHolder holder : holderSet) {
                    if (holder == null) continue;
                    AdLoader candidate = holder.loader;
                    if (candidate == null) continue;

                    if (Logger.isEnabled()) {
                        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + tierName + StringDecoder.decode("") + holder.toString());
                    }

                    // Without a platform config the loader falls back to a fixed decoded name,
                    // which is then lowercased like any other.
                    String platformName = candidate.getPlatformConfig() != null
                            ? candidate.getPlatformConfig().getPlatform()
                            : StringDecoder.decode("");

                    // Keys were lowercased in toPlatformMap, so the lookup lowercases too: a
                    // loader platform "AbC" matches a risk entry built from "abc".
                    if (!riskMap.containsKey(platformName.toLowerCase())) {
                        if (Logger.isEnabled()) {
                            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + riskMap.keySet().toString());
                        }
                        continue;
                    }

                    AbnormalParamResp.AbnormalParam riskParam = riskMap.get(platformName.toLowerCase());
                    if (riskParam == null) continue;

                    // An ad id passes if the risk entry lists the decoded constant, which admits
                    // every id, or lists this loader's exact id.
                    if (!(riskParam.getAdIds().contains(StringDecoder.decode("")) || riskParam.getAdIds().contains(candidate.getAdId()))) {
                        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + tierName + StringDecoder.decode("") + candidate.getAdId());
                        continue;
                    }

                    // An entry of -99 in the position types admits every position type; otherwise
                    // the loader's own type must be listed.
                    if (!(riskParam.getAdPosTypes().contains(-99) || riskParam.getAdPosTypes().contains(candidate.getAdPosType()))) {
                        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + tierName + StringDecoder.decode("") + candidate.getAdPosType());
                        continue;
                    }

                    // The loader's eCPM must be strictly higher than the risk eCPM: with risk
                    // 10.0, a loader at 10.0 is skipped and one at 10.5 continues.
                    if (riskParam.getEcpm() >= candidate.getEcpm()) {
                        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + tierName + StringDecoder.decode("") + candidate.getEcpm() + StringDecoder.decode("") + riskParam.getEcpm());
                        continue;
                    }

                    // When the entry excludes bidding, a loader that is bidding or bid-ready is
                    // dropped; when it includes bidding, these states are not checked.
                    if (!riskParam.isIncludeBid() && (candidate.isBidding() || candidate.isBidReady())) {
                        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + tierName + StringDecoder.decode(""));
                        continue;
                    }

                    // The key is the alias unless it is null or empty, then the loader id. A key
                    // seen again in a later pool replaces the earlier entry.
                    String identifier = TextUtils.isEmpty(candidate.getAlias()) ? candidate.getLoaderId() : candidate.getAlias();
                    Logger.logInfoAtLevel(LOG_TAG, StringDecoder.decode("") + tierName + StringDecoder.decode("") + identifier, 1);

                    // The started flag and status 2 are set here, at selection time, not in
                    // loadEligible, so they stay set even if canLoad later rejects the loader.
                    candidate.setStarted(true);
                    candidate.setStatus(2);
                    resultMap.put(identifier, candidate);
                }
            }

            // Elapsed time is printed only when it exceeds the long constant; every method here
            // ends each path with this same check.
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
        } else {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + tierName + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
        }
    }

    /**
     * Expects non-null items with non-null platforms. Platforms equal after lowercasing collapse
     * to one key, and the later item wins: "ABC" then "abc" leaves only the second under "abc".
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> toPlatformMap(List<AbnormalParamResp.AbnormalParam> riskPlatforms) {
        long start = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> map = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam item : riskPlatforms) {
            map.put(item.getPlatform().toLowerCase(), item);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138892309L) {
            System.out.println((end - start) + "");
        }
        return map;
    }

    /**
     * Keys are visited in the map's own order. Each loader must pass canLoad before startLoader
     * runs, and a null or empty map does nothing.
     */
    private static void loadEligible(Context context, ArrayMap<String, AdLoader> eligibleMap) {
        long start = System.currentTimeMillis();
        if (eligibleMap != null && !eligibleMap.isEmpty()) {
            for (String key : eligibleMap.keySet()) {
                AdLoader loader = eligibleMap.get(key);
                if (loader != null && canLoad(loader)) {
                    startLoader(context, loader);
                }
            }
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return;
        }
    }

    /**
     * Calls onResult with the parsed risk list, or with null when the response is null, fails to
     * parse, has no body object, or the request errors.
     */
    private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> onResult) {
        long start = System.currentTimeMillis();
        // The base string depends on the DeviceInfo3 mode: 0 picks the first decoded value, any
        // other mode picks the second.
        String baseUrl = StringDecoder.decode(ServiceLocator.get(DeviceInfo3.class).getMode() == 0
                ? ""
                : "");
        // The request address is the base string passed through buildSignature with two decoded
        // arguments.
        String riskUrl = DeviceInfoHelper.buildSignature(baseUrl, StringDecoder.decode(""), StringDecoder.decode(""));

        ((NetRequest) RequestFactory.newRequest(AppSdk.getAppContext())
                .withUrl(riskUrl)
                .setSuccessListener(response -> {
                    long s = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> parsed = null;
                    // A null response skips parsing, so parsed stays null and the callback sees no
                    // platforms.
                    if (response != null) {
                        if (AppSdk.isConfigEnabled()) {
                            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + response.toString());
                        }
                        try {
                            // fastjson maps the body onto AbnormalParamResp, and only its risk
                            // platform list is passed on.
                            AbnormalParamResp dto = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                            if (dto != null) {
                                parsed = dto.getRiskPlatforms();
                            }
                        } catch (Exception ex) {
                            // a body that does not parse carries no risk platforms: onResult still runs and frees running
                        }
                    }
                    // A null observer drops the result. startLoading always passes one, and that
                    // observer is what clears running.
                    if (onResult != null) {
                        onResult.onChanged(parsed);
                    }
                    long e = System.currentTimeMillis();
                    if (e - s > 1766138892309L) {
                        System.out.println((e - s) + "");
                    }
                })
                .setErrorListener(error -> {
                    long s = System.currentTimeMillis();
                    // Network errors report null, which startLoading handles the same as an empty
                    // list.
                    if (onResult != null) {
                        onResult.onChanged(null);
                    }
                    long e = System.currentTimeMillis();
                    if (e - s > 1766138892309L) {
                        System.out.println((e - s) + "");
                    }
                })
                .setRetryCount(1)
                .setRetryPolicy(new BackoffRetryPolicy(15000, 3, 1.0f))
                .build())
                .execute();

        long end = System.currentTimeMillis();
        if (end - start > 1766138892309L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Builds a new AdLoadManager3 from the loader id alone, separate from the manager canLoad
     * inspected, and starts its load. A null context or loader does nothing.
     */
    private static void startLoader(Context context, AdLoader loader) {
        long start = System.currentTimeMillis();
        if (context != null && loader != null) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode(""));
            AdConfig3 config = new AdConfig3(loader.getLoaderId());
            new AdLoadManager3(context, config).load();
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return;
        }
    }

    /**
     * ecpmThreshold must be at least the configured threshold; the default is 500.0 when no config
     * is present.
     */
    public static void startLoading(Context context, double ecpmThreshold) {
        long start = System.currentTimeMillis();
        // A pass already in progress makes this call return without doing anything, rather than
        // queueing a second pass.
        if (running.get()) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return;
        }

        running.set(true);
        Logger.logInfo(LOG_TAG, StringDecoder.decode(""));

        double threshold = 500.0;
        AdConfig2.Threshold thresholdConfig = ConfigManager.getInstance().getThreshold();
        if (thresholdConfig != null) {
            threshold = thresholdConfig.value;
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + threshold);
        }

        // Equal values pass. With no config, 450 is rejected and running is reset, while 500
        // continues to the fetch.
        if (ecpmThreshold < threshold) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + ecpmThreshold + StringDecoder.decode("") + threshold);
            running.set(false);
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return;
        }

        fetchRiskPlatforms(riskPlatforms -> {
            long s = System.currentTimeMillis();
            // A null or empty list ends the pass here, and running must be reset or no later call
            // could start.
            if (riskPlatforms == null || riskPlatforms.size() < 1) {
                Logger.logInfo(LOG_TAG, StringDecoder.decode(""));
                running.set(false);
                long e = System.currentTimeMillis();
                if (e - s > 1766138892309L) {
                    System.out.println((e - s) + "");
                }
                return;
            }

            ArrayMap<String, AbnormalParamResp.AbnormalParam> riskMap = toPlatformMap(riskPlatforms);
            if (AppSdk.isConfigEnabled()) {
                Logger.logInfo(LOG_TAG, StringDecoder.decode("") + JSON.toJSONString(riskMap));
            }

            ArrayMap<String, AdLoader> eligibleMap = new ArrayMap<>();
            // Pool order matters for duplicate keys: secondary, primary, tertiary, fallback, so an
            // entry from a later pool overwrites an earlier one.
            filterLoaders(AdLoaderPool.getSecondaryFactory().getSets(), riskMap, eligibleMap, StringDecoder.decode(""));
            filterLoaders(AdLoaderPool.getPrimaryFactory().getSets(), riskMap, eligibleMap, StringDecoder.decode(""));
            filterLoaders(AdLoaderPool.getTertiaryFactory().getSets(), riskMap, eligibleMap, StringDecoder.decode(""));
            filterLoaders(AdLoaderPool.getFallbackFactory().getSets(), riskMap, eligibleMap, StringDecoder.decode(""));

            loadEligible(context, eligibleMap);
            // running is cleared only after every eligible load has been started.
            running.set(false);
            Logger.logInfo(LOG_TAG, StringDecoder.decode(""));

            long e = System.currentTimeMillis();
            if (e - s > 1766138892309L) {
                System.out.println((e - s) + "");
            }
        });

        long end = System.currentTimeMillis();
        if (end - start > 1766138892309L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Checks run in this order, and the first match returns false. A loader passes only if its
     * manager exists, is not expired, lacks flag bit 1024, has interstitial disabled, and no pool
     * already holds a matching entry.
     */
    private static boolean canLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader == null || loader.getAdManager() == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        AdLoadManager3 manager = loader.getAdManager();

        if (manager.isExpired()) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        if (manager.hasFlagBit1024()) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        if (manager.isInterstitialEnabled()) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        // Rejected when the secondary pool already has a loader for this manager's ad unit id.
        if (AdLoaderPool.getSecondaryFactory().getLoader(manager.getAdUnitId()) != null) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        // A missing callback counts as not done, so the primary-pool state check then applies.
        boolean callbackDone = manager.getCallback() != null && manager.getCallback().isDone();
        if (!callbackDone && AdLoaderPool.getPrimaryFactory().getByState(manager.getStateCode(), true) != null) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        // Rejected when the tertiary pool finds an entry for the manager's status text, ad key and
        // position key.
        if (AdLoaderPool.getTertiaryFactory().findByKey(manager.getStatusText(), manager.getAdKey(), manager.getPositionKey(), true) != null) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        // Rejected when the fallback pool has an entry for the manager's state text.
        if (AdLoaderPool.getFallbackFactory().getByStateText(manager.getStateText()) != null) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1766138892309L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        long end = System.currentTimeMillis();
        if (end - start > 1766138892309L) {
            System.out.println((end - start) + "");
        }
        return true;
    }
}
