package unnamed;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad layer's shared custom tags: flags and counts the app records, sent as the custom tag map of
 * each ad config request; also reports a request's body and writes the layer's debug log.
 */
public class AdHelper2 {

    private final Map<String, String> metrics = new ConcurrentHashMap<>();

    public void put(String key, boolean value) {
        metrics.put(key, String.valueOf(value));
    }

    public void record(String key, int value) {
        metrics.put(key, String.valueOf(value));
    }

    public Map<String, String> snapshotMetrics() {
        return new HashMap<>(metrics);
    }

    /** Whether there are tags to send. */
    public boolean checkReady() {
        return !metrics.isEmpty();
    }

    public void sendJson(JSONObject json) {
        AdReporter.getInstance().sendEventDirect(StringDecoder.decode(""), json);
    }

    public void logDebugInternal(String tag, String message) {
        Logger.logDebug(tag, message);
    }

    public void reportInternal(String message) {
        Logger.logInfo(StringDecoder.decode(""), message);
    }
}
