package unnamed;

/** One ad network source the SDK layer starts (listed in AdConfig). */
public interface AdSource {

    /** The network's key. */
    String getSourceId();
}
