// Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e), which no registry serves: initialises, loads no ad.
package com.qq.e.ads.rewardvideo;

/** Data the SDK's server would pass on with a reward. */
public class ServerSideVerificationOptions {
    private String userId;
    private String customData;

    public static class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setUserId(String userId) {
            options.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            options.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
