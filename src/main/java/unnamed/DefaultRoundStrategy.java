package unnamed;

/** The strategy of a chain with neither an automatic nor a valid bid strategy (AdLoaderHub.createStrategy). */
public class DefaultRoundStrategy extends AdCycleController {
    public DefaultRoundStrategy(AdChainManager host) {
        super(host);
    }
}
