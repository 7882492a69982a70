/*
 * Keeps one process-wide registry of ad source adapters, built from a configuration object when
 * the singleton is first created. The constructor runs loadAdapters, which tries a fixed list of
 * keys, each paired with config values, and attempts a key only when none of its values is empty.
 * Each adapter comes from a cache, from a registered plugin, or from a fallback placeholder. Keys
 * that loaded and passed the version check are recorded upper-cased in loadedKeys, which later
 * gates validateAdapters and initFromRegistry. Callers then initialize adapters by key through
 * initAdapter, initDefaultAdapters or requestAdapter, which check isInitialized both before and
 * inside a lock on the key.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdSourceManager {

    /**
     * Set only by getOrCreate; getInstance throws while it is still null.
     */
    private static AdSourceManager instance;
    /**
     * Maps a platform key to an adapter class that registerAdapter instantiates by reflection;
     * initFromRegistry picks registerAdapter over addAdapter only for keys present here.
     */
    private static final Map<String, Class<? extends AdContext>> adapterClasses = new HashMap<>();
    /**
     * Keyed by sourceName; a later registration with the same name replaces the earlier one.
     */
    private static final Map<String, AdSourceInfo> sourceInfos = new HashMap<>();
    /**
     * Keys that initDefaultAdapters tries to initialize at startup.
     */
    private final String[] startupKeys = {StringDecoder.decode("")};
    /**
     * Set after the first initDefaultAdapters pass, so later calls return at once.
     */
    private boolean started = false;

    private AdConfig4 config;
    private Map<String, AdContext> adapters;
    /**
     * Holds keys upper-cased, so lookups elsewhere must upper-case too, as validateAdapters does.
     */
    private Set<String> loadedKeys;

    /**
     * loadedKeys must exist before loadAdapters runs, because addAdapter writes to it.
     */
    private AdSourceManager(AdConfig4 config) {
        this.config = config;
        loadedKeys = new HashSet<>();
        loadAdapters();
    }

    /**
     * Static bridge that lets the anonymous callback in requestAdapter reach the private
     * invokeCallback.
     */
    public static void deliverCallback(AdSourceManager manager, final AdContext.AdInitCallback callback, boolean success, String error) {
        manager.invokeCallback(callback, success, error);
    }

    /**
     * Returns whether a real adapter, not a FallbackSource, was stored. For params ("id", "")
     * anyEmpty is true, so nothing is stored and false is returned. verifyVersion either returns
     * true or throws, so a version mismatch ends the whole load with an exception.
     */
    private boolean addAdapter(String key, String... params) {
        if (!anyEmpty(params)) {
            boolean loaded = loadAdapter(key);
            if (loaded) {
                if (verifyVersion(key)) {
                    loadedKeys.add(key.toUpperCase());
                }
            }
            return loaded;
        }
        return false;
    }

    /**
     * The FallbackSource is stored under the key too, so findAdapter later returns that
     * placeholder rather than null.
     */
    private boolean loadAdapter(String key) {
        AdContext adapter = getOrCreateAdapter(key);
        adapters.put(key, adapter);
        return !(adapter instanceof FallbackSource);
    }

    /**
     * Throws IllegalArgumentException for a key with no class. The adapter is stored under its own
     * getKey(), which may differ from key, while loadedKeys records key upper-cased. If
     * instantiation fails, the failure is logged and nothing is stored.
     */
    private void registerAdapter(String key, String... params) {
        Class<? extends AdContext> clazz = adapterClasses.get(key);
        if (clazz == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if (!anyEmpty(params)) {
            AdContext adapter = null;
            try {
                adapter = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWarn(null, clazz.getSimpleName() + StringDecoder.decode(""));
            }
            if (adapter != null) {
                adapters.put(adapter.getKey(), adapter);
                loadedKeys.add(key.toUpperCase());
                Logger.logInfoAtLevel(null, StringDecoder.decode("") + adapter.getClass().getSimpleName(), 2);
            }
        } else {
            Logger.logWarn(null, StringDecoder.decode("") + clazz.getSimpleName() + StringDecoder.decode(""));
        }
    }

    /**
     * A null or zero-length array counts as not empty, so a call with no values still goes ahead.
     * A config whose appId, appKey and appSecret are all empty therefore still reaches addAdapter
     * from initFromRegistry.
     */
    private boolean anyEmpty(String... params) {
        if (params == null || params.length == 0) {
            return false;
        }
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like registerAdapter but with no value check and no logging; a failed instantiation
     * leaves the map unchanged.
     */
    private void createAdapter(String key, Class<? extends AdContext> adapterClass) {
        AdContext adapter = null;
        try {
            adapter = adapterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            adapters.put(adapter.getKey(), adapter);
            loadedKeys.add(key.toUpperCase());
        }
    }

    public static AdSourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * A null callback is ignored, so callers may pass null when they need no result.
     */
    private void invokeCallback(AdContext.AdInitCallback callback, boolean success, String error) {
        if (callback == null) {
            return;
        }
        callback.onInitResult(success, error);
    }

    /**
     * Adds every registered plugin whose key is not yet loaded, comparing upper-cased, so a plugin
     * key "abc" matches a loaded "ABC" and is skipped. Plugins with an empty key are only logged,
     * with their class name.
     */
    private void validateAdapters() {
        List<AdSourcePlugin> allPlugins = AdSourcePluginRegistry.getAllPlugins();
        for (AdSourcePlugin plugin : allPlugins) {
            String key = plugin.getKey();
            if (!TextUtils.isEmpty(key)) {
                if (!loadedKeys.contains(key.toUpperCase())) {
                    addAdapter(key, StringDecoder.decode(""));
                } else {
                    Logger.logWarn(StringDecoder.decode(""), "");
                }
            } else {
                Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + plugin.getClass().getCanonicalName() + StringDecoder.decode(""));
            }
        }
    }

    /**
     * Checks only when AppSdk config is enabled, and passes when no local version info exists. It
     * never returns false: it returns true or throws.
     */
    private boolean verifyVersion(String key) {
        if (AppSdk.isConfigEnabled()) {
            AdInfoHolder.VersionInfo localSdk = AdInfoHolder.getLocalInfo(key);
            AdInfoHolder.VersionInfo remoteSdk = AdInfoHolder.getRemoteInfo(key);
            if (localSdk != null) {
                // Local SDK version lower than the required one is rejected
                if (localSdk.getVersionCode() < remoteSdk.getVersionCode()) {
                    throw new RuntimeException(StringDecoder.decode("") + key + StringDecoder.decode("") + remoteSdk.getVersionName());
                }
            }
        }
        return true;
    }

    /**
     * True only when a config exists and no account is logged in.
     */
    private boolean isReadyToInit() {
        if (AppSdk.getConfig() == null) {
            return false;
        } else if (AccountManager.getInstance().isLoggedIn()) {
            return false;
        }
        return true;
    }

    /**
     * Double-checked creation; once the instance exists, the config passed to later calls is
     * ignored.
     */
    public static AdSourceManager getOrCreate(AdConfig4 config) {
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(config);
                }
            }
        }
        return instance;
    }

    public static void registerSourceInfo(AdSourceInfo info) {
        if (info != null && !TextUtils.isEmpty(info.sourceName)) {
            sourceInfos.put(info.sourceName, info);
        }
    }

    /**
     * 通过 placementKey 获取广告源信息
     *
     * @param placementKey 广告位标识
     * @return 广告源信息，未找到返回 null
     */
    @Nullable
    public static AdSourceInfo getSourceInfo(String placementKey) {
        // The lookup uses the sourceName that registerSourceInfo stored under.
        return sourceInfos.get(placementKey);
    }

    /**
     * Clears the adapter map but not loadedKeys. Order matters: the fixed keys load first, then
     * the default adapters are initialized if isReadyToInit allows, and then validateAdapters adds
     * plugins not already covered. Entries with two values, such as the fourth, need both to be
     * non-empty.
     */
    private void loadAdapters() {
        if (adapters == null) {
            adapters = new HashMap<>();
        } else {
            adapters.clear();
        }
        addAdapter(StringDecoder.decode(""), config.getEventListener());
        addAdapter(StringDecoder.decode(""), config.getExtraValueText());
        addAdapter(StringDecoder.decode(""), config.getMaxRetry());
        addAdapter(StringDecoder.decode(""), config.getSourceTypesValue(), config.isSecure());
        addAdapter(StringDecoder.decode(""), config.getLogConfigs());
        addAdapter(StringDecoder.decode(""), config.getCreatedAt(), config.getVersionTag());
        addAdapter(StringDecoder.decode(""), config.getSizeLabel());
        addAdapter(StringDecoder.decode(""), config.getStrategyField());
        addAdapter(StringDecoder.decode(""), config.getFallbackName());
        addAdapter(StringDecoder.decode(""), config.getLabelText(), config.getAppName());
        addAdapter(StringDecoder.decode(""), config.getStrategyId());
        addAdapter(StringDecoder.decode(""), config.getKeyword());
        addAdapter(StringDecoder.decode(""), StringDecoder.decode(""));
        addAdapter(StringDecoder.decode(""), config.getFallbackId());
        addAdapter(StringDecoder.decode(""), config.getSourceMapKeys());
        addAdapter(StringDecoder.decode(""), config.getExtraInfo(), config.getDownloadLabel());
        addAdapter(StringDecoder.decode(""), config.isReadyFlag());
        addAdapter(StringDecoder.decode(""), config.getAdSources());
        addAdapter(StringDecoder.decode(""), config.getAdLoader(), config.getActivityClass());
        // A startup key that is not in the map yet is skipped here. Since started is still set to
        // true, later calls to initDefaultAdapters will not retry it.
        if (isReadyToInit()) {
            initDefaultAdapters();
        }
        validateAdapters();
    }

    /**
     * Builds params from the non-empty appId, appKey and appSecret, in that order. For example,
     * appId "x", appKey "" and appSecret "y" give {"x", "y"}. Empty fields are dropped, so
     * anyEmpty never blocks this path. The loaded check and the class lookup use the map key,
     * while registration uses config.platform.
     */
    public void initFromRegistry() {
        Map<String, AdSourceIDConfig> sourceIdConfigs = AdConfigManager.getAdSourceIdConfigs();
        for (String platform : sourceIdConfigs.keySet()) {
            AdSourceIDConfig config = sourceIdConfigs.get(platform);
            if (!loadedKeys.contains(platform) && config != null) {
                List<String> paramList = new ArrayList<>();
                if (!TextUtils.isEmpty(config.appId)) {
                    paramList.add(config.appId);
                }
                if (!TextUtils.isEmpty(config.appKey)) {
                    paramList.add(config.appKey);
                }
                if (!TextUtils.isEmpty(config.appSecret)) {
                    paramList.add(config.appSecret);
                }
                String[] params = paramList.toArray(new String[0]);
                if (AppSdk.isConfigEnabled()) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + platform + " " + config.toString());
                    // Only the parameter count is logged; the values include keys and secrets
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + platform + " " + params.length);
                }
                // A known class is instantiated directly; any other key goes through the cache,
                // plugin or fallback path.
                if (adapterClasses.containsKey(platform)) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    registerAdapter(config.platform, params);
                } else {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    addAdapter(config.platform, params);
                }
            } else {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + platform + StringDecoder.decode(""));
            }
        }
    }

    /**
     * Does nothing for an unknown key. The second isInitialized check inside the lock stops two
     * threads from both calling init. Unlike initDefaultAdapters, it does not check isBusy.
     */
    public void initAdapter(String key) {
        AdContext adapter = findAdapter(key);
        if (adapter != null && !adapter.isInitialized()) {
            synchronized (key) {
                if (!adapter.isInitialized()) {
                    adapter.init(AppSdk.getAppContext(), AppSdk.getConfig());
                }
            }
        }
    }

    /**
     * 获取 AdContext：先查 AdSourceCache，再通过 AdSourcePlugin 创建，否则返回 FallbackSource
     */
    public AdContext getOrCreateAdapter(String sourceKey) {
        // A plugin hit builds a new AdSourceAdapter on every call; only cache hits return a shared
        // instance.
        AdContext adapter = AdSourceCache.get(sourceKey);
        if (adapter != null) {
            Logger.logInfoAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + sourceKey, 2);
            return adapter;
        }

        AdSourcePlugin plugin = AdSourcePluginRegistry.findPlugin(sourceKey);
        if (plugin != null) {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + sourceKey);
            return new AdSourceAdapter(plugin);
        }

        Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + sourceKey
                + StringDecoder.decode("") + sourceKey
                + StringDecoder.decode("") + sourceKey
                + StringDecoder.decode(""));
        return new FallbackSource(sourceKey);
    }

    /**
     * Returns a copy, so changing the list does not change the registry.
     */
    public List<AdContext> getAdapters() {
        return new ArrayList<>(adapters.values());
    }

    /**
     * Reaches every stored adapter, FallbackSource placeholders included.
     */
    public void setAllFlags(boolean flag) {
        if (adapters == null) {
            Logger.logWarn(null, StringDecoder.decode(""));
            return;
        }
        for (AdContext adapter : adapters.values()) {
            adapter.setDebugMode(flag);
        }
    }

    /**
     * Skips adapters that report isBusy, so an init already in progress is not started again.
     */
    public void initDefaultAdapters() {
        if (started) {
            return;
        }
        for (String key : startupKeys) {
            AdContext adapter = findAdapter(key);
            if (adapter != null && !adapter.isInitialized()) {
                synchronized (key) {
                    if (!adapter.isInitialized() && !adapter.isBusy()) {
                        adapter.init(AppSdk.getAppContext(), AppSdk.getConfig());
                    }
                }
            }
        }
        started = true;
    }

    /**
     * A missing key reports failure, and an adapter that is already initialized reports success
     * with an empty error. Otherwise loadAd runs, and the adapter's own result is forwarded
     * through deliverCallback whenever the adapter reports it.
     */
    public void requestAdapter(String key, final AdContext.AdInitCallback callback) {
        AdContext adapter = findAdapter(key);
        if (adapter == null) {
            invokeCallback(callback, false, StringDecoder.decode(""));
            return;
        }
        if (!adapter.isInitialized()) {
            synchronized (key) {
                if (!adapter.isInitialized()) {
                    adapter.loadAd(AppSdk.getAppContext(), AppSdk.getConfig(), new AdContext.AdInitCallback() {
                        @Override
                        public void onInitResult(boolean success, String error) {
                            deliverCallback(AdSourceManager.this, callback, success, error);
                        }
                    });
                } else {
                    invokeCallback(callback, true, "");
                }
            }
        } else {
            invokeCallback(callback, true, "");
        }
    }

    /**
     * 获取已注册的广告源 Key 集合（只读）
     */
    public Set<String> getLoadedKeys() {
        // The view is read-only but live, so it shows keys that are added later.
        return Collections.unmodifiableSet(loadedKeys);
    }

    /**
     * May return null, or a FallbackSource stored by loadAdapter for a key with no real adapter.
     */
    public AdContext findAdapter(String key) {
        return adapters.get(key);
    }
}
