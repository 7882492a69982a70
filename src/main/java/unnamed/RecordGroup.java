package unnamed;

/** The bidding group of a strict-fill load (AdLoaderHub): the position's bid loaders, run as a waterfall chain. */
public class RecordGroup extends AdWaterfall {
    public RecordGroup(ViewConfig config) {
        super(config);
    }
}
