package unnamed;

/** The bidding strategy of a chain under an automatic strategy (AdLoaderHub.createStrategy): a bidding cycle. */
public class BiddingPolicy extends AdCycleController {
    public BiddingPolicy(AdChainManager host) {
        super(host);
    }
}
