package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad-config singleton: answers the ad core's questions (ad switch, per-slot filter, pool size,
 * per-type load settings) from the server ad config that AdConfigManager keeps.
 */
public class ConfigManager {
    private static volatile ConfigManager instance;

    /** Loaders kept per slot when the config's pool names no sources. */
    private static final int DEFAULT_MAX_LOADERS = 3;

    private static final ConfigHelper configHelper = new ConfigHelper();
    private static final Settings settings = new Settings();

    /** Position titles a group asked for but the config did not hold. */
    private final Set<String> missingPositions = ConcurrentHashMap.newKeySet();

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /** Ads are driven by the server config once one has been received and saved. */
    public static boolean isEnabled() {
        return AdConfigManager.getAdConfig() != null;
    }

    public static ConfigHelper getConfigHelper() {
        return configHelper;
    }

    public static Settings getSettings() {
        return settings;
    }

    public boolean isConfigEnabled() {
        return AppSdk.isConfigEnabled();
    }

    /** Whether the config turns on the given source (by its key): a blocked source is off. */
    public boolean isEnabledFor(String sourceKey) {
        AdConfig2 config = AdConfigManager.getAdConfig();
        return config != null && (config.blockedPositions == null || !config.blockedPositions.contains(sourceKey));
    }

    public boolean isSlotAllowed(String placementId) {
        return !TextUtils.isEmpty(placementId) && !AdConfigManager.isExcludedPosition(placementId);
    }

    /** Loaders kept per slot: one per source of the config's pool. */
    public int getMaxLoaders() {
        AdConfig2 config = AdConfigManager.getAdConfig();
        if (config == null || config.poolConfig == null || config.poolConfig.sources == null
                || config.poolConfig.sources.isEmpty()) {
            return DEFAULT_MAX_LOADERS;
        }
        return config.poolConfig.sources.size();
    }

    /** The pool's price threshold: the highest threshold of the config's sources. */
    public AdConfig2.Threshold getThreshold() {
        AdConfig2 config = AdConfigManager.getAdConfig();
        if (config == null || config.poolConfig == null || config.poolConfig.sources == null) {
            return null;
        }
        AdConfig2.Threshold threshold = null;
        for (AdConfig2.SourceEntry entry : config.poolConfig.sources) {
            if (threshold == null || entry.threshold > threshold.value) {
                threshold = new AdConfig2.Threshold();
                threshold.value = entry.threshold;
            }
        }
        return threshold;
    }

    /** Load settings of a position type (index into the config's items); defaults when the config has none. */
    public AdConfig2.AdConfigItem getConfigItem(int positionType) {
        AdConfig2 config = AdConfigManager.getAdConfig();
        List<AdConfig2.AdConfigItem> items = config != null ? config.adConfigItems : null;
        if (items != null && positionType >= 0 && positionType < items.size() && items.get(positionType) != null) {
            return items.get(positionType);
        }
        return new AdConfig2.AdConfigItem();
    }

    public AdConfig2.AdConfigItem getConfigItem(String positionKey) {
        PositionConfigBean bean = AdConfigManager.getPositionConfig(positionKey);
        return getConfigItem(bean != null ? bean.getAdPositionType() : -1);
    }

    public boolean containsPosition(String positionKey) {
        return !TextUtils.isEmpty(positionKey) && AdConfigManager.findPositionConfig(positionKey) != null;
    }

    /** The config's strategy id for a position key, or the key itself. */
    public String resolvePositionId(String positionKey) {
        String id = AdConfigManager.getStgIdByPosition(positionKey);
        return TextUtils.isEmpty(id) ? positionKey : id;
    }

    public void reportMissing(String positionTitle) {
        if (positionTitle != null && missingPositions.add(positionTitle)) {
            Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + positionTitle);
        }
    }

    public void reset() {
        missingPositions.clear();
    }

    /** A strategy position asks again: the titles missed so far are forgotten and the saved config is read afresh. */
    public void refreshConfig() {
        reset();
        AdConfigManager.loadAdConfig();
    }

    /** Per-position check of the config's filter lists. */
    public static class ConfigHelper {
        public boolean isAllowed(String adPosId) {
            return !AdConfigManager.isExcludedPosition(adPosId);
        }
    }

    public static class Settings {
        /** Loaders are filtered once the config holds position filters. */
        public boolean isFilterEnabled() {
            AdConfig2 config = AdConfigManager.getAdConfig();
            return config != null && config.positionFilters != null && !config.positionFilters.isEmpty();
        }
    }

    /** The pool's price threshold from the server config (ad reports carry it); null without one. */
    public static Double getRemoteRatio() {
        AdConfig2.Threshold threshold = getInstance().getThreshold();
        return threshold != null ? threshold.value : null;
    }

    /** The server config's GDT bidding mode (1: server-to-server auction first); 0 without a config. */
    public int getBiddingMode() {
        AdConfig2 config = AdConfigManager.getAdConfig();
        return config != null ? config.biddingMode : 0;
    }
}
