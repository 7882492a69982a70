package unnamed;
import android.content.Context;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdLoadManager3 {

    public static final class StatsReporter {

        private final AdLoadManager3 owner;

        public StatsReporter(AdLoadManager3 owner) {
            this.owner = owner;
        }

        public static Map<String, String> fetchMetricsMap() {
            long startTime = System.currentTimeMillis();

            Map<String, String> metrics = AdLoadManager3.getSharedHelper().snapshotMetrics();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
            return metrics;
        }

        public static void reportJson(JSONObject json) {
            long startTime = System.currentTimeMillis();

            AdLoadManager3.getSharedHelper().sendJson(json);

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

        public static boolean isReady() {
            long startTime = System.currentTimeMillis();

            boolean ready = AdLoadManager3.getSharedHelper().checkReady();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
            return ready;
        }

        public void flushQueue() {
            long startTime = System.currentTimeMillis();

            AdLoadManager3.getStatsTracker(owner).markLoading();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

        public void updateRecordValue(double value, String label, String bidId) {
            long startTime = System.currentTimeMillis();

            PageState record = owner.getBidResult(bidId).findRecord();
            if (record != null) {
                record.setRatio(value);
                record.setProgress2(value);
                record.setToken(label);
                record.setTitle(label);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

        public void clearCache() {
            long startTime = System.currentTimeMillis();

            AdLoadManager3.getStatsTracker(owner).markLoadFailed();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

        public boolean isInitialized() {
            long startTime = System.currentTimeMillis();

            boolean allowed = AdLoadManager3.isLoadAllowed(owner);

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
            return allowed;
        }

        public void applyConfig(RuleResolver.ReportEvent event) {
            long startTime = System.currentTimeMillis();

            AdLoadManager3.getStatsTracker(owner).updateAdKey(event);

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

    }

    public static class AdRequestCallback implements AdCallback {

        private final String adPositionName;
        private final AdLoadManager3 owner;

        public AdRequestCallback(AdLoadManager3 owner, String adPositionName) {
            this.adPositionName = adPositionName;
            this.owner = owner;
        }

        private void retryLoad() {
            long startTime = System.currentTimeMillis();

            if (AdLoadManager3.getActiveRequest(owner) == null) {
                Logger.logError(AdLoadManager3.getLogTag(owner), StringDecoder.decode("") + AdLoadManager3.getAdTag(owner) + StringDecoder.decode("") + AdLoadManager3.getSceneId(owner) + StringDecoder.decode(""));
                TaskExecutor.execute(() -> reportAdFailure());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892349L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            AdLoadManager3.reportEvent(owner, adPositionName);

            Logger.logDebug(AdLoadManager3.getLogTag(owner), StringDecoder.decode("") + AdLoadManager3.getSceneId(owner));

            AdLoadManager3.setReleased(owner, false);
            AdLoadManager3.getActiveRequest(owner).cancel();

            int chainLength = owner.getChainLength();

            AdLoadManager3.getMainHandler(owner).removeCallbacksAndMessages(null);

            // Release the owner's resources once the whole chain has had time to finish.
            AdLoadManager3.getMainHandler(owner).postDelayed(() -> {
                long lambdaStart = System.currentTimeMillis();

                AdLoadManager3.releaseResources(owner);

                long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                if (lambdaElapsed > 1766138892349L) {
                    System.out.println(lambdaElapsed + "");
                }
            }, AdLoadManager3.getActiveRequest(owner).getRetryDelay() * chainLength);

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

        private void reportAdFailure() {
            long startTime = System.currentTimeMillis();

            if (owner.isPrepared()) {
                Logger.logInfo(AdLoadManager3.getLogTag(owner), StringDecoder.decode(""));
                owner.requestAd(adPositionName);
            }

            if (AdLoadManager3.getAdCallback2(owner) != null) {
                AdLoadManager3.getAdCallback2(owner).onAdFailed(StringDecoder.decode("") + AdLoadManager3.getAdTag(owner) + StringDecoder.decode("") + AdLoadManager3.getSceneId(owner) + StringDecoder.decode(""));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

        private void failWithMessage(String message) {
            long startTime = System.currentTimeMillis();

            owner.appendLog(message);

            if (AdLoadManager3.getAdCallback2(owner) != null) {
                AdLoadManager3.getAdCallback2(owner).onAdFailed(message);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

        private void failWithAdPos(PositionConfigBean bean) {
            long startTime = System.currentTimeMillis();

            owner.appendLog(bean.getAdPosName());

            if (AdLoadManager3.getAdCallback2(owner) != null) {
                AdLoadManager3.getAdCallback2(owner).onAdFailed(bean.getAdPosName() + StringDecoder.decode(""));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

        @Override
        public void onLoadFailed(int code, String message) {
            long startTime = System.currentTimeMillis();

            AdLoadManager3 manager = owner;
            if (manager != null && !manager.isLoading2()) {
                if (AdLoadManager3.getAdCallback(owner) != null) {
                    AdLoadManager3.getAdCallback(owner).onLoadFailed(code, message);
                }

                long loadStart = owner.getBidResult(adPositionName).getStartTime();

                if (code == -2) {
                    Logger.logError(null, StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode("") + AdLoadManager3.getSceneId(owner) + StringDecoder.decode("") + code + " " + message + StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode(""));
                } else {
                    Logger.logError(null, AdLoadManager3.getSceneId(owner) + StringDecoder.decode("") + code + " " + message);
                }

                long costTime = SystemClock.uptimeMillis() - loadStart;

                Logger.logInfo(null, StringDecoder.decode("") + AdLoadManager3.getSceneId(owner) + StringDecoder.decode("") + costTime);

                PageState record = new PageState();
                record.setSelectedIndex(owner.hashCode());
                record.setPositionName(adPositionName);
                record.setSceneId(AdLoadManager3.getSceneId(owner));
                record.setLoadTime(loadStart);

                if (owner.isExpired()) {
                    record.setUpdateTime(AdLoadManager3.getBidTime(owner));
                } else {
                    record.setUpdateTime( SystemClock.uptimeMillis() );
                }

                if (owner.isPrepared()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.isExpired()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.hasFlagBit1024()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.isInterstitialEnabled()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.isBannerEnabled()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.isClosed()) {
                    record.setFormat(StringDecoder.decode(""));
                } else {
                    record.setFormat(StringDecoder.decode(""));
                }

                record.setOffset(code);
                record.setQuery(message);
                record.setFlagsBinary(owner.getFlagsBinary());

                if (AdLoadManager3.getRequestTracker(owner) != null) {
                    record.setExtra(AdLoadManager3.getRequestTracker(owner).toJson());
                }

                AdReporter.reportExtraDetails(record);
                EventReporter3.getInstance(AdLoadManager3.getAppContext(owner)).reportAdInfo(3, AdLoadManager3.getSceneId(owner), "", "", message);

                TaskExecutor.execute(() -> failWithMessage(message));

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892349L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

    }

    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    private static final int FLAG_BIT_16 = 16;
    private static final int FLAG_BIT_256 = 256;
    private static final int CHUNK_SIZE = 1024;

    private static final int FLAG_BIT_64 = 64;
    private static final int FLAG_BIT_2 = 2;
    private static final int FLAG_BIT_4 = 4;
    private static final int FLAG_BIT_2048 = 2048;
    private static final int FLAG_BIT_8 = 8;

    private static final int FLAG_BIT_32 = 32;
    private static final int FLAG_BIT_128 = 128;

    private static final int FLAG_BIT_1 = 1;

    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");

    public static long loadTimeoutMillis = 5000L;

    private static final AdHelper2 sConfigHelper = new AdHelper2();

    public String positionId;
    private final String adTag;
    private final String positionId2;
    private String adPositionTypeName;
    private int adPositionType;

    private String adPosId;

    private long lastRequestTime;
    private long bidTimeMs;
    private AdLoaderGroup activeRequest;

    private boolean hasPendingLoad;
    private Context appContext;
    private List<AdLoaderEntry> loaderList = new CopyOnWriteArrayList<>();

}
