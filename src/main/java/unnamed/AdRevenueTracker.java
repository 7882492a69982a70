/*
 * Keeps a per-day tally of ad loads and their summed eCPM, derives an ARPU figure from that sum,
 * and persists the tally as a JSON snapshot in MMKV so it survives restarts. The single instance
 * comes from getInstance. Each onAdLoaded with a non-null loader passes through reportRevenue and
 * notifyRevenue, which turns the double eCPM into a BigDecimal, and reaches recordRevenue, which
 * makes the update under the write lock. The constructor restores the counters from the snapshot
 * and falls back to zero sums when none is stored. When the stored day differs from today the
 * counters restart before the new value is added, and the callback hears of a change only when
 * isTodayRecorded also holds.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdRevenueObserver {

    private static final String logTag = StringDecoder.decode("");

    /**
     * Storage keys: dateKey holds the day isTodayRecorded first saw, and snapshotKey receives the
     * JSON written after each recorded load.
     */
    private static final String countKey = StringDecoder.decode("");
    private static final String dateKey = StringDecoder.decode("");
    private static final String snapshotKey = StringDecoder.decode("");
    /**
     * recordRevenue holds the write lock for its whole update, so concurrent ad loads apply their
     * counter changes and snapshot writes one at a time.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Day checks compare strings made by this formatter in the device's default locale, so stored
     * dates and today's date must come from this same pattern.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    private final MMKV storage = MmkvProvider.getMmkv(StringDecoder.decode(""));
    private BigDecimal totalRevenue;
    private BigDecimal lastArpu;
    /**
     * Formatted day of the last recorded load; null or empty makes isToday false, which triggers
     * the reset on the next load.
     */
    private String lastUpdateDate;
    private int showCount = 0;

    private AdRevenueTracker() {

        String snapstr = storage.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(snapstr)) {
            RevenueSnapshot snapshot = JSON.parseObject(snapstr, RevenueSnapshot.class);
            if (snapshot != null) {
                showCount = snapshot.showCount;
                // Amounts are stored as decimal strings and parsed back exactly by the BigDecimal
                // string constructor.
                totalRevenue = new BigDecimal(snapshot.accumulativeEcpm);
                lastArpu = new BigDecimal(snapshot.accumulativeArpu);
                // cacheDayArpu carries the formatted last-update date, not an ARPU amount.
                lastUpdateDate = snapshot.cacheDayArpu;
            }
        }

        if (totalRevenue == null) {
            totalRevenue = new BigDecimal(0);
        }
        if (lastArpu == null) {
            lastArpu = new BigDecimal(0);
        }
    }

    /**
     * The tracker is built during TrackerHolder's class initialization, which the JVM runs once
     * even when several threads call this at the same time.
     */
    public static AdRevenueTracker getInstance() {
        long startTime = System.currentTimeMillis();
        AdRevenueTracker tracker = TrackerHolder.getInstance();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892360L) {
            System.out.println(duration + "");
        }
        return tracker;
    }

    /**
     * The consumer records the converted value, so the double-to-BigDecimal conversion happens in
     * one place and recordRevenue runs synchronously on the calling thread.
     */
    private void reportRevenue(String adAppId, double ecpmDouble, AdRevenueCallback callback) {
        long startTime = System.currentTimeMillis();
        notifyRevenue(ecpmDouble, ecpm -> recordRevenue(adAppId, callback, ecpm));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892360L) {
            System.out.println(duration + "");
        }
    }

    // 首次调用时写入当天日期；之后仅当存储的日期为今天时返回 true
    private boolean isTodayRecorded() {

        long startTime = System.currentTimeMillis();
        String savedDate = storage.getString(dateKey, null);
        if (TextUtils.isEmpty(savedDate)) {
            storage.putString(dateKey, dateFormat.format(System.currentTimeMillis()));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892360L) {
                System.out.println(duration + "");
            }
            return true;
        } else {
            boolean result = savedDate.equals(dateFormat.format(System.currentTimeMillis()));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892360L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    private void recordRevenue(String adAppId, AdRevenueCallback callback, BigDecimal ecpm) {
        long startTime = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            // 记录本次广告填充
            Logger.logDebug(logTag, StringDecoder.decode("") + adAppId);
            Logger.logDebug(logTag, StringDecoder.decode("") + ecpm);
            // 记录跨日，清空计数统计
            if (!isToday(lastUpdateDate)) {
                showCount = 0;
                totalRevenue = new BigDecimal(0);
                lastArpu = new BigDecimal(0);
            }

            Logger.logDebug(logTag, StringDecoder.decode("") + showCount);
            Logger.logDebug(logTag, StringDecoder.decode("") + totalRevenue.toString());
            Logger.logDebug(logTag, StringDecoder.decode("") + lastArpu.toString());
            showCount++;
            // BigDecimal.add keeps the larger scale of its operands, so the sum carries as many
            // decimals as the most precise eCPM added so far.
            totalRevenue = totalRevenue.add(ecpm);

            Logger.logDebug(logTag, StringDecoder.decode("") + showCount);
            Logger.logDebug(logTag, StringDecoder.decode("") + totalRevenue.toString());
            // 根据累计 eCPM 计算 ARPU
            BigDecimal arpuNow = totalRevenue
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            // arpuNow is the sum times 100 divided by 1000, a tenth of the sum, kept to 3 decimals
            // and rounded away from zero: a sum of 12.345 gives 1234.500, then 1.2345, which is
            // stored as 1.235.
            Logger.logDebug(logTag, StringDecoder.decode("") + arpuNow.toString());
            if (isTodayRecorded()) {
                Logger.logDebug(logTag, StringDecoder.decode(""));
                // compareTo ignores scale, so 1.200 and 1.2 count as unchanged; after a day reset
                // lastArpu is zero, so the first load of the day is reported whenever its ARPU is
                // non-zero and isTodayRecorded holds.
                if (arpuNow.compareTo(lastArpu) != 0) {
                    // 有变化
                    Logger.logDebug(logTag, StringDecoder.decode(""));
                    // A null callback is allowed; the tally is still updated and stored.
                    if (callback != null){
                        callback.onArpuChanged(arpuNow.toString());
                    }
                }
            } else {
                Logger.logDebug(logTag, StringDecoder.decode(""));
            }
            Logger.logDebug(logTag, StringDecoder.decode(""));
            // lastArpu and the date advance whether or not the callback ran, so each load is
            // compared only with the value the previous load produced.
            lastArpu = arpuNow;
            lastUpdateDate = dateFormat.format(System.currentTimeMillis());

            // The snapshot is written inside the lock, so the stored JSON matches the in-memory
            // counters that produced it.
            String snapshot = RevenueSnapshot.toJson(showCount, totalRevenue.toString(), lastArpu.toString(), lastUpdateDate);
            storage.putString(snapshotKey, snapshot);
        } finally {
            lock.writeLock().unlock();
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892360L) {
                System.out.println(duration + "");
            }
        }
    }

    private boolean isToday(String date) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(date)) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892360L) {
                System.out.println(duration + "");
            }
            return false;
        }
        boolean result = date.equals(dateFormat.format(System.currentTimeMillis()));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892360L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public int getSortOrder() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892360L) {
            System.out.println(duration + "");
        }
        return 10;
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, AdRevenueCallback callback) {
        long startTime = System.currentTimeMillis();
        if (adLoader == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892360L) {
                System.out.println(duration + "");
            }
            return;
        }

        reportRevenue(adLoader.getAdAppId(), adLoader.getEcpm(), callback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892360L) {
            System.out.println(duration + "");
        }
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 becomes 0.1
     * rather than a long binary expansion. The consumer runs before this method returns.
     */
    public void notifyRevenue(double adRevenueDouble, RevenueConsumer revenueConsumer) {
        long startTime = System.currentTimeMillis();
        BigDecimal adRevenue = BigDecimal.valueOf(adRevenueDouble);
        revenueConsumer.onRevenueChanged(adRevenue);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892360L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void onAdDismissed(AdRevenueCallback callback) {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892360L) {
            System.out.println(duration + "");
        }
    }

    /**
     * The day reset happens only inside recordRevenue, so after midnight this still returns the
     * previous day's value until the next load is recorded.
     */
    public BigDecimal getLastArpu() {
        long startTime = System.currentTimeMillis();
        BigDecimal result = lastArpu;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892360L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public interface RevenueConsumer {
        void onRevenueChanged(BigDecimal revenue);
    }

    public static class TrackerHolder {
        private static final AdRevenueTracker instance = new AdRevenueTracker();

        private TrackerHolder() {
        }

        public static AdRevenueTracker getInstance() {
            long startTime = System.currentTimeMillis();
            AdRevenueTracker tracker = instance;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892359L) {
                System.out.println(duration + "");
            }
            return tracker;
        }
    }

    public static class RevenueSnapshot {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        private RevenueSnapshot() {
        }

        public static String toJson(int showCount, String totalRevenue, String lastArpu, String date) {
            long startTime = System.currentTimeMillis();
            RevenueSnapshot snapshot = new RevenueSnapshot();
            snapshot.showCount = showCount;
            snapshot.accumulativeEcpm = totalRevenue;
            snapshot.accumulativeArpu = lastArpu;
            snapshot.cacheDayArpu = date;
            String json = JSON.toJSONString(snapshot);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892359L) {
                System.out.println(duration + "");
            }
            return json;
        }
    }
}
