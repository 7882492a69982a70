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
}
