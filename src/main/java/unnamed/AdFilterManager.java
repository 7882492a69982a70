package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The preset ad strategies shipped in the app's assets (PresetStrategyLoader), by ad position id: a position
 * found there has a config to fall back on when the server does not answer.
 */
public class AdFilterManager {

    private static volatile AdFilterManager instance;

    private final Map<String, AdPositionConfig.PositionItem> items = new HashMap<>();

    private boolean usePreset;

    private AdFilterManager() {
        AdPositionConfig config = new PresetStrategyLoader().load(AppSdk.getAppContext());
        usePreset = config.forceRefresh;
        if (config.items != null) {
            for (AdPositionConfig.PositionItem item : config.items) {
                List<String> ids = item.adIds;
                if (ids == null || item.positionConfig == null) continue;
                for (String id : ids) {
                    items.put(id, item);
                }
            }
        }
    }

    public static AdFilterManager getInstance() {
        if (instance == null) {
            synchronized (AdFilterManager.class) {
                if (instance == null) {
                    instance = new AdFilterManager();
                }
            }
        }
        return instance;
    }

    /** Whether the position has a preset strategy. */
    public synchronized boolean isFiltered(String positionId) {
        return items.containsKey(positionId);
    }

    /** The position's preset config (none: an empty holder), not to be used in place of the server's. */
    public synchronized PositionConfigHolder findHolder(String positionId, int positionType) {
        AdPositionConfig.PositionItem item = items.get(positionId);
        return item != null ? item.toPositionRequest(false) : new PositionConfigHolder();
    }

    /** The position's preset config for a request, used directly when the preset is in force. */
    public synchronized PositionConfigHolder getHolder(String positionId, String requestKey) {
        AdPositionConfig.PositionItem item = items.get(positionId);
        return item != null ? item.toPositionRequest(usePreset) : new PositionConfigHolder();
    }
}
