package unnamed;

/** Keeps the ids of the last bidding answer (session, token, unit, app) for the bid reports, and logs the custom payload sent. */
public final class BidReporter {

    private static String sessionId;
    private static String previousSessionId;
    private static String tokenId;
    private static String unitId;
    private static String appId;

    private BidReporter() {
    }

    public static void setSessionId(String value) {
        sessionId = value;
    }

    public static void setPreviousSessionId(String value) {
        previousSessionId = value;
    }

    public static void setTokenId(String value) {
        tokenId = value;
    }

    public static void setUnitId(String value) {
        unitId = value;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static void reportPayload(String payload) {
        Logger.logDebug(StringDecoder.decode(""), appId + StringDecoder.decode("") + unitId + StringDecoder.decode("")
                + sessionId + StringDecoder.decode("") + previousSessionId + StringDecoder.decode("") + tokenId
                + StringDecoder.decode("") + payload);
    }

    // The GDT bid's request, creative and landing page, and the SDK version it was won with (RewardVideoAdapter2).
    private static String requestId;
    private static String creativeId;
    private static String landingUrl;
    private static String sdkVersion;

    public static void setRequestId(String value) {
        requestId = value;
    }

    public static void setCreativeId(String value) {
        creativeId = value;
    }

    public static void setLandingUrl(String value) {
        landingUrl = value;
    }

    public static void setSdkVersion(String value) {
        sdkVersion = value;
    }
}
