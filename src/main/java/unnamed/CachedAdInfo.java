package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

/** A cached ad a position is filled from: where it was loaded, its network, price, session and when it was cached. */
public class CachedAdInfo {
    private String positionId;
    private AdSourceType sourceType;
    private double ecpm;
    private String sessionId;
    private long cacheTime;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public AdSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(AdSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
