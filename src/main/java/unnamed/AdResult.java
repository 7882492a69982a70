package unnamed;

/** A cached ad AdPoolManager hands out: its ad source id, its price and when it expires. */
public class AdResult {
    public final int sourceId;
    public final double ecpm;
    public final long expireTime;

    public AdResult(int sourceId, double ecpm, long expireTime) {
        this.sourceId = sourceId;
        this.ecpm = ecpm;
        this.expireTime = expireTime;
    }
}
