/*
 * Holds one shared set of log tags, reached through getInstance, against which contains checks a
 * tag.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Log tags whose messages are not logged. */
public final class TagBlacklist {

    private static final TagBlacklist INSTANCE = new TagBlacklist();
    private final Set<String> tags = Collections.synchronizedSet(new HashSet<>());

    private TagBlacklist() {
    }

    public static TagBlacklist getInstance() {
        return INSTANCE;
    }

    public boolean contains(String tag) {
        // A null tag is never found, and the set is wrapped by Collections.synchronizedSet, so
        // each lookup holds its lock.
        return tag != null && tags.contains(tag);
    }
}
