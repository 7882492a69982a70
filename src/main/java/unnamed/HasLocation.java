package unnamed;

import org.jetbrains.annotations.Nullable;

public interface HasLocation {
    /**
     * @return the location, or null if there is none.
     */
    @Nullable xh4 getLocation();
}
