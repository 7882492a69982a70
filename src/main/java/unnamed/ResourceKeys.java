package unnamed;

import java.io.File;

/** Pieces the app's storage paths are built from. */
public final class ResourceKeys {
    public static final String separator = File.separator;

    private ResourceKeys() {
    }
}
