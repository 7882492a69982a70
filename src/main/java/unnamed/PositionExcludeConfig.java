package unnamed;

import java.util.List;

/** The server's exclusion lists (parsed from JSON): per ad position type, the ids a high-eCPM pool may not serve. */
public class PositionExcludeConfig {

    public List<Entry> entries;

    public static class Entry {
        public int adPositionType;
        public List<String> excludedIds;
    }
}
