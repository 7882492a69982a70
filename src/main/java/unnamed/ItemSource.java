/*
 * A named full-screen ad provider that also exposes a non-null list of strategies.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ItemSource extends FullScreenAdProvider, Named {
    @NotNull
    List<Strategy> getEntries();
}
