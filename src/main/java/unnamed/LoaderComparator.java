package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/** Orders the candidate loaders of a position (AdLoadManager3.selectBestLoader): loaded first, then the higher priced. */
public class LoaderComparator implements Comparator<AdLoader> {
    @Override
    public int compare(AdLoader a, AdLoader b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        if (a.isReady() != b.isReady()) {
            return a.isReady() ? -1 : 1;
        }
        return Double.compare(b.getPriority(), a.getPriority());
    }
}
