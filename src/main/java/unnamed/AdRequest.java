package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A request for one ad position's config (its waterfall and bidding strategy) from the ad server:
 * the app's ad tag (product id), the position, the request id, the cached ad's price and the bid strategy;
 * PositionLoader answers it through its callback.
 */
public class AdRequest {

    /** Bid strategy types; 0 asks for no bid strategy. */
    public static final int BID_STRATEGY_OFF = 0;

    private final String productId;
    private final String positionId;
    private final int positionType;
    private final String requestKey;
    private final Double cachePrice;
    private final int adStatus;
    private final int stgType;
    private final int realTimeBidType;
    private final Map<String, Double> maxBidEcpmMap;
    private final AdCallback callback;
    private final boolean cacheOnly;

    private AdRequest(Builder b) {
        productId = b.adTag;
        positionId = b.positionId;
        positionType = b.adPositionType;
        requestKey = b.requestId;
        cachePrice = b.ecpmPrice;
        adStatus = b.adStatus;
        stgType = b.bidStrategyType;
        realTimeBidType = b.source;
        maxBidEcpmMap = b.bidMap;
        callback = b.callback;
        cacheOnly = b.cacheFlag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static boolean isBidStrategyOff(int type) {
        return type == BID_STRATEGY_OFF;
    }

    public static String getBidStrategyName(int type) {
        return StringDecoder.decode("") + type;
    }

    public String getProductId() {
        return productId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPositionType() {
        return positionType;
    }

    public String getRequestKey() {
        return requestKey;
    }

    /** The request id is the session the server ties its answer to. */
    public String getSessionId() {
        return requestKey;
    }

    public Double getCachePrice() {
        return cachePrice;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public int getStgType() {
        return stgType;
    }

    public int getRealTimeBidType() {
        return realTimeBidType;
    }

    public Map<String, Double> getMaxBidEcpmMap() {
        return maxBidEcpmMap;
    }

    /** The sources that have already bid (the keys of the bid map): the server leaves them out. */
    public List<String> getExcludedIds() {
        return maxBidEcpmMap == null ? null : new ArrayList<>(maxBidEcpmMap.keySet());
    }

    public AdCallback getCallback() {
        return callback;
    }

    /** Only a cached config may answer: a failed request is not retried from the server's cache. */
    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public static class Builder {
        private String adTag;
        private String positionId;
        private int adPositionType;
        private String requestId;
        private Double ecpmPrice;
        private int adStatus;
        private int bidStrategyType;
        private int source;
        private Map<String, Double> bidMap;
        private AdCallback callback;
        private boolean cacheFlag;

        public Builder setAdTag(String adTag) {
            this.adTag = adTag;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setEcpmPrice(Double ecpmPrice) {
            this.ecpmPrice = ecpmPrice;
            return this;
        }

        public Builder setAdStatus(int adStatus) {
            this.adStatus = adStatus;
            return this;
        }

        public Builder setBidStrategyType(int bidStrategyType) {
            this.bidStrategyType = bidStrategyType;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setBidMap(Map<String, Double> bidMap) {
            this.bidMap = bidMap;
            return this;
        }

        public Builder setCallback(AdCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setCacheFlag(boolean cacheFlag) {
            this.cacheFlag = cacheFlag;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
