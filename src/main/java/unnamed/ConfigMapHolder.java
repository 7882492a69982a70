package unnamed;

import android.util.ArrayMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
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

    /** Reports a loader's load (AdLoaderGroup): its slot, ad unit, stage, name, network config, volume and host. */
    public void reportLoad(boolean bidWon, String slotKey, String placementId, String typeCode, String loaderName,
                           String sourceConfig, String volume, String host, boolean cached, long time) {
        report(bidWon, slotKey, placementId, typeCode, loaderName, sourceConfig, volume, host, cached, time);
    }

    /** Reports the state of the loader a position chose (AdLoadManager3). */
    public void reportAdState(boolean bidWon, String logName, int status, String typeCode, String loaderId,
                              String slotName, String volume, String host, boolean cached, long time) {
        report(bidWon, logName, status, typeCode, loaderId, slotName, volume, host, cached, time);
    }

    private void report(Object... fields) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), new JSONArray(Arrays.asList(fields)));
            AdReporter.sendRaw(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            Logger.logWarn(StringDecoder.decode(""), e.getMessage());
        }
    }
}
