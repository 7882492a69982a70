package unnamed;

/**
 * The ad SDK layer's start-up settings: the networks' app id and the key of their encrypted bid prices,
 * and what the app tells the layer at start (built by {@link #builder()}: app id, channel, version,
 * app name, product, app key, main screen, server address and the values the networks are set up with).
 */
public class AdConfig4 {

    private final String appSid;
    private final String aesKey;
    private final boolean debug;

    private String appId;
    private String channel;
    private int appVersion;
    private String appName;
    private int productId;
    private String appKey;
    private Class<?> mainActivityClass;
    private String baseUrl;
    private Runnable privacyCallback;
    private String extraValue;
    private String adSources;
    private String activityClass;
    private String label;
    private String description;
    private String title;

    public AdConfig4(String appSid, String aesKey, boolean debug) {
        this.appSid = appSid;
        this.aesKey = aesKey;
        this.debug = debug;
    }

    /** Told when the device-id SDK (DeviceIdManager2) has started; none unless the app gives one. */
    private InitCallback callback;

    /** The device-id SDK's key. */
    public String getSdkKey() {
        return appKey;
    }

    public InitCallback getCallback() {
        return callback;
    }

    public String getAppSid() {
        return appSid;
    }

    public String getAesKey() {
        return aesKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getMaxRetry() {
        return appId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public String getExtraValueText() {
        return extraValue;
    }

    public String getAdSources() {
        return adSources;
    }

    public String getActivityClass() {
        return activityClass;
    }

    public String getLabelText() {
        return label;
    }

    /** Collects the start-up settings; the setters' names are the app's own, their values as the caller passes them. */
    public static class Builder {

        private final AdConfig4 config = new AdConfig4(null, null, false);
        private boolean landingPage;
        private boolean ready;
        private int adSpecClass;
        private boolean fallbackName;
        private boolean sourceIndex;
        private String hasVideo;
        private String showOnLaunch;
        private String persistent;
        private String testMode;
        private String sourceCount;
        private String loadOnStart;
        private String retainOnDestroy;
        private String eventTag;
        private String eventName;
        private String splashId;
        private String enabledFlag;
        private String skipText;

        /** The app id. */
        public Builder maxRetry(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder extraValue(String value) {
            config.extraValue = value;
            return this;
        }

        public Builder landingPage(boolean landingPage) {
            this.landingPage = landingPage;
            return this;
        }

        /** The channel. */
        public Builder mode(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder isReady(boolean ready) {
            this.ready = ready;
            return this;
        }

        public Builder adSpecClass(int adSpecClass) {
            this.adSpecClass = adSpecClass;
            return this;
        }

        public Builder hasVideo(String hasVideo) {
            this.hasVideo = hasVideo;
            return this;
        }

        /** The app's version code. */
        public Builder cacheSize(int appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder showOnLaunch(String showOnLaunch) {
            this.showOnLaunch = showOnLaunch;
            return this;
        }

        /** The product id. */
        public Builder placementId(int productId) {
            config.productId = productId;
            return this;
        }

        public Builder isPersistent(String persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder adSources(String adSources) {
            config.adSources = adSources;
            return this;
        }

        public Builder isTestMode(String testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder sourceCount(String sourceCount) {
            this.sourceCount = sourceCount;
            return this;
        }

        public Builder fallbackName(boolean fallbackName) {
            this.fallbackName = fallbackName;
            return this;
        }

        /** The app key. */
        public Builder autoPlay(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /** The app's main screen. */
        public Builder mediaType(Class<?> mainActivityClass) {
            config.mainActivityClass = mainActivityClass;
            return this;
        }

        /** The content server's address. */
        public Builder extraKey(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        /** Called when the privacy terms are to be shown. */
        public Builder footerText(Runnable privacyCallback) {
            config.privacyCallback = privacyCallback;
            return this;
        }

        public Builder sourceIndex(boolean sourceIndex) {
            this.sourceIndex = sourceIndex;
            return this;
        }

        public Builder activityClass(String activityClass) {
            config.activityClass = activityClass;
            return this;
        }

        public Builder loadOnStart(String loadOnStart) {
            this.loadOnStart = loadOnStart;
            return this;
        }

        public Builder retainOnDestroy(String retainOnDestroy) {
            this.retainOnDestroy = retainOnDestroy;
            return this;
        }

        public Builder eventTag(String eventTag) {
            this.eventTag = eventTag;
            return this;
        }

        public Builder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder splashId(String splashId) {
            this.splashId = splashId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder isEnabledFlag(String enabledFlag) {
            this.enabledFlag = enabledFlag;
            return this;
        }

        public Builder skipText(String skipText) {
            this.skipText = skipText;
            return this;
        }

        public Builder label(String label) {
            config.label = label;
            return this;
        }

        public Builder description(String description) {
            config.description = description;
            return this;
        }

        public AdConfig4 build() {
            config.settings = this;
            return config;
        }
    }

    private String sessionId;
    private TokenProvider tokenProvider;

    /** The session key the server gave this device. */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Checks a session answer's token; none unless the app gives one. */
    public TokenProvider getTokenProvider() {
        return tokenProvider;
    }

    public interface TokenProvider {
        void checkToken(ConfigResult result, AdEventListener.BoolCallback callback);
    }

    /** The ad layer has begun serving positions (AdPositionManager). */
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The waterfall starts its loaders one by one from the main thread's queue instead of all at once. */
    private boolean deferredLoad;

    public boolean isDeferredLoad() {
        return deferredLoad;
    }

    /** The builder's further settings: the ad networks' ids and switches. */
    private Builder settings;

    private String setting(java.util.function.Function<Builder, String> field) {
        return settings == null ? null : field.apply(settings);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebugMode() {
        return isDebug();
    }

    /** The ad layer is switched off: it was built without being marked ready. */
    public boolean isDisabled() {
        return settings == null || !settings.ready;
    }

    // The ad networks' ids (AdSourceManager starts a network only when its ids are set).
    public String getEventListener() {
        return setting(b -> b.hasVideo);
    }

    public String getSourceTypesValue() {
        return setting(b -> b.showOnLaunch);
    }

    public String isSecure() {
        return setting(b -> b.persistent);
    }

    public String getLogConfigs() {
        return setting(b -> b.testMode);
    }

    public String getCreatedAt() {
        return setting(b -> b.sourceCount);
    }

    public String getVersionTag() {
        return setting(b -> b.loadOnStart);
    }

    public String getSizeLabel() {
        return setting(b -> b.retainOnDestroy);
    }

    public String getStrategyField() {
        return setting(b -> b.eventTag);
    }

    public String getFallbackName() {
        return setting(b -> b.eventName);
    }

    public String getStrategyId() {
        return setting(b -> b.splashId);
    }

    public String getKeyword() {
        return setting(b -> b.enabledFlag);
    }

    public String getFallbackId() {
        return setting(b -> b.skipText);
    }

    public String getSourceMapKeys() {
        return description;
    }

    // Networks the start-up settings give no ids for (not started).
    private String extraInfo, downloadLabel, adLoader;

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getDownloadLabel() {
        return downloadLabel;
    }

    public String isReadyFlag() {
        return title;
    }

    public String getAdLoader() {
        return adLoader;
    }

    /** The kind of ad layer the app was built with (the builder's adSpecClass; 1: the normal one). */
    public int getAdTypeValue() {
        return settings == null ? 0 : settings.adSpecClass;
    }

    /** The layer runs in test mode (a debug build). */
    public boolean isTestMode() {
        return isDebug();
    }

    /** The user tags the layer reports with (none given at start). */
    private String[] tags;

    public String[] getTags() {
        return tags;
    }

    /** A position's load request runs on the task executor instead of the caller's thread. */
    private boolean asyncLoad;

    public boolean isAsyncLoadEnabled() {
        return asyncLoad;
    }

    /** Seconds between a banner's own refreshes; 0: the banner does not refresh. */
    private int refreshInterval;

    public int getRefreshInterval() {
        return refreshInterval;
    }
}
