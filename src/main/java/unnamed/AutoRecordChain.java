package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** The strict-fill pool of a position under an automatic strategy (AdLoaderHub): a timed pool that loads its sources as they come. */
public class AutoRecordChain extends TimedAdLoader {
    public AutoRecordChain(ViewConfig config, PositionConfigBean positionConfig) {
        super(config, positionConfig);
    }
}
