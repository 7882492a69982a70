package unnamed;

/** The primary loader pool (AdLoaderPool.getPrimaryFactory) and a position's own pool (AdLoaderPool.createFactory). */
public final class DefaultLoaderFactory extends AdLoaderPool {

    public DefaultLoaderFactory() {
        super();
    }

    public DefaultLoaderFactory(String tag) {
        super(tag);
    }
}
