package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The ad network modules added from outside the built-in set, in the order they were registered. */
public final class AdSourcePluginRegistry {

    private static final List<AdSourcePlugin> plugins = new ArrayList<>();

    private AdSourcePluginRegistry() {
    }

    public static synchronized void register(AdSourcePlugin plugin) {
        plugins.add(plugin);
    }

    public static synchronized List<AdSourcePlugin> getAllPlugins() {
        return new ArrayList<>(plugins);
    }

    /** The plugin with this key (case ignored), or null. */
    public static synchronized AdSourcePlugin findPlugin(String key) {
        for (AdSourcePlugin plugin : plugins) {
            if (plugin.getKey() != null && plugin.getKey().equalsIgnoreCase(key)) {
                return plugin;
            }
        }
        return null;
    }
}
