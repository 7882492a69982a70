package unnamed;

import java.util.HashMap;

/** Told by AdPoolManager which cached ad it picked for each ad source id after a refresh. */
public interface CacheListener {
    void onPoolUpdated(HashMap<Integer, LoaderHolder> entries);
}
