package unnamed;

/** A strict-fill pool of one priority of a position's plain ad sources (AdLoaderHub). */
public class RecordChain extends AdShowController {
    public RecordChain(ViewConfig config) {
        super(config);
    }
}
