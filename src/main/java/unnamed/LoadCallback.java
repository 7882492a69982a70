package unnamed;

/** Answer of AdPoolManager.fetch: the cached ad picked for a source, or null when there is none. */
public interface LoadCallback {
    void onResult(AdResult result);
}
