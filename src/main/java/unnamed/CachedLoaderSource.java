package unnamed;

/**
 * The secondary loader pool of loaded ads kept for later (AdLoaderPool.getSecondaryFactory), and a
 * position's configured pool (AdLoaderPool.newConfigured), which keeps every loader it is given untrimmed.
 */
public final class CachedLoaderSource extends AdLoaderPool {

    public CachedLoaderSource() {
        super();
    }

    public CachedLoaderSource(String tag, boolean untrimmed) {
        super(tag);
        this.timingDisabled = untrimmed;
    }
}
