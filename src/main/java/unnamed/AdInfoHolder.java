package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad network modules' versions: what is built in (as each module registered itself with
 * AdSourceManager) and the lowest one the ad layer needs.
 */
public final class AdInfoHolder {

    private static final Map<String, VersionInfo> required = new ConcurrentHashMap<>();

    private AdInfoHolder() {
    }

    public static class VersionInfo {
        public int versionCode;
        public String versionName;

        public VersionInfo(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }

    /** A built-in module: its key and version. */
    public static class AdInfo extends VersionInfo {
        public final String id;

        public AdInfo(String id, int versionCode, String versionName) {
            super(versionCode, versionName);
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** The built-in module with this key, or null if the app has none. */
    public static AdInfo getInfo(String key) {
        AdSourceInfo info = AdSourceManager.getSourceInfo(key);
        return info == null ? null : new AdInfo(info.sourceName, info.versionCode, info.versionName);
    }

    public static AdInfo getInfoHolder(String key) {
        return getInfo(key);
    }

    public static VersionInfo getLocalInfo(String key) {
        return getInfo(key);
    }

    /** The lowest version of the module the ad layer needs (version 0: any). */
    public static VersionInfo getRemoteInfo(String key) {
        VersionInfo info = required.get(key);
        return info != null ? info : new VersionInfo(0, "");
    }

    public static void setRequired(String key, int versionCode, String versionName) {
        required.put(key, new VersionInfo(versionCode, versionName));
    }
}
