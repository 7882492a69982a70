package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad network modules already made, by key (case ignored): AdSourceManager looks here first. */
public final class AdSourceCache {

    private static final Map<String, AdContext> modules = new ConcurrentHashMap<>();

    private AdSourceCache() {
    }

    public static void put(AdContext module) {
        modules.put(module.getKey().toUpperCase(), module);
    }

    public static AdContext get(String key) {
        return key == null ? null : modules.get(key.toUpperCase());
    }
}
