package unnamed;

/**
 * Keeps when AdPreloadManager last asked the server for the ad preload config, and how often it did.
 */
public final class PreloadTracker {

    private static final String TAG = StringDecoder.decode("");
    private static volatile long lastConfigRequestTime;
    private static int configRequestCount;

    private PreloadTracker() {
    }

    public static synchronized void markConfigRequest() {
        lastConfigRequestTime = System.currentTimeMillis();
        configRequestCount++;
        Logger.logDebug(TAG, configRequestCount + StringDecoder.decode("") + lastConfigRequestTime);
    }
}
