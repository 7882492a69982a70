/*
 * Keeps daily and lifetime show counters for ads, grouped by ad type, by source id and by a
 * caller-given position string, in three holders obtained from AdConfigManager and cached in
 * fields of the single instance. Each private getter loads its holder on first use. When the
 * holder's creationTime is not the same day as now, the getter stamps the current time and swaps
 * in empty today maps, leaving the lifetime type map intact. recordLoad bumps the type and source
 * counters and saves both holders; incrementPage bumps the position counter and saves that holder.
 * The public getters only read, returning 0 for any key with no count.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class ShowCountManager {

    /**
     * Cached position-count holder; it stays null until getStringCounts first runs, and
     * incrementPage reads it directly when saving.
     */
    private AdConfigManager.PositionShowCounts stringCountHolder = null;

    /**
     * Returns today's map of counts by position string, loading the holder once and resetting it
     * on a day change. Unlike the other two getters, it also replaces a null map with an empty
     * one, so its callers never get null. A reset stays in memory only until incrementPage saves
     * the holder.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        long S = System.currentTimeMillis();
        if (stringCountHolder == null) {
            stringCountHolder = AdConfigManager.getPositionShowCounts();
        }

        long creationTime = stringCountHolder.creationTime;
        // A holder stamped on any earlier day fails this check, so its creation time moves to now
        // and all of that day's position counts are dropped.
        if (!TimeUtils2.isSameDay(System.currentTimeMillis(), creationTime)) {
            stringCountHolder.creationTime = System.currentTimeMillis();
            stringCountHolder.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (stringCountHolder.adPositionCurrentShowCountMap == null) {
            stringCountHolder.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        ConcurrentHashMap<String, Integer> todaySourcesShowCountMap = stringCountHolder.adPositionCurrentShowCountMap;
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return todaySourcesShowCountMap;
    }

    /**
     * Private so that instances come only from SingletonHolder.
     */
    private ShowCountManager() {
    }

    /**
     * Delegates to SingletonHolder, so every caller shares one instance and therefore one set of
     * cached holders.
     */
    public static ShowCountManager getInstance() {
        long S = System.currentTimeMillis();
        ShowCountManager instance = SingletonHolder.getInstance();
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return instance;
    }

    /**
     * Cached type-count holder, loaded lazily by getIntCounts; it carries two today maps and one
     * lifetime map.
     */
    private AdConfigManager.TypeShowCounts intCountSnapshot;
    /**
     * Loads the type holder once and, on a day change, replaces both today maps, while
     * totalTypeShowCountMap keeps accumulating across days. The maps are used as the holder
     * returns them, with no null replacement.
     */
    private AdConfigManager.TypeShowCounts getIntCounts() {
        long S = System.currentTimeMillis();
        if (intCountSnapshot == null) {
            intCountSnapshot = AdConfigManager.getTypeShowCounts();
        }

        long creationTime = intCountSnapshot.creationTime;
        if (!TimeUtils2.isSameDay(System.currentTimeMillis(), creationTime)) {
            intCountSnapshot.creationTime = System.currentTimeMillis();
            intCountSnapshot.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intCountSnapshot.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        AdConfigManager.TypeShowCounts result = intCountSnapshot;
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return result;
    }

    /**
     * Cached source-count holder, loaded lazily by getPageCounts.
     */
    private AdConfigManager.SourceShowCounts stringCountSnapshot;

    /**
     * Applies the same lazy load and day reset as the other getters, here to
     * todaySourcesShowCountMap only.
     */
    private AdConfigManager.SourceShowCounts getPageCounts() {
        long S = System.currentTimeMillis();
        if (stringCountSnapshot == null) {
            stringCountSnapshot = AdConfigManager.getSourceShowCounts();
        }
        long creationTime = stringCountSnapshot.creationTime;
        if (!TimeUtils2.isSameDay(System.currentTimeMillis(), creationTime)) {
            stringCountSnapshot.creationTime = System.currentTimeMillis();
            stringCountSnapshot.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        AdConfigManager.SourceShowCounts result = stringCountSnapshot;
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return result;
    }

    /**
     * Counts one event for the loader's ad type and, when the loader has a source, for that source
     * id. Every counter follows one rule: a missing key or a null value gives 1, otherwise the
     * stored value plus 1. The type holder is saved first, then the source holder.
     */
    public void recordLoad(AdLoader adLoader) {
        long S = System.currentTimeMillis();
        int i = adLoader.getAdType();
        AdConfigManager.TypeShowCounts intCountsHolder = getIntCounts();
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountHolderMap = intCountsHolder.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountHolderMapExcludeBingomobi = intCountsHolder.todayTypeShowCountMapExcludeBingomobi;
        // i2 becomes the day's running total written under the decoded key after the source
        // branch; it stays 1 when the source map is empty.
        int i2 = 1;
        int todayTypeShowCount;
        // Example: for type 3 with the map holding 3=4, todayTypeShowCount becomes 5; with no
        // entry for 3 it becomes 1.
        if (todayTypeShowCountHolderMap.isEmpty() || !todayTypeShowCountHolderMap.containsKey(i)) {
            todayTypeShowCount = 1;
        } else {
            Integer num = todayTypeShowCountHolderMap.get(i);
            if (num == null) {
                todayTypeShowCount = 1;
            } else {
                todayTypeShowCount = num + 1;
            }
        }
        todayTypeShowCountHolderMap.put(i, todayTypeShowCount);
        // A loader with no source yields a null id, which never equals the decoded constant, so
        // such loads still go into the second today map.
        String sourceId = adLoader.getSource() != null ? adLoader.getSource().getSourceId() : null;
        // Only ids other than this decoded constant are counted in the second today map, which
        // getLoadCount reads.
        if (!StringDecoder.decode("").equals(sourceId)) {
            int todayTypeShowCountExcludeBingomobi;
            if (todayTypeShowCountHolderMapExcludeBingomobi.isEmpty() || !todayTypeShowCountHolderMapExcludeBingomobi.containsKey(i)) {
                todayTypeShowCountExcludeBingomobi = 1;
            } else {
                Integer num = todayTypeShowCountHolderMapExcludeBingomobi.get(i);
                if (num == null) {
                    todayTypeShowCountExcludeBingomobi = 1;
                } else {
                    todayTypeShowCountExcludeBingomobi = num + 1;
                }
            }
            todayTypeShowCountHolderMapExcludeBingomobi.put(i, todayTypeShowCountExcludeBingomobi);
        }

        // getIntCounts never clears this lifetime map, so this count keeps growing across days;
        // getSlotCount reads it.
        ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap = intCountsHolder.totalTypeShowCountMap;
        int totalTypeShowCount;
        if (totalTypeShowCountMap.isEmpty() || !totalTypeShowCountMap.containsKey(i)) {
            totalTypeShowCount = 1;
        } else {
            Integer num = totalTypeShowCountMap.get(i);
            if (num == null) {
                totalTypeShowCount = 1;
            } else {
                totalTypeShowCount = num + 1;
            }
        }
        totalTypeShowCountMap.put(i, totalTypeShowCount);
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + todayTypeShowCount);
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + totalTypeShowCount);
        // Persists the whole type holder, including any day reset that getIntCounts just made.
        AdConfigManager.saveTypeShowCounts(intCountsHolder);

        // The source is fetched again here; a loader with no source updates only the type
        // counters.
        AdSource source = adLoader.getSource();
        if (source != null) {
            String sourceId1 = source.getSourceId();
            AdConfigManager.SourceShowCounts countsHolder = getPageCounts();
            ConcurrentHashMap<String, Integer> stringCountMap = countsHolder.todaySourcesShowCountMap;
            int todaySourceShowCount;
            // An empty map means the first source show of the day, so both the source count and
            // the total in i2 start at 1.
            if (stringCountMap.isEmpty()) {
                todaySourceShowCount = 1;
            } else {
                if (stringCountMap.containsKey(sourceId1)) {
                    Integer num = stringCountMap.get(sourceId1);
                    if (num == null) {
                        todaySourceShowCount = 1;
                    } else {
                        todaySourceShowCount = num + 1;
                    }
                } else {
                    todaySourceShowCount = 1;
                }
                int todayTotalSourceShowCount;
                // The decoded key holds the day's total across all sources. Example: with 4 stored
                // under this key and 2 under s1, a load from s1 stores 3 for s1 and 5 under this
                // key.
                if (stringCountMap.containsKey(StringDecoder.decode(""))) {
                    Integer num = stringCountMap.get(StringDecoder.decode(""));
                    if (num == null) {
                        todayTotalSourceShowCount = 1;
                    } else {
                        todayTotalSourceShowCount = num + 1;
                    }
                } else {
                    todayTotalSourceShowCount = 1;
                }
                i2 = todayTotalSourceShowCount;
            }
            stringCountMap.put(StringDecoder.decode(""), i2);
            stringCountMap.put(sourceId1, todaySourceShowCount);
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + i2);
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + sourceId1 + StringDecoder.decode("") + todaySourceShowCount);
            AdConfigManager.saveSourceShowCounts(countsHolder);
        }
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
    }

    /**
     * Returns today's count for an ad type from the second today map, which recordLoad skips for
     * the decoded source id, so it can be lower than getIdCount for the same type. A missing type
     * or a null value gives 0.
     */
    public int getLoadCount(int i) {
        long S = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap = getIntCounts().todayTypeShowCountMapExcludeBingomobi;
        if (todayTypeShowCountMap.isEmpty() || !todayTypeShowCountMap.containsKey(i)) {
            long E1 = System.currentTimeMillis();
            if (E1 - S > 1766138892297L) {
                System.out.println((E1 - S) + "");
            }
            return 0;
        }
        Integer num = todayTypeShowCountMap.get(i);
        if (num == null) {
            long E1 = System.currentTimeMillis();
            if (E1 - S > 1766138892297L) {
                System.out.println((E1 - S) + "");
            }
            return 0;
        }

        int pageCount = num;
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return pageCount;
    }

    /**
     * Reads today's position count stored by incrementPage, returning 0 when the key is absent or
     * its value is null. Because the read goes through getStringCounts, a day change empties the
     * map first, so the first call of a new day returns 0.
     */
    public int getStringCount(String str) {
        long S = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> stringConcurrentHashMap = getStringCounts();
        if (stringConcurrentHashMap.isEmpty() || !stringConcurrentHashMap.containsKey(str)) {
            long E1 = System.currentTimeMillis();
            if (E1 - S > 1766138892297L) {
                System.out.println((E1 - S) + "");
            }
            return 0;
        }
        Integer num = stringConcurrentHashMap.get(str);
        if (num == null) {
            long E1 = System.currentTimeMillis();
            if (E1 - S > 1766138892297L) {
                System.out.println((E1 - S) + "");
            }
            return 0;
        }

        int slotCount = num;
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return slotCount;
    }

    /**
     * Reads today's per-source count written by recordLoad; passing the decoded total key returns
     * the day's total, as getTotalCount does.
     */
    public int getPageCount(String str) {
        long S = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> map = getPageCounts().todaySourcesShowCountMap;
        if (map.isEmpty() || !map.containsKey(str)) {
            long E1 = System.currentTimeMillis();
            if (E1 - S > 1766138892297L) {
                System.out.println((E1 - S) + "");
            }
            return 0;
        }
        Integer num = map.get(str);
        if (num == null) {
            long E1 = System.currentTimeMillis();
            if (E1 - S > 1766138892297L) {
                System.out.println((E1 - S) + "");
            }
            return 0;
        }

        int sourceCount = num;
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return sourceCount;
    }

    /**
     * Builds one text block from today's position counts: the key, a decoded separator and the
     * count, followed by two newlines. The null check skips keys whose entry disappears between
     * iteration and get, since ConcurrentHashMap iteration is weakly consistent. The output
     * follows the map's iteration order, and an empty map gives an empty string.
     */
    public String dumpCounts() {
        long S = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        ConcurrentHashMap<String, Integer> stringCountMap = getStringCounts();
        for (String str : ((AbstractMap<String, Integer>) stringCountMap).keySet()) {
            Integer integer = stringCountMap.get(str);
            if (integer != null) {
                stringBuilder.append(str);
                stringBuilder.append(StringDecoder.decode(""));
                stringBuilder.append(integer);
                stringBuilder.append("\n");
                stringBuilder.append("\n");
            }
        }
        String ss = stringBuilder.toString();
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return ss;
    }

    /**
     * Returns the day's total across sources through getPageCount with the decoded key, or 0
     * before any source show today.
     */
    public int getTotalCount() {
        long S = System.currentTimeMillis();
        int pageCount = getPageCount(StringDecoder.decode(""));
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
        return pageCount;
    }

    /**
     * Reads today's count for a type from the full today map, which includes loads from every
     * source.
     */
    public int getIdCount(int i) {
        long S2 = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> map = getIntCounts().todayTypeShowCountMap;
        if (map.isEmpty() || !map.containsKey(i)) {
            long E1 = System.currentTimeMillis();
            if (E1 - S2 > 1766138892297L) {
                System.out.println((E1 - S2) + "");
            }
            return 0;
        }
        Integer num = map.get(i);
        if (num == null) {
            long E1 = System.currentTimeMillis();
            if (E1 - S2 > 1766138892297L) {
                System.out.println((E1 - S2) + "");
            }
            return 0;
        }
        int intValue = num;
        long E = System.currentTimeMillis();
        if (E - S2 > 1766138892297L) {
            System.out.println((E - S2) + "");
        }
        return intValue;
    }

    /**
     * Adds one to today's count for a position string and saves the position holder. A null string
     * is ignored, with nothing touched or saved.
     */
    public void incrementPage(String str) {
        long S = System.currentTimeMillis();
        if (str == null) {
            long E1 = System.currentTimeMillis();
            if (E1 - S > 1766138892297L) {
                System.out.println((E1 - S) + "");
            }
            return;
        }
        // This call must come before the save below, because it is what sets stringCountHolder,
        // which would still be null on a first call otherwise.
        ConcurrentHashMap<String, Integer> slotShowCountMap = getStringCounts();
        int slotShowCount;
        if (slotShowCountMap.isEmpty() || !slotShowCountMap.containsKey(str)) {
            slotShowCount = 1;
        } else {
            Integer num = slotShowCountMap.get(str);
            if (num == null) {
                slotShowCount = 1;
            } else {
                slotShowCount = num + 1;
            }
        }
        // Repeated calls with the same string store 1, 2, 3 and so on for the day; past
        // Integer.MAX_VALUE the count wraps to a negative value.
        slotShowCountMap.put(str, slotShowCount);
        Logger.logInfo(StringDecoder.decode(""), str + StringDecoder.decode("") + slotShowCount);
        AdConfigManager.savePositionShowCounts(stringCountHolder);
        long E = System.currentTimeMillis();
        if (E - S > 1766138892297L) {
            System.out.println((E - S) + "");
        }
    }

    /**
     * Reads the lifetime count for a type from totalTypeShowCountMap, which survives day changes;
     * it returns 0 when the type is absent.
     */
    public int getSlotCount(int i) {
        long S2 = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> map = getIntCounts().totalTypeShowCountMap;
        if (map.isEmpty() || !map.containsKey(i)) {
            long E1 = System.currentTimeMillis();
            if (E1 - S2 > 1766138892297L) {
                System.out.println((E1 - S2) + "");
            }
            return 0;
        }
        Integer num = map.get(i);
        if (num == null) {
            long E1 = System.currentTimeMillis();
            if (E1 - S2 > 1766138892297L) {
                System.out.println((E1 - S2) + "");
            }
            return 0;
        }
        int intValue = num;
        long E = System.currentTimeMillis();
        if (E - S2 > 1766138892297L) {
            System.out.println((E - S2) + "");
        }
        return intValue;
    }

    /**
     * The JVM initializes this holder class on first access and so creates the one
     * ShowCountManager then; class initialization guarantees a single instance across threads.
     */
    public static class SingletonHolder {
        private static final ShowCountManager instance = new ShowCountManager();

        private SingletonHolder() {
        }

        public static ShowCountManager getInstance() {
            long S = System.currentTimeMillis();
            ShowCountManager showCountManager = instance;
            long E = System.currentTimeMillis();
            if (E - S > 1766138892296L) {
                System.out.println((E - S) + "");
            }
            return showCountManager;
        }
    }
}
