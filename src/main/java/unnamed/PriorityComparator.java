package unnamed;

import java.util.Comparator;

/** Orders the candidate ads of a position: the higher priced loader first. */
public class PriorityComparator implements Comparator<AdCandidate> {
    @Override
    public int compare(AdCandidate a, AdCandidate b) {
        return Double.compare(b.loader.getPriority(), a.loader.getPriority());
    }
}
