package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shows the ad adapters ask their networks for: an adapter registers its show under its request key (with its
 * event tags) before it shows, and its network's show event takes it again, so the report says whether the show
 * the network reported is one the app asked for.
 */
public final class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    private final Map<String, List<String>> pendingShows = new ConcurrentHashMap<>();

    private AdManager2() {
    }

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /** The adapter is about to show the ad it loaded under {@code key}. */
    public void registerTags(String key, List<String> tags) {
        pendingShows.put(key, new ArrayList<>(tags));
    }

    /** Whether the network's show of {@code key} answers a show the adapter asked for; the request is taken. */
    public boolean isPositionEnabled(String key) {
        return pendingShows.remove(key) != null;
    }

    /** Whether the shown ad's {@code url} holds {@code part}. */
    public boolean isUrlValid(String part, String url) {
        return url != null && url.contains(part);
    }

    /** Whether a show asked for is still waiting for its network's event. */
    public boolean getReportFlag() {
        return !pendingShows.isEmpty();
    }
}
