/*
 * Maps an ad source reference to a class descriptor view, or null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigResolver {
    @Nullable
    ClassDescriptorView resolve(@NotNull AdSourceRef adSourceRef);
}
