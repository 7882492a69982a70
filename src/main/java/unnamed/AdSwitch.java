package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The load switch of the ad positions: one manager loads a position at a time. A second manager that asks
 * while the first loads starts no load of its own; a manager leaves when its load ends or is cancelled.
 */
public class AdSwitch {
    private static final AdSwitch INSTANCE = new AdSwitch();

    private final Map<String, AdLoadManager3> loading = new HashMap<>();

    public static AdSwitch getInstance() {
        return INSTANCE;
    }

    /** True when another manager loads the position now (the caller stops); else the manager now holds it. */
    public synchronized boolean canLoad(String position, AdLoadManager3 manager) {
        AdLoadManager3 current = loading.get(position);
        if (current != null && current != manager) {
            return true;
        }
        loading.put(position, manager);
        return false;
    }

    public synchronized void unregister(AdLoadManager3 manager) {
        loading.values().removeIf(m -> m == manager);
    }

    /** A manager may release its loader once it holds no position's load. */
    public synchronized boolean allowRelease(AdLoadManager3 manager) {
        return !loading.containsValue(manager);
    }
}
