package unnamed;

/**
 * A limit on ad requests: asked before a request (0 lets it go, another code refuses it), told when a
 * request starts and when it ends.
 */
public interface RateLimit {

    int tryAcquire(String traceId, String requestId, String assetId, boolean allow, boolean force);

    void recordRequest(String traceId, String deviceId, String requestId);

    void completeRequest(String traceId, String deviceId, String requestId, int keptCount, String entryLabel);
}
