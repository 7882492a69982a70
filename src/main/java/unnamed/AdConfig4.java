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
}
