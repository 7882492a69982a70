package unnamed;

import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

/** The custom values a network's requests carry, per network config and per bid state, as the ad config gave them. */
public final class ConfigMapHolder {

    private static final ConfigMapHolder INSTANCE = new ConfigMapHolder();

    private final Map<String, ArrayMap<String, String>> values = new HashMap<>();

    private ConfigMapHolder() {
    }

    public static ConfigMapHolder getInstance() {
        return INSTANCE;
    }

    /** The values for {@code configKey} in the given bid state; null when the config gave none. */
    public synchronized ArrayMap<String, String> getValues(String configKey, boolean bidWon) {
        return values.get(configKey + bidWon);
    }
}
