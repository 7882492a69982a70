/*
 * Looks up the class data entries for a class identity and may return null.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ItemProvider {

    @Nullable
    List<JavaClassData> queryItems(@NotNull ClassIdentity classIdentity);
}
