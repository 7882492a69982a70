/*
 * Empty interface carrying non-null-parameter and checked-return-value annotations.
 */
package unnamed;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@CheckReturnValue
public interface ApiContract {}
