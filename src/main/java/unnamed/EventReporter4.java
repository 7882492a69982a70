package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Log levels per tag: a tag registered with a level logs only messages of that level or above. */
public final class EventReporter4 {

    private static final ConcurrentHashMap<String, Integer> LEVELS = new ConcurrentHashMap<>();

    private EventReporter4() {
    }

    public static void register(String tag, int level) {
        LEVELS.put(tag, level);
    }

    /** Whether a message of this level may be logged under the tag (any level for an unregistered tag). */
    public static boolean isLevelEnabled(String tag, int level) {
        Integer min = tag == null ? null : LEVELS.get(tag);
        return min == null || level >= min;
    }
}
