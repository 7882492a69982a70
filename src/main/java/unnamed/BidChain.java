package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** The pool of a position's direct-load (bidding) sources (AdLoaderHub): a timed pool that loads its sources as they come. */
public class BidChain extends TimedAdLoader {
    public BidChain(ViewConfig config, PositionConfigBean positionConfig) {
        super(config, positionConfig);
    }
}
