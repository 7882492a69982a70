package unnamed;

/**
 * The server's answer about this device's session: result code (200 = answered, -1 = no network,
 * -2 = turned off, 500 = request failed), session key, login flag, session type, cache switch and token.
 */
public class ConfigResult {
    public int code;
    public String key;
    public boolean success;
    public int level;
    public boolean cached;
    public String tokenKey;
    public boolean tokenValid;
}
