// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** The request of one ad position. */
public class RequestParameters {
    private int width;
    private int height;
    private final Map<String, String> extras = new HashMap<>();
    private final Map<String, String> custExt = new HashMap<>();

    public Map<String, String> getExtras() {
        return extras;
    }

    public static class Builder {
        private final RequestParameters params = new RequestParameters();

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public Builder addExtra(String key, String value) {
            params.extras.put(key, value);
            return this;
        }

        public Builder addCustExt(String key, String value) {
            params.custExt.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return params;
        }
    }
}
