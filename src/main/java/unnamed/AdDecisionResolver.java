/*
 * Contract for turning an AdRequestInfo into a non-null AdDecision.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdDecisionResolver {

    @NotNull
    AdDecision transform(@NotNull AdRequestInfo param);

}
