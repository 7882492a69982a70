package unnamed;

/** The ad SDK layer's start-up settings: the networks' app id and the key of their encrypted bid prices. */
public class AdConfig4 {

    private final String appSid;
    private final String aesKey;
    private final boolean debug;

    public AdConfig4(String appSid, String aesKey, boolean debug) {
        this.appSid = appSid;
        this.aesKey = aesKey;
        this.debug = debug;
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

    /**
     * Collects the start-up settings under the names the app gives them. The app id ({@code maxRetry})
     * and the platform key ({@code autoPlay}) become the config's app id and key; the rest are kept as given.
     */
    public static class Builder {
        private final java.util.Map<String, Object> settings = new java.util.LinkedHashMap<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder maxRetry(String value) {
            return put("maxRetry", value);
        }

        public Builder extraValue(String value) {
            return put("extraValue", value);
        }

        public Builder landingPage(boolean value) {
            return put("landingPage", value);
        }

        public Builder mode(String value) {
            return put("mode", value);
        }

        public Builder isReady(boolean value) {
            return put("isReady", value);
        }

        public Builder adSpecClass(int value) {
            return put("adSpecClass", value);
        }

        public Builder hasVideo(String value) {
            return put("hasVideo", value);
        }

        public Builder cacheSize(int value) {
            return put("cacheSize", value);
        }

        public Builder appName(String value) {
            return put("appName", value);
        }

        public Builder showOnLaunch(String value) {
            return put("showOnLaunch", value);
        }

        public Builder placementId(int value) {
            return put("placementId", value);
        }

        public Builder isPersistent(String value) {
            return put("isPersistent", value);
        }

        public Builder adSources(String value) {
            return put("adSources", value);
        }

        public Builder isTestMode(String value) {
            return put("isTestMode", value);
        }

        public Builder sourceCount(String value) {
            return put("sourceCount", value);
        }

        public Builder fallbackName(boolean value) {
            return put("fallbackName", value);
        }

        public Builder autoPlay(String value) {
            return put("autoPlay", value);
        }

        public Builder mediaType(Class<?> value) {
            return put("mediaType", value);
        }

        public Builder extraKey(String value) {
            return put("extraKey", value);
        }

        public Builder footerText(Runnable value) {
            return put("footerText", value);
        }

        public Builder sourceIndex(boolean value) {
            return put("sourceIndex", value);
        }

        public Builder activityClass(String value) {
            return put("activityClass", value);
        }

        public Builder loadOnStart(String value) {
            return put("loadOnStart", value);
        }

        public Builder retainOnDestroy(String value) {
            return put("retainOnDestroy", value);
        }

        public Builder eventTag(String value) {
            return put("eventTag", value);
        }

        public Builder eventName(String value) {
            return put("eventName", value);
        }

        public Builder splashId(String value) {
            return put("splashId", value);
        }

        public Builder title(String value) {
            return put("title", value);
        }

        public Builder isEnabledFlag(String value) {
            return put("isEnabledFlag", value);
        }

        public Builder skipText(String value) {
            return put("skipText", value);
        }

        public Builder label(String value) {
            return put("label", value);
        }

        public Builder description(String value) {
            return put("description", value);
        }

        public AdConfig4 build() {
            return new AdConfig4((String) settings.get("maxRetry"), (String) settings.get("autoPlay"), AppSdk.isDebug());
        }
    }
}
