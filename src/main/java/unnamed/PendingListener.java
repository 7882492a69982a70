package unnamed;

/** Told the session answer once it is known (or why there is none: see {@link ConfigResult#code}). */
public interface PendingListener {
    void onResult(ConfigResult result);
}
