package unnamed;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad show rules of AdPreloader: the remote and the local config (JSON, scene -> the channels it may
 * show) of a day, kept in MMKV. The remote config goes before the local one.
 */
public final class AdRepository {

    private static final String TAG = StringDecoder.decode("");
    private static final String STORE = "ad_repository";
    private static final String KEY_REMOTE = "remote_config";
    private static final String KEY_LOCAL = "local_config";
    private static final String KEY_DATE = "config_date";
    private static final AdRepository INSTANCE = new AdRepository();

    private String remoteConfig;
    private String localConfig;
    private String configDate;
    private JSONObject rules;

    private AdRepository() {
    }

    public static AdRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void save(String remoteConfig, String localConfig, String currentDate) {
        this.remoteConfig = remoteConfig;
        this.localConfig = localConfig;
        this.configDate = currentDate;
        rules = parse();
    }

    /** Writes the configs in hand to the store. */
    public synchronized void persist() {
        if (remoteConfig == null && localConfig == null) {
            return;
        }
        MMKV mmkv = MmkvProvider.getMmkv(STORE);
        mmkv.encode(KEY_REMOTE, remoteConfig == null ? "" : remoteConfig);
        mmkv.encode(KEY_LOCAL, localConfig == null ? "" : localConfig);
        mmkv.encode(KEY_DATE, configDate == null ? "" : configDate);
    }

    /** Reads the configs again from the store. */
    public synchronized void refresh() {
        MMKV mmkv = MmkvProvider.getMmkv(STORE);
        remoteConfig = mmkv.decodeString(KEY_REMOTE, remoteConfig);
        localConfig = mmkv.decodeString(KEY_LOCAL, localConfig);
        configDate = mmkv.decodeString(KEY_DATE, configDate);
        rules = parse();
    }

    /** Whether the config lets the scene show for the channel (action). */
    public synchronized boolean isAvailable(String scene, String action) {
        if (rules == null || TextUtils.isEmpty(scene) || TextUtils.isEmpty(action)) {
            return false;
        }
        JSONArray channels = rules.optJSONArray(scene);
        if (channels == null) {
            return false;
        }
        for (int i = 0; i < channels.length(); i++) {
            if (action.equals(channels.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject parse() {
        String config = !TextUtils.isEmpty(remoteConfig) ? remoteConfig : localConfig;
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return new JSONObject(config);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
            return null;
        }
    }
}
