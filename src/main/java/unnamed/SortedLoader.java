/*
 * Wraps an AdLoader so a sorted set orders loaders by getPriority, highest first, while keeping
 * distinct loaders as distinct entries.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A loader in AdLoaderSelector's sorted set: the higher priced first; one loader is one entry. */
public class SortedLoader implements Comparable<SortedLoader> {

    public final AdLoader loader;

    public SortedLoader(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compareTo(SortedLoader other) {
        // The same loader object always compares equal, matching equals and hashCode.
        if (loader == other.loader) {
            return 0;
        }
        // The arguments are swapped to sort in descending order: priorities 3.5 and 2.0 put the
        // 3.5 loader first.
        int byPrice = Double.compare(other.loader.getPriority(), loader.getPriority());
        // Equal prices fall back to identity hashes, so a sorted set does not merge two different
        // loaders that share a price.
        return byPrice != 0 ? byPrice : Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }

    @Override
    public boolean equals(Object o) {
        // Equality is object identity of the wrapped loader, not the loaders' own equals.
        return o instanceof SortedLoader && ((SortedLoader) o).loader == loader;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(loader);
    }
}
