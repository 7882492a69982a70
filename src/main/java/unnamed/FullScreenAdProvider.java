/*
 * Combines the core, bidding and lifecycle ad-source contracts and adds a non-null AdSourceRef
 * accessor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface FullScreenAdProvider extends AdSourceCore, AdSourceBidding, AdSourceLifecycle {
    @NotNull
    AdSourceRef getAdSource();
}
