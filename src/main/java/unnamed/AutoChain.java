package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** The pool of a position under an automatic strategy (AdLoaderHub): a timed pool that loads its sources as they come. */
public class AutoChain extends TimedAdLoader {
    public AutoChain(ViewConfig config, PositionConfigBean positionConfig) {
        super(config, positionConfig);
    }
}
